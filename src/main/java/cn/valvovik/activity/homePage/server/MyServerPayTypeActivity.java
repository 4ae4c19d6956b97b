/*
 * Shows an order passed in the "item" extra with its price, lets the user pick a payment method,
 * and starts the payment for that order. The four method rows each set m_sSetType and m_szChannel
 * together. The pay button disables itself and calls FetchIsPayPassword, which asks the server for
 * a charge and hands it to the Pingpp SDK. Pingpp's answer comes back through onActivityResult. A
 * successful payment posts an EventBaseModel on EventBus and closes the screen. Any failure
 * re-enables the pay button so the user can retry.
 */
package cn.valvovik.activity.homePage.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.model.MyWealthEntity;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.viewModel.MyWealthViewModel;
import cn.valvovik.viewModel.UtilModel;

import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyServerPayTypeActivity extends BaseActivity {

	private MyApplication m_application;
	private ServerListEntity m_Entity;
	private TextView m_textCompany, m_textTitle, m_textType, m_textNumber;
	private TextView m_textMoney, m_btnPay, m_textBalance;
	private RelativeLayout m_layoutRemainder, m_layoutBankCard, m_layoutWechat, m_layoutAlipay;
	private ImageView m_viewRemainder, m_viewBankCard, m_viewWechat, m_viewAlipay;
	// 0 余额, 1 银行卡, 2 微信, 3 支付宝
	private short m_sSetType = 0;
	private String m_szMoney, m_szRemark, m_szNickName;
	/**
	 * Last balance fetched by FetchMoney; it stays null until a non-empty list arrives.
	 */
	private Double m_szBalance;
	private boolean m_isPayOK = false;
	private ImageView m_userHeader;
	private int m_nCount;
	private boolean m_bIsgroup;
	private long m_ulFriendID, m_ulGroupID;

	private String m_szChannel;
	public static PopupWindow m_menuWindow = null;

	/**
	 * One shared generator, used by randomString for every instance of this screen.
	 */
	private static SecureRandom random = new SecureRandom();

	@Override
	public int getMainLayout() {
		return R.layout.layout_server_paytype;
	}

	@Override
	protected void initVariables() {
		setTitle("选择支付方式");
		m_application = (MyApplication) getApplication();
		m_Entity = this.getIntent().getParcelableExtra("item");
		Intent intent = getIntent();
		// The entity amount is in cents and becomes a yuan string, so an amount of 1250 gives 12.5
		// and then "12.5". The same string is shown on screen, parsed back for the fee and sent in
		// the success event.
		m_szMoney = String.valueOf(m_Entity.amount / 100.0);
		m_szRemark = intent.getStringExtra("remark");
		m_szNickName = intent.getStringExtra("nickname");
		m_nCount = intent.getIntExtra("count", 1);
		// A missing extra defaults to a group payment, and the missing friend and group IDs below
		// default to 0.
		m_bIsgroup = intent.getBooleanExtra("isgroup", true);
		m_ulFriendID = intent.getLongExtra("friendid", 0);
		m_ulGroupID = intent.getLongExtra("groupid", 0);
		PingppLog.DEBUG = true;
		// Alipay is the preselected method, so the type code and the channel string are set as a
		// pair here, just as the click handlers set them.
		m_sSetType = 3;
		m_szChannel = "alipay";
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		m_textCompany = (TextView) findViewById(R.id.text_company);
		m_textTitle = (TextView) findViewById(R.id.text_title);
		m_textType = (TextView) findViewById(R.id.text_type);
		m_textNumber = (TextView) findViewById(R.id.text_number);
		m_textMoney = (TextView) findViewById(R.id.text_money);
		m_layoutRemainder = (RelativeLayout) findViewById(R.id.layout_remainder);
		m_layoutBankCard = (RelativeLayout) findViewById(R.id.layout_bank_card);
		m_layoutWechat = (RelativeLayout) findViewById(R.id.layout_wechat);
		m_layoutAlipay = (RelativeLayout) findViewById(R.id.layout_alipay);
		m_viewRemainder = (ImageView) findViewById(R.id.image_remainder);
		m_viewBankCard = (ImageView) findViewById(R.id.image_bank_card);
		m_viewWechat = (ImageView) findViewById(R.id.image_wechat);
		m_viewAlipay = (ImageView) findViewById(R.id.image_alipay);
		m_btnPay = (TextView) findViewById(R.id.btn_pay);
		m_textBalance = getViewById(R.id.text_balance);
		m_userHeader = getViewById(R.id.image_head);
		// The company falls back to "暂无" when the order has no authentication record, and the type
		// label is left blank when there is no first-level kind.
		ImageLoaderUtil.defaultImage(m_userHeader, m_Entity.fwService.image);
		if (m_Entity.sysAuthentication != null) {
			m_textCompany.setText(m_Entity.sysAuthentication.base_Name);
		} else
			m_textCompany.setText("暂无");
		m_textTitle.setText(m_Entity.product_Name);
		if (m_Entity.fwService.kindFirst != null) {
			m_textType.setText(m_Entity.fwService.kindFirst.base_Name);
		} else
			m_textType.setText("");
		m_textNumber.setText("订单号：" + m_Entity.order_No);
		m_textMoney.setText("￥ " + m_szMoney);

		// Each of the four handlers sets one type code and its matching channel string and shows
		// the checked icon on that row only. When the type is not 0, the charge request sends a
		// code derived from m_sSetType and does not send this channel string.
		m_layoutRemainder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_sSetType = 0;
				m_szChannel = "remainder";
				m_viewRemainder.setImageResource(R.mipmap.ic_pay_checked);
				m_viewBankCard.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewWechat.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewAlipay.setImageResource(R.mipmap.ic_pay_unchecked);
			}
		});
		m_layoutBankCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_sSetType = 1;
				m_szChannel = "upacp";
				m_viewRemainder.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewBankCard.setImageResource(R.mipmap.ic_pay_checked);
				m_viewWechat.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewAlipay.setImageResource(R.mipmap.ic_pay_unchecked);
			}
		});
		m_layoutWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_sSetType = 2;
				m_szChannel = "wx";
				m_viewRemainder.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewBankCard.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewWechat.setImageResource(R.mipmap.ic_pay_checked);
				m_viewAlipay.setImageResource(R.mipmap.ic_pay_unchecked);
			}
		});
		m_layoutAlipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_sSetType = 3;
				m_szChannel = "alipay";
				m_viewRemainder.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewBankCard.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewWechat.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewAlipay.setImageResource(R.mipmap.ic_pay_checked);
			}
		});
		m_btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String szBalance = m_textBalance.getText().toString().trim();
				float fBalance = Float.parseFloat(szBalance);
				float fMoney = Float.parseFloat(m_szMoney);
				// Type 0 only shows a notice, and no request is sent.
				if (m_sSetType == 0) {
					toast("创业券支付暂时不能使用");
				} else {
					// Disabling the button stops a second tap from starting another charge while
					// this one is pending. Each failure path below sets it clickable again.
					m_btnPay.setClickable(false);
					m_btnPay.setBackgroundResource(R.drawable.shape_logout_btn_ban);

					CMTool.progressDialogShow(MyServerPayTypeActivity.this, "正在付款，请稍等...", false);
					// 支付方式不是余额支付
					FetchIsPayPassword();
				}
			}
		});
	}

	private void FetchIsPayPassword() {
		// Turns the yuan string back into cents. The cast truncates, so "12.5" gives 1250.
		int nFee = (int) (Float.parseFloat(m_szMoney) * 100);
		// Local order number made of the current time in milliseconds followed by seven random
		// base-32 characters. Only the type-0 request uses it.
		String orderNo = (new Date()).getTime() + randomString(7);
		// This branch requests a charge with the fee, session, counts and IDs. A "ret" of "ok" is
		// treated as a finished payment, so the success event is posted here without going through
		// Pingpp.
		if (m_sSetType == 0) {
			UtilModel.FetchMap(MyServerPayTypeActivity.this,
					UtilHttpRequest.getIRedbagResource().GetPayCharge(nFee, m_application.m_szSessionId,
							"洛阳科技中介超市红包", 4, orderNo, "洛阳科技中介超市红包", m_szChannel, m_szRemark, m_nCount,
							m_ulFriendID, m_ulGroupID, m_szNickName),
					new ResultStringCallBack() {
						@Override
						public void onSuccess(Map<String, String> pMap) {
							String szRet = pMap.get("ret");
							if (szRet.equals("ok")) {
								CMTool.progressDialogDismiss();
								EventBus.getDefault()
										.post(new EventBaseModel(m_szMoney, 10));
								finish();
								toast("支付成功！");
							} else {
								toast("支付失败！");
								CMTool.progressDialogDismiss();
								m_btnPay.setClickable(true);
								m_btnPay.setBackgroundResource(R.drawable.shape_logout_btn);
							}
						}

						@Override
						public void onFailure(String err) {
							toast("支付失败！");
							CMTool.progressDialogDismiss();
							m_btnPay.setClickable(true);
							m_btnPay.setBackgroundResource(R.drawable.shape_logout_btn);
						}
					});
		} else {

			// The server code comes from the selected type: 2 gives "21" and 3 gives "32". Any
			// other type, such as bank card, sends an empty string.
			String szChannel2="";
			if(m_sSetType == 2) {
				szChannel2="21";
			}else if(m_sSetType == 3) {
				szChannel2="32";
			}
			// The charge is requested for the server's own order number from the entity, not for
			// the local orderNo.
			UtilModel.FetchMap(MyServerPayTypeActivity.this,
					UtilHttpRequest.getIRedbagResource().GetMoneyCharge(m_Entity.order_No, szChannel2, "2"),
					new ResultStringCallBack() {
						@Override
						public void onSuccess(Map<String, String> pMap) {
							String szRet = pMap.get("ret");
							// When "ret" is absent, the whole map is taken as the charge object
							// for Pingpp. When "ret" is present, the progress dialog is closed,
							// an error is shown and the pay button is re-enabled.
							if (szRet == null) {
								try {
									// The map is turned into a JSON string because
									// Pingpp.createPayment takes the charge as text. The SDK then
									// reports the outcome to onActivityResult under
									// REQUEST_CODE_PAYMENT.
									JSONObject job = new JSONObject(pMap);
									String szData = job.toString();
									PingppLog.DEBUG = true;
									Pingpp.createPayment(MyServerPayTypeActivity.this, szData);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The dialog is closed whether or not createPayment threw. The
								// button stays disabled until onActivityResult runs.
								CMTool.progressDialogDismiss();
							} else {
								toast("支付失败！");
								CMTool.progressDialogDismiss();
								m_btnPay.setClickable(true);
								m_btnPay.setBackgroundResource(R.drawable.shape_logout_btn);
							}
						}

						@Override
						public void onFailure(String err) {
							CMTool.progressDialogDismiss();
							m_btnPay.setClickable(true);
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the Pingpp payment screen with RESULT_OK are handled, and the
		// "pay_result" extra decides the branch.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/**
				 * 处理返回值 "success" - 支付成功 "fail" - 支付失败 "cancel" - 取消支付
				 * "invalid" - 支付插件未安装
				 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				if ("success".equals(result)) {
					// Posts the same event with the same code 10 as the type-0 success path, so
					// listeners see both kinds of payment alike.
					EventBus.getDefault().post(new EventBaseModel(m_szMoney, 10));
					finish();
				} else {
					// Every result other than "success" makes the order payable again. Only
					// "fail", "cancel" and "invalid" also show a dialog.
					m_btnPay.setClickable(true);
					m_btnPay.setBackgroundResource(R.drawable.shape_logout_btn);
					if ("fail".equals(result)) {
						showMsg("支付失败", errorMsg, extraMsg);
					} else if ("cancel".equals(result)) {
						showMsg("取消支付", errorMsg, extraMsg);
					} else if ("invalid".equals(result)) {
						showMsg("支付插件未安装", errorMsg, extraMsg);
					}
				}
			}
		}
	}

	/**
	 * The dialog shows the given title as its body under the fixed heading "提示". Its single button
	 * has no listener, so pressing it only closes the dialog.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	@Override
	protected void loadData() {
		// The balance is fetched first, then the red-packet limit is requested through the
		// application's m_IMCImpl.
		FetchMoney();
		m_application.m_IMCImpl.GetRedbagLimite();
	}

	/**
	 * Reads the account balance from the server into m_szBalance and the balance label. The pay
	 * handler parses that label as a number.
	 */
	private void FetchMoney() {
		MyWealthViewModel.FetchMyMoney(MyServerPayTypeActivity.this,
				UtilHttpRequest.getIMyWealth().FetchMyMoney(m_application.m_szSessionId),
				new ResultArrayCallBack() {
					@Override
					public void onSuccess(List list) {
						// The list is used only when StringUtils.isEmpty reports it as non-empty.
						// An empty result leaves the label as it was and skips updateSuccessView.
						if (!StringUtils.isEmpty(list)) {
							List<MyWealthEntity> arrData = new ArrayList<MyWealthEntity>();
							arrData.addAll(list);
							m_szBalance = arrData.get(0).sum;
							// Always shows two decimals, so a balance of 3.5 displays as "3.50"
							// and 0 as "0.00".
							DecimalFormat formatter = new DecimalFormat("######0.00");
							String szBalance = formatter.format(m_szBalance);
							m_textBalance.setText(szBalance);
							updateSuccessView();
						}
					}

					@Override
					public void onFailure(String err) {
						// The screen is switched to its loaded state even when the balance request
						// fails.
						updateSuccessView();
					}
				});
	}

	/**
	 * Renders 130 random bits in base 32, which gives at most 26 characters, and keeps the first
	 * len of them.
	 */
	public static String randomString(int len) {
		return new BigInteger(130, random).toString(32).substring(0, len);
	}

}
