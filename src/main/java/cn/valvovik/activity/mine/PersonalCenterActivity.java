/*
 * Runs the personal center screen. initViews inflates a header view and a content view and hands
 * both to the pull-to-zoom scroll view. It then wires the click handlers, most of which first pass
 * through IsLogin and otherwise redirect to the login screen. Every onResume calls loadData, which
 * picks the verification banner from four saved longs in SetMgr, refreshes the profile labels
 * through updateMineUI and swaps the logged-in and logged-out header layouts. initVariables
 * registers the activity as a packet listener on the application so that user-info, picture and
 * status packets can refresh the header, and onDestroy removes it again.
 */
package cn.valvovik.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.cloud.FileCloudActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.info.SetUserInfoActivity;
import cn.valvovik.activity.mine.plan.PlanActivity;
import cn.valvovik.activity.mine.subscribe.MyCollectNewActivity;
import cn.valvovik.activity.server.subscribe.MySubscribeNewActivity;
import cn.valvovik.activity.toDo.SelectMemberActivity;
import cn.valvovik.common.base.BaseActivity1;
import cn.valvovik.interfaces.IPacketNotify;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.model.GridItemTool;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.view.RoundImageView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.google.zxing.WriterException;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 
 * @description 个人中心
 */
public class PersonalCenterActivity extends BaseActivity1 implements IPacketNotify {
	
	/**
	 * Inflated in initViews rather than taken from the activity layout, so widget lookups for the
	 * header and menu rows must go through these two views; the header becomes the scroll view's
	 * header and the content its scrolling body.
	 */
	private View m_headerView, m_contentView;
	
	/**
	 * m_imageScan is shown only while logged in, as set in loadData; m_imageAuth carries the
	 * verification icon chosen in loadData.
	 */
	private ImageView m_imageSetting, m_imageScan, m_imageAuth;
	
	/**
	 * Menu rows inside m_contentView; each opens its screen only after the login check.
	 */
	private LinearLayout m_layoutMyCllect, m_layoutMeeting, m_lLCloud, m_lLKeFu;
	
	private LinearLayout m_lLQunFa, m_lLSubscribe;
	
	/**
	 * Avatar in the header; set from the user info when logged in, else to the default head image.
	 */
	private RoundImageView m_imageHead;
	/**
	 * Banner inside the zoom view, given a default image when the zoom view is built.
	 */
	private ImageView m_imageview;

	private TextView m_textAccount, m_textNickname, m_textRealName, m_textAuth1, m_textAuth2;
	/**是否显示扫码层*/
	private boolean m_bIsShowScan = false;
	
	/**
	 * Set in initVariables and dereferenced by nearly every handler and by loadData.
	 */
	private MyApplication m_application;
	
	/**
	 * Cached local user info, re-read in loadData, in the scan handler and in updateMineUI;
	 * updateMineUI treats null as no profile.
	 */
	private ImsUserInfo m_imsUserInfo;
	
	/**
	 * Exactly one of these is made visible, depending on login state.
	 */
	private LinearLayout m_layoutLoginNo,m_layoutLogin;
	
	/**
	 * Made visible again only after a successful return from the login screen.
	 */
	private RelativeLayout m_layoutTop;
private RelativeLayout m_layoutAuth;
	
	/**
	 * Saved verification flags, re-read on each loadData; a missing key yields -1, which matches
	 * no branch there.
	 */
	private long checkStatus, authStatus, step, category;
	
	/**
	 * The one view taken from the activity layout itself; it hosts the inflated header and
	 * content.
	 */
	private PullToZoomScrollViewEx m_dampview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Must run after m_headerView and m_contentView are inflated, since it passes both to the
	 * scroll view together with a freshly inflated zoom view.
	 */
	private void loadViewForPullToZoomScrollView(PullToZoomScrollViewEx scrollView) {
		View zoomView = LayoutInflater.from(this).inflate(R.layout.head_zoom_view, null, false);
		m_imageview =(ImageView) zoomView.findViewById(R.id.image_bander);
		//这里设置默认图片
		m_imageview.setImageResource(R.mipmap.image_last);
        scrollView.setZoomView(zoomView);
        scrollView.setHeaderView(m_headerView);
        setPullToZoomViewLayoutParams(scrollView);
        scrollView.setScrollContentView(m_contentView);
       
    }

    /**
     * Header takes the full screen width and a height of 210 dp converted by CMTool.dip2px, e.g. a
     * 1080-pixel-wide screen gives 1080 by dip2px(210).
     */
    private void setPullToZoomViewLayoutParams(PullToZoomScrollViewEx scrollView) {
        //设置下拉头部大小
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(localDisplayMetrics);
        int mScreenWidth = localDisplayMetrics.widthPixels;
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, CMTool.dip2px(210));
        scrollView.setHeaderLayoutParams(localObject);
    }

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("我的");
		// The base class's title layout is hidden, so this screen shows no title row.
		m_layoutTitle.setVisibility(View.GONE);
		
		m_headerView = LayoutInflater.from(this).inflate(R.layout.mine_header_view_new, null, false);
		m_contentView = LayoutInflater.from(this).inflate(R.layout.activity_personal_center_new, null, false);
		
		m_layoutLoginNo = getViewById(m_headerView, R.id.layout_login_no);
		m_layoutLogin = getViewById(m_headerView, R.id.layout_login);
		m_layoutTop = getViewById(m_headerView, R.id.layout_top);

		m_dampview = (PullToZoomScrollViewEx) getViewById(R.id.dampview);
		loadViewForPullToZoomScrollView(m_dampview);
		
		m_imageHead = getViewById(m_headerView, R.id.image_head);
		m_imageSetting  = getViewById(m_headerView, R.id.image_setting);
		
		m_textAccount  = getViewById(m_headerView, R.id.text_account);
		m_textNickname  = getViewById(m_headerView, R.id.text_nickname);
		m_textRealName  = getViewById(m_headerView, R.id.text_real_name);
		m_imageScan  = getViewById(m_headerView, R.id.image_scan);
		m_imageAuth = getViewById(m_headerView, R.id.image_auth);
		
		m_textAuth1  = getViewById(m_contentView, R.id.text_auth1);
		m_textAuth2  = getViewById(m_contentView, R.id.text_auth2);
		m_layoutAuth  = getViewById(m_contentView, R.id.layout_auth);
		m_lLCloud  = getViewById(m_contentView, R.id.ll_cloud);
		m_lLKeFu  = getViewById(m_contentView, R.id.ll_ke_fu);
		m_lLQunFa  = getViewById(m_contentView, R.id.ll_qun_fa);
		m_lLSubscribe  = getViewById(m_contentView, R.id.ll_subscribe);
		m_layoutMeeting  = getViewById(m_contentView, R.id.ll_meeting);
		m_layoutMyCllect  = getViewById(m_contentView, R.id.ll_store);
		
		m_headerView.setFocusable(true);
		
		// Request code 1000 ties to onActivityResult, which swaps to the logged-in layout when the
		// login screen returns RESULT_OK.
		m_layoutLoginNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalCenterActivity.this, LoginActvity.class);
				startActivityForResult(intent, 1000);
			}
		});
		
		m_layoutLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalCenterActivity.this, SetUserInfoActivity.class);
				jumpActivity(intent);
			
			}
		});
		
		// Checks login directly instead of through IsLogin, because the logged-in case opens
		// profile editing rather than doing nothing.
		m_imageHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (m_application.IsLogin()) {
					Intent intent = new Intent(PersonalCenterActivity.this, SetUserInfoActivity.class);
					jumpActivity(intent);
				} else {
					Intent intent = new Intent(PersonalCenterActivity.this, LoginActvity.class);
					intent.putExtra("mark", "login");
					jumpActivity(intent);
				}
			}
		});
		
		m_imageSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalCenterActivity.this, MySettingActivity.class);
				// Request code 20 is not checked on return; onActivityResult reacts only to result
				// code 100, whatever request produced it, and reloads as after a logout.
				startActivityForResult(intent, 20);
				// The transition is applied on getParent(), so this activity is expected to run
				// embedded in a parent activity; jumpActivity relies on the same.
				getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		m_imageScan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag stops a second dialog from opening while one is showing; it is cleared
				// on dismiss or when no user info exists.
				if (!m_bIsShowScan) {
					m_bIsShowScan = true;
					
					View view = LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.scan_dialog, null, false);
					
					ImageView imageScan = getViewById(view, R.id.image_scan);
					
					RoundImageView view_header = getViewById(view, R.id.view_header);
					TextView text_account = getViewById(view, R.id.text_account);
					TextView text_nickname = getViewById(view, R.id.text_nickname);
					TextView text_real_name = getViewById(view, R.id.text_real_name);
					
					m_imsUserInfo = m_application.GetLocalUserInfo();
					
					if (m_imsUserInfo != null) {
						ImageLoaderUtil.setHeader(view_header, m_imsUserInfo);
						text_account.setText(m_imsUserInfo.m_szUserName);
						text_nickname.setText(m_imsUserInfo.m_szNickName);
						text_real_name.setText(m_imsUserInfo.m_szRealName);
					} else {
						// 无用户信息时无法生成二维码
						m_bIsShowScan = false;
						return;
					}
					
					// Cached code image path built from the local user id and the user's id, e.g.
					// ids 42 and 42 give PIC_DIR/42/42-scan.bmp; an existing file is decoded
					// instead of generating a new code.
					String imgPath = String.format(CMTool.PIC_DIR + "/%s/%s-%s.bmp", m_application.GetLocalUserID(), m_imsUserInfo.m_ulUserID, "scan");
					File file = new File(imgPath);
					
					if (file.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
						imageScan.setImageBitmap(bitmap);
					} else {
						Bitmap bitmap;
						try {
							// On WriterException the code image stays empty, but the dialog is
							// still shown with the profile fields.
							bitmap = CMTool.Create2DCode(PersonalCenterActivity.this, "http://app.example/site_app/edm.aspx?id=100&userid=" + m_imsUserInfo.m_ulUserID);
							CMTool.saveUserBitmap(bitmap, m_imsUserInfo.m_ulUserID);
							imageScan.setImageBitmap(bitmap);
						} catch (WriterException e) {
							e.printStackTrace();
						}
					}
										
					// The content view is set on the window only after show(), replacing the empty
					// alert's own layout with the inflated card.
					Dialog dialog = new AlertDialog.Builder(PersonalCenterActivity.this).create();
					dialog.show();
					// Resetting the flag here lets the scan button open the card again; cancel and
					// outside touch both end in dismiss.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							m_bIsShowScan = false;
						}
					});
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true); 
					Window window = dialog.getWindow();
					window.setContentView(view); 
				}
			}
		});
		
		// IsLogin already redirects to login, so the handler only has to return.
		m_lLCloud.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!IsLogin()) {
					return;
				}
				Intent intent = new Intent(PersonalCenterActivity.this, FileCloudActivity.class);
				jumpActivity(intent);
			}
		});
		
		m_lLKeFu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!IsLogin()) {
					return;
				}
				// Opens a contact chat with the fixed user id Cmd.OnlineUserId.
				CMTool.jumpContact(PersonalCenterActivity.this, Cmd.OnlineUserId);
			}
		});
		
		m_lLQunFa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					Intent intent = new Intent(PersonalCenterActivity.this, SelectMemberActivity.class);
					jumpActivity(intent);
				}
			}
		});
		
		m_lLSubscribe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					Intent intent = new Intent(PersonalCenterActivity.this, MySubscribeNewActivity.class);
					jumpActivity(intent);
					
					// Besides navigating, an event carrying this grid item is posted on the
					// default EventBus for other subscribers.
					GridItemTool gridItemTool = new GridItemTool("政策订阅", "ic_server_1_5");
					EventBus.getDefault().post(gridItemTool);
				}
			}
		});
		
		m_layoutMyCllect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					Intent intent = new Intent(PersonalCenterActivity.this, MyCollectNewActivity.class);
					jumpActivity(intent);
				}
			}
		});

		// the work-log menu (plans and logs), which nothing else opens
		getViewById(m_contentView, R.id.ll_plan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					jumpActivity(new Intent(PersonalCenterActivity.this, PlanActivity.class));
				}
			}
		});
		
	}
	
	/**
	 * Has a side effect: when logged out it opens the login screen with the "login" mark before
	 * returning false.
	 */
	private boolean IsLogin() {
		if (!m_application.IsLogin()) {
			Intent intent = new Intent(PersonalCenterActivity.this, LoginActvity.class);
			intent.putExtra("mark", "login");
			jumpActivity(intent);
			return false;
		}
		return true;
	}
	
	@Override
	public void jumpActivity(Intent intent) {
		startActivity(intent);
		getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	@Override
    public void action_Right1(View v) {
		
	}
	
	@Override
	protected void initVariables() {
		// Registration here must be balanced by the removal in onDestroy, or the application keeps
		// notifying a destroyed activity.
		m_application = (MyApplication) getApplication();
		m_application.AddPacketNotifyListener(this);
	}
	

	@Override
	public int getMainLayout() {
		return R.layout.activity_personal_centers;
	}
	
	@Override
	protected void onResume() {
		// Reloading on every resume picks up verification or profile changes made on other
		// screens.
		super.onResume();
		loadData();
	}
	
	@Override
	protected void loadData() {
		// Per the inline notes, category selects the verification type and checkStatus 1 or 2
		// decides the outcome; otherwise step and authStatus pick the text. E.g. category 1,
		// checkStatus 0, step 4, authStatus 1 shows the changed-info-under-review text with the
		// coin_auth icon.
		checkStatus = SetMgr.GetLong("auditstatus", -1);	//1通过 2拒绝
		authStatus = SetMgr.GetLong("authstatus", -1);		//1通过
		step = SetMgr.GetLong("step", -1);					//3补充资料 4审核中
		category = SetMgr.GetLong("category", -1);			//0未认证 1个人认证 2专家 3服务方 4企业认证
		
		if (category == 0) {
			m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
			m_textAuth1.setText("尚未进行实名认证！");
			m_textAuth2.setText("去认证");
		} else if (category == 1) {
			if (checkStatus == 2) {
				m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
				m_textAuth1.setText("个人认证审核被拒绝！");
				m_textAuth2.setText("查看详情");
			} else if (checkStatus == 1) {
				m_imageAuth.setImageResource(R.mipmap.coin_auth);
				m_textAuth1.setText("个人认证已通过！");
				m_textAuth2.setText("查看详情");
			} else {
				// A step other than 3 or 4 changes nothing, so the banner keeps whatever it showed
				// before.
				if (step == 3) {
					if (authStatus == 1) {
						m_imageAuth.setImageResource(R.mipmap.coin_auth);
					} else {
						m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
					}
					m_textAuth1.setText("需要继续第三方认证！");
					m_textAuth2.setText("继续认证");
				} else if (step == 4) {
					if (authStatus == 1) {
						m_textAuth1.setText("信息变更正在审核中，请耐心等待！");
						m_imageAuth.setImageResource(R.mipmap.coin_auth);
					} else {
						m_textAuth1.setText("正在审核中，请耐心等待！");
						m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
					}
					m_textAuth2.setText("查看详情");
				}
			}
		} else if (category == 2) {
			if (checkStatus == 2) {
				m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
				m_textAuth1.setText("专家认证审核被拒绝！");
				m_textAuth2.setText("查看详情");
			} else if (checkStatus == 1) {
				m_imageAuth.setImageResource(R.mipmap.coin_auth);
				m_textAuth1.setText("专家认证已通过！");
				m_textAuth2.setText("查看详情");
			} else {
				if (step == 3) {
					// Unlike the personal branch, step 3 here sets texts only for authStatus 0 or
					// 1; other values leave the banner as it was.
					if (authStatus == 0) {
						m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
						m_textAuth1.setText("请上传认证资料！");
						m_textAuth2.setText("继续认证");
					} else if (authStatus == 1) {
						m_imageAuth.setImageResource(R.mipmap.coin_auth);
						m_textAuth1.setText("专家认证信息维护中！");
						m_textAuth2.setText("继续维护");
					}
				} else if (step == 4) {
					if (authStatus == 1) {
						m_textAuth1.setText("信息变更正在审核中，请耐心等待！");
						m_imageAuth.setImageResource(R.mipmap.coin_auth);
					} else {
						m_textAuth1.setText("正在审核中，请耐心等待！");
						m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
					}
					m_textAuth2.setText("查看详情");
				}
			}
		} else if (category == 3) {
			if (checkStatus == 2) {
				m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
				m_textAuth1.setText("服务商认证审核被拒绝！");
				m_textAuth2.setText("查看详情");
			} else if (checkStatus == 1) {
				m_imageAuth.setImageResource(R.mipmap.coin_auth);
				m_textAuth1.setText("服务商认证已通过！");
				m_textAuth2.setText("查看详情");
			} else {
				if (step == 3) {
					if (authStatus == 0) {
						m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
						m_textAuth1.setText("请上传认证资料！");
						m_textAuth2.setText("继续认证");
					} else if (authStatus == 1) {
						m_imageAuth.setImageResource(R.mipmap.coin_auth);
						m_textAuth1.setText("服务商认证信息维护中！");
						m_textAuth2.setText("继续维护");
					}
				} else if (step == 4) {
					if (authStatus == 1) {
						m_textAuth1.setText("信息变更正在审核中，请耐心等待！");
						m_imageAuth.setImageResource(R.mipmap.coin_auth);
					} else {
						m_textAuth1.setText("正在审核中，请耐心等待！");
						m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
					}
					m_textAuth2.setText("查看详情");
				}
			}
		} else if (category == 4) {
			if (checkStatus == 2) {
				m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
				m_textAuth1.setText("企业认证审核被拒绝！");
				m_textAuth2.setText("查看详情");
			} else if (checkStatus == 1) {
				m_imageAuth.setImageResource(R.mipmap.coin_auth);
				m_textAuth1.setText("企业认证已通过！");
				m_textAuth2.setText("查看详情");
			} else {
				// Enterprise verification alone checks step 6, which shows the
				// continue-third-party text like step 3 does for personal verification.
				if (step == 6) {
					if (authStatus == 1) {
						m_imageAuth.setImageResource(R.mipmap.coin_auth);
					} else {
						m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
					}
					m_textAuth1.setText("需要继续第三方认证！");
					m_textAuth2.setText("继续认证");
				} else if (step == 3) {
					if (authStatus == 0) {
						m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
						m_textAuth1.setText("请上传认证资料！");
						m_textAuth2.setText("继续认证");
					} else if (authStatus == 1) {
						m_imageAuth.setImageResource(R.mipmap.coin_auth);
						m_textAuth1.setText("企业认证信息维护中！");
						m_textAuth2.setText("继续维护");
					}
				} else if (step == 4) {
					if (authStatus == 1) {
						m_textAuth1.setText("信息变更正在审核中，请耐心等待！");
						m_imageAuth.setImageResource(R.mipmap.coin_auth);
					} else {
						m_textAuth1.setText("正在审核中，请耐心等待！");
						m_imageAuth.setImageResource(R.mipmap.coin_auth_no);
					}
					m_textAuth2.setText("查看详情");
				}
			}
		}
		
		// Refreshed before updateMineUI, whose null check depends on this value.
		m_imsUserInfo = m_application.GetLocalUserInfo();
		
		updateSuccessView();
		
		updateMineUI();
		
		// The scan button follows the login state, so the QR card can only be opened while logged
		// in.
		if (m_application.IsLogin()) {
			m_layoutLoginNo.setVisibility(View.GONE);
			m_layoutLogin.setVisibility(View.VISIBLE);
			
			m_imageScan.setVisibility(View.VISIBLE);
		} else {
			ImageLoaderUtil.defaultImage(m_imageHead, "header", R.mipmap.mine_head);
			
			m_layoutLoginNo.setVisibility(View.VISIBLE);
			m_layoutLogin.setVisibility(View.GONE);
			
			m_imageScan.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Does nothing when logged out. When cached info exists it re-reads the local info and fills
	 * the labels, hiding the real-name label if that name is empty; null info gets the default
	 * avatar.
	 */
	private void updateMineUI() {
		if (m_application.IsLogin()) {
			if (m_imsUserInfo != null) {
				m_imsUserInfo = m_application.GetLocalUserInfo();
				
				ImageLoaderUtil.setHeader(m_imageHead, m_imsUserInfo);
				m_textAccount.setText(m_imsUserInfo.m_szUserName);
				m_textNickname.setText(m_imsUserInfo.m_szNickName);
				m_textRealName.setText(m_imsUserInfo.m_szRealName);
				
				if (!StringUtils.isEmpty(m_imsUserInfo.m_szRealName)) {
					m_textRealName.setVisibility(View.VISIBLE);
				} else {
					m_textRealName.setVisibility(View.GONE);
				}
			} else {
				ImageLoaderUtil.defaultImage(m_imageHead, "header", R.mipmap.mine_head);
			}
		}
	}
	
	@Override
	public void OnC2SReceivedPacket(CmdPacket _RecvData) {
		String szXns = _RecvData.GetXns();
		String szCmd = _RecvData.GetCmd();
		
		if (szXns.equals("XNS_DEPART")) {
			if (szCmd.equals("DEPART_ITEM")) {
			}
		} else if (szXns.equals("XNS_IM")) {
			if (szCmd.equals("SET_USERINFO")) {
				OnSetUserInfo(_RecvData);
			} else if (szCmd.equals("SET_PICTURE")) {
				// Redraws the avatar from the cached m_imsUserInfo and does not read the packet.
				ImageLoaderUtil.setHeader(m_imageHead, m_imsUserInfo);
			} else if (szCmd.equals("UPDATE_USER_STATUS")) {
				OnUpdateUserStatus(_RecvData);
			}
		}
	}
	
	private void OnUpdateUserStatus(CmdPacket packet) {
		// Only status updates sent by the local user refresh the header.
		if (packet.GetFromUID() == m_application.GetLocalUserID()) {
			updateMineUI();
		}
	}
	
	private void OnSetUserInfo(CmdPacket _RecvData) {
		ImsUserInfo imsUserInfo = new ImsUserInfo();
		
		// The packet is decoded into a throwaway object only to compare its user id; the refresh
		// itself reads the locally stored info.
		m_application.m_IMCImpl.PopCmdPacketToUserInfo(_RecvData, imsUserInfo);
		
		if (imsUserInfo.m_ulUserID == m_application.GetLocalUserID()) {
			updateMineUI();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_application != null) {
			m_application.RemovePacketNotifyListener(PersonalCenterActivity.this);
		}
	}

	@Subscribe
	public void onEventMainThread(EventBaseModel message) {
		String msg = message.getMsg();
		if(msg.equals("个人中心刷新")){
		}
	}
	
	/**
	 * 退出登录/登录返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 from any request reloads the screen and posts a "logout" event for other
		// subscribers.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 100){
			loadData();
			EventBus.getDefault().post(new EventBaseModel("logout"));
		}
		// A successful login return restores the logged-in header and its top layout without
		// waiting for the next onResume.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			m_layoutLoginNo.setVisibility(View.GONE);
			m_layoutLogin.setVisibility(View.VISIBLE);
			m_layoutTop.setVisibility(View.VISIBLE);
			updateMineUI();
		}
	}
}
