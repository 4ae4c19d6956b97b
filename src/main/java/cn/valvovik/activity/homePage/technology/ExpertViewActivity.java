/*
 * Shows one expert's profile, fetched by id, and lets a logged-in user dial, text, chat with or
 * bookmark that expert. initVariables reads the user id and expert id from the launching intent,
 * and loadData fetches the full record. The success callback replaces m_expertInfo, then fills the
 * views, blanking the contact fields unless the expert's user is a friend. Those possibly blanked
 * fields drive the call and SMS handlers, both on the page and in the popup menu opened from the
 * second title-bar image. m_bIsCollection mirrors the server's bookmark flag and decides whether
 * the first title-bar image adds or removes the bookmark.
 */
package cn.valvovik.activity.homePage.technology;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Map;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ITechnologyResource;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsExpertInfo;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.TechnologyViewModel;

public class ExpertViewActivity extends BaseActivity {

	private TextView m_textName;
	private WebView m_textBrief;
	private TextView m_textFstCompany;
	private TextView m_textField;
	private TextView m_textTitle;

	private TextView m_textContactTelephone;
	private TextView m_textContactEmail;
	private TextView m_textContactMobile;
	private TextView m_textContactAddress;
	private LinearLayout m_layoutCall;
	private LinearLayout m_layoutSMS;
	private LinearLayout m_layoutIM;

	/**
	 * Starts as a stub holding only the two intent ids and is replaced wholesale by the fetched
	 * object; every click handler reads whatever it holds at the moment of the tap.
	 */
	private ImsExpertInfo m_expertInfo;
	private PopupWindow m_popupMore;
	private MyApplication m_application;

	/**
	 * Current bookmark state: set from the fetched record and from FavoriteCallBack on an "ok"
	 * reply, and read by action_Right1Image to choose between add and delete.
	 */
	private boolean m_bIsCollection = false;

	@Override
	public int getMainLayout() {
		return R.layout.activity_expert_view;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		m_textBack.setVisibility(View.VISIBLE);
		setTitle("专家智库详情");
		m_textName = (TextView) findViewById(R.id.text_name);
		m_textBrief = (WebView) findViewById(R.id.text_brief);
		m_textFstCompany = (TextView) findViewById(R.id.text_firstcompany);
		m_textField = (TextView) findViewById(R.id.text_field);
		m_textTitle = (TextView) findViewById(R.id.text_title_expert);

		m_textContactTelephone = (TextView) findViewById(R.id.text_telephone);
		m_textContactMobile = (TextView) findViewById(R.id.text_mobile);
		m_textContactEmail = (TextView) findViewById(R.id.text_email);
		m_textContactAddress = (TextView) findViewById(R.id.text_address);
		m_layoutCall = (LinearLayout) findViewById(R.id.layout_call);
		m_layoutSMS = (LinearLayout) findViewById(R.id.layout_sms);
		m_layoutIM = (LinearLayout) findViewById(R.id.layout_im);

		// Each contact handler checks login first; a logged-out tap opens LoginActvity instead of
		// acting.
		m_layoutCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_application.IsLogin()) {
					// OnFetchExpertInfo blanks both numbers for non-friends, so two empty numbers
					// here lead to the toast rather than the dialler.
					if (StringUtils.isEmpty(m_expertInfo.m_strTelephone) && StringUtils.isEmpty(m_expertInfo.m_strMobile)) {
						toast("添加好友后才可以给对方打电话");

					} else {
						// Telephone takes priority over mobile: with telephone "0101" and mobile
						// "139" the dialler gets "tel:0101", and the mobile is used only when the
						// telephone is empty; ACTION_DIAL opens the dialler prefilled and does not
						// place the call.
						String szPhone = "";
						if (!m_expertInfo.m_strTelephone.equals("")) {
							szPhone = m_expertInfo.m_strTelephone;

						} else if (!m_expertInfo.m_strMobile.equals("")) {
							szPhone = m_expertInfo.m_strMobile;
						}
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + szPhone));
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}

				} else {
					Intent intent = new Intent(ExpertViewActivity.this, LoginActvity.class);
					jumpActivity(intent);
				}
			}
		});
		m_layoutSMS.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_application.IsLogin()) {
					if (StringUtils.isEmpty(m_expertInfo.m_strMobile) || m_expertInfo.m_strMobile.equals("")) {
						toast("添加好友后才可以给对方发短信");

					} else {
						// An ACTION_VIEW intent of type vnd.android-dir/mms-sms, with the mobile
						// as "address" and an empty body, opens the messaging app addressed to the
						// expert.
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.putExtra("sms_body", "");
						it.putExtra("address", m_expertInfo.m_strMobile);
						it.setType("vnd.android-dir/mms-sms");
						startActivity(it);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}

				} else {
					Intent intent = new Intent(ExpertViewActivity.this, LoginActvity.class);
					jumpActivity(intent);
				}
			}
		});
		m_layoutIM.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_application.IsLogin()) {
					// A tap is ignored when the expert's user id equals the local user's id, so no
					// chat with oneself is opened; otherwise CMTool.jumpContact is called with the
					// expert's user id.
					long m_ulDestUserID = m_expertInfo.m_ulUserID;
					Long uLocalUserID = m_application.GetLocalUserID();
					if (m_ulDestUserID == uLocalUserID) {
						return;
					}
					CMTool.jumpContact(ExpertViewActivity.this, m_ulDestUserID);

				} else {
					Intent intent = new Intent(ExpertViewActivity.this, LoginActvity.class);
					jumpActivity(intent);
				}
			}
		});
	}

	/**
	 * Switches the first title-bar image between the highlighted and plain save icons; it runs
	 * after the fetch and after each confirmed bookmark change.
	 */
	private void UpdateCollection() {

		if (m_bIsCollection) {
			setResourceRight1Image(R.mipmap.icon_news_save_on);

		} else {
			setResourceRight1Image(R.mipmap.icon_news_save);
		}

	}

	private void addFavorite() {

		// Sends the session id, then the numeric expert id; FavoriteCallBack(true) marks the
		// expert as bookmarked only on an "ok" reply.
		ITechnologyResource m_ListResource = UtilHttpRequest.getITechnologyResource();

		TechnologyViewModel.AddFavorite(this, m_ListResource.AddFavoriteExpert(
				m_application.m_szSessionId, m_expertInfo.m_ulExpertID), new FavoriteCallBack(true));

	}

	private void deleteFavorite() {
		ITechnologyResource iListResource = UtilHttpRequest.getITechnologyResource();
		// DeleteFavoriteExpert takes the expert id first and the session id second, the reverse of
		// AddFavoriteExpert.
		TechnologyViewModel.DeleteFavorite(this, iListResource.DeleteFavoriteExpert(m_expertInfo.m_ulExpertID,
				m_application.m_szSessionId), new FavoriteCallBack(false));

	}

	/**
	 * An "ok" reply sets m_bIsCollection to the new state and updates the icon.
	 */
	private class FavoriteCallBack implements ResultStringCallBack {
		private final boolean m_bCollect;

		FavoriteCallBack(boolean bCollect) {
			m_bCollect = bCollect;
		}

		@Override
		public void onSuccess(Map<String, String> map) {
			// Any reply whose "ret" is not "ok" leaves both the state and the icon unchanged, as
			// does onFailure.
			if ("ok".equals(map.get("ret"))) {
				m_bIsCollection = m_bCollect;
				UpdateCollection();
			}
		}

		@Override
		public void onFailure(String error) {
		}
	}

	@Override
	protected void initVariables() {

		m_application = (MyApplication) this.getApplication();

		m_expertInfo = new ImsExpertInfo();
		// The user id falls back to 0 when the extra is missing; the expert id string is the key
		// for the fetch in GetExpertInfo.
		m_expertInfo.m_ulUserID = getIntent().getLongExtra("userid", 0);
		m_expertInfo.m_strExpertID = getIntent().getStringExtra("expertid");

	}

	@Override
	protected void loadData() {

		GetExpertInfo();

	}

	private void GetExpertInfo() {
		ITechnologyResource iResource = UtilHttpRequest.getITechnologyResources();

		// The title-bar images are shown only after a record has loaded and filled the views. A
		// failure string equal to Cmd.HttpResultEmpty shows the empty view; anything else, null
		// included, shows the error view.
		TechnologyViewModel.FetchExpertInfo(this,
				iResource.FetchExpertInfo(m_expertInfo.m_strExpertID, m_application.m_szSessionId),
				new ResultObjectCallBack() {

			@Override
			public void onSuccess(Object result) {
				m_expertInfo = (ImsExpertInfo) result;
				OnFetchExpertInfo();
				setResourceRight2Image(R.mipmap.icon_more);
				setShowRight2Image(true);
				setShowRight1Image(true);
			}

			@Override
			public void onFailure(String errorEvent) {
				if (errorEvent != null && errorEvent.equals(String.valueOf(Cmd.HttpResultEmpty))) {
					updateEmptyView();
				} else {
					updateErrorView();
				}
			}
		});
	}

	private void OnFetchExpertInfo() {

		updateSuccessView();
		// contact details are only shown to friends
		if (!m_application.m_IMCImpl.IsMyFriend(m_expertInfo.m_ulUserID)) {
			// Blanking happens before the views are filled, so each blanked field shows the
			// placeholder text and the call and SMS handlers see empty numbers.
			m_expertInfo.m_strMobile = "";
			m_expertInfo.m_strTelephone = "";
			m_expertInfo.m_strEmail = "";
			m_expertInfo.m_strAddress = "";
		}

		m_textName.setText(StringUtils.checkEmpty(m_expertInfo.m_strExpertName));

		// The intro is treated as HTML and rendered in a WebView with a null base URL.
		m_textBrief.loadDataWithBaseURL(null, m_expertInfo.m_strIntro, "text/html", "UTF-8", null);
		m_textFstCompany.setText(StringUtils.checkEmpty(m_expertInfo.m_strFirstCompany));
		// With field1 "A" and field2 "B" the view shows "A、B"; when field2 is null or empty, only
		// field1 is shown.
		if ((m_expertInfo.m_strField2 == null) || (m_expertInfo.m_strField2.equals(""))) {
			m_textField.setText(m_expertInfo.m_strField1);

		} else {
			m_textField.setText(m_expertInfo.m_strField1 + "、" + m_expertInfo.m_strField2);
		}
		m_textTitle.setText(StringUtils.checkEmpty(m_expertInfo.m_strProfessionalTitle));
		// Each contact view shows the placeholder when its field is empty, whether it was blanked
		// for a non-friend or came back empty from the server.
		m_textContactTelephone.setText(m_expertInfo.m_strTelephone.equals("") ? "仅好友可见" : m_expertInfo.m_strTelephone);
		m_textContactMobile.setText(m_expertInfo.m_strMobile.equals("") ? "仅好友可见" : m_expertInfo.m_strMobile);
		m_textContactEmail.setText(m_expertInfo.m_strEmail.equals("") ? "仅好友可见" : m_expertInfo.m_strEmail);
		m_textContactAddress.setText(m_expertInfo.m_strAddress.equals("") ? "仅好友可见" : m_expertInfo.m_strAddress);
		// Only the value 1 counts as bookmarked; any other value shows the plain icon.
		m_bIsCollection = (m_expertInfo.m_ulIsCollection == 1);
		UpdateCollection();

	}

	private void InitMenuPopWindow() {
		// A fresh full-screen popup is built and shown on every tap of the second image, and it is
		// stored in m_popupMore so each item handler can dismiss it before acting.
		View layout = LayoutInflater.from(getApplication()).inflate(R.layout.popup_view_expert_menu, null);
		LinearLayout layoutSendMsg = (LinearLayout) layout.findViewById(R.id.layout_sendmsg);
		LinearLayout layoutCallMenu = (LinearLayout) layout.findViewById(R.id.layout_call);
		LinearLayout layoutChat = (LinearLayout) layout.findViewById(R.id.layout_chat);
		LinearLayout layoutCancel = (LinearLayout) layout.findViewById(R.id.layout_cancel);
		// A tap on the popup's root layout, outside the items, closes the popup without doing
		// anything else.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_popupMore.dismiss();
			}
		});
		layoutSendMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_popupMore.dismiss();
				// Unlike the page's SMS button, this item checks no login, and with no mobile
				// number it only closes the popup.
				if ((m_expertInfo.m_strMobile == null) || (m_expertInfo.m_strMobile.equals(""))) {
					;

				} else {

					Intent it = new Intent(Intent.ACTION_VIEW);
					it.putExtra("sms_body", "");
					it.putExtra("address", m_expertInfo.m_strMobile);
					it.setType("vnd.android-dir/mms-sms");
					startActivity(it);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});
		layoutCallMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_popupMore.dismiss();
				// As with the page's call button, the telephone is preferred over the mobile, but
				// with no number at all the tap just closes the popup.
				if (StringUtils.isEmpty(m_expertInfo.m_strTelephone) && StringUtils.isEmpty(m_expertInfo.m_strMobile)) {
					;

				} else {
					String szPhone = "";
					if (!m_expertInfo.m_strTelephone.equals("")) {
						szPhone = m_expertInfo.m_strTelephone;

					} else if (!m_expertInfo.m_strMobile.equals("")) {
						szPhone = m_expertInfo.m_strMobile;
					}
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + szPhone));
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});
		layoutChat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_popupMore.dismiss();
				if (m_application.IsLogin()) {
					long m_ulDestUserID = m_expertInfo.m_ulUserID;
					Long uLocalUserID = m_application.GetLocalUserID();
					if (m_ulDestUserID == uLocalUserID) {
						return;
					}
					CMTool.jumpContact(ExpertViewActivity.this, m_ulDestUserID);

				} else {

					Intent intent = new Intent(ExpertViewActivity.this, LoginActvity.class);
					jumpActivity(intent);
				}
			}
		});
		layoutCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_popupMore.dismiss();
			}
		});
		m_popupMore = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		m_popupMore.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		m_popupMore.setAnimationStyle(R.style.AnimBottom);
		// The semi-transparent black background (alpha 0xb0) dims the page behind the menu.
		ColorDrawable cd = new ColorDrawable(0xb0000000);
		m_popupMore.setBackgroundDrawable(cd);
		// The popup is anchored to the page's root layout at bottom centre and slides in with the
		// AnimBottom style.
		m_popupMore.showAtLocation((View) findViewById(R.id.layout_expert_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		m_popupMore.setFocusable(true);
		m_popupMore.setOutsideTouchable(true);
		m_popupMore.update();
	}

	@Override
	public void action_Right1Image(View view) {
		// Logged-out users are sent to login; otherwise the bookmark is toggled against the
		// current state, and the icon changes only once the server confirms.
		if (!m_application.IsLogin()) {
			jumpActivity(new Intent(ExpertViewActivity.this, LoginActvity.class));
		} else if (m_bIsCollection) {
			deleteFavorite();
		} else {
			addFavorite();
		}
	}

	@Override
	public void action_Right2Image(View view) {
		InitMenuPopWindow();
	}

}
