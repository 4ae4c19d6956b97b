/*
 * Lets the user pick a payment method for a service order, shows the order and the account
 * balance, and starts the payment. initVariables reads the order and amount from the launching
 * Intent and preselects Alipay. The four row click handlers keep m_sSetType and m_szChannel in
 * step with the checkmarks. The pay button disables itself, shows a progress dialog and calls
 * FetchIsPayPassword, which asks the server for a charge and hands it to Pingpp. The result comes
 * back through onActivityResult, which either posts an EventBaseModel and finishes or re-enables
 * the button; loadData fetches the balance separately.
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
import cn.valvovik.interfaces.IMyWealth;
import cn.valvovik.interfaces.IRedbagResource;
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

/**
 * @Title: 服务产品支付方式选择
 * @package cn.valvovik.activity.homePage.server
 */
public class ServerPayTypeActivity extends BaseActivity {

	@Override
	public int getMainLayout() {
		return R.layout.layout_server_paytype;
	}

	private TextView m_textCompany;
	private TextView m_textTitle;
	private TextView m_textType;
	private TextView m_textNumber;
	private TextView m_textMoney;

	private RelativeLayout m_layoutRemainder;// 余额支付
	private RelativeLayout m_layoutBankCard;// 银联支付
	private RelativeLayout m_layoutWechat;// 微信支付
	private RelativeLayout m_layoutAlipay;// 支付宝支付

	private ImageView m_viewRemainder;// 余额支付对勾
	private ImageView m_viewBankCard;// 银联支付对勾
	private ImageView m_viewWechat;// 微信支付对勾
	private ImageView m_viewAlipay;// 支付宝支付对勾

	private ImageView m_userHeader;
	private TextView m_textBalance;
	public static PopupWindow m_menuWindow;
	private TextView m_btnPay;
	/**
	 * Only the row click handlers and initVariables write this field, and each write also sets the
	 * matching m_szChannel value, so the two always describe the same choice.
	 */
	private short m_sSetType = 0;// 设置类型 0余额 1 银联支付
									// 2微信支付 3支付宝支付
	private ServerListEntity m_Entity;
	private long m_ulFriendID;
	private long m_ulGroupID;
	private int m_nCount;
	private String m_szMoney;
	private String m_szNickName;
	private String m_szRemark;
	private boolean m_bIsgroup;
	
	private String m_szChannel;
	private MyApplication m_application;
	/**
	 * Set only by FetchMoney's success callback and stays null until then.
	 */
	private Double m_szBalance;
	private boolean m_isPayOK = false;
	private boolean m_isMyserverOrder = false;
	
	@Override
	protected void initVariables() {
		setTitle("选择支付方式");
		m_application = (MyApplication) getApplication();
		// 以下变量用户点击余额支付后传给后台
		m_Entity = getIntent().getParcelableExtra("item");
		// Defaults to true, so when the extra is missing the amount comes from the parcelled order
		// entity rather than the "money" extra.
		m_isMyserverOrder = getIntent().getBooleanExtra("isMyserverOrder", true);
		Intent intent = getIntent();
		if(m_isMyserverOrder){
			// Converts the entity's amount from cents to a decimal string, e.g. 1250 gives "12.5",
			// which is what the screen and the charge request use.
			m_szMoney = String.valueOf(m_Entity.m_dAmount/100.0);
		}else{
			m_szMoney = intent.getStringExtra("money");
		}
		
		m_szRemark = intent.getStringExtra("remark");
		m_szNickName = intent.getStringExtra("nickname");
		m_nCount = intent.getIntExtra("count", 1);
		m_bIsgroup = intent.getBooleanExtra("isgroup", true);
		m_ulFriendID = intent.getLongExtra("friendid",0);
		m_ulGroupID = intent.getLongExtra("groupid",0);
		PingppLog.DEBUG = true;
		// Alipay is the preselected method, so pressing pay without touching a row charges through
		// channel "alipay" (code "32").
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
		// m_Entity is read without a null check here and in the lines below, so the launching
		// Intent must carry the "item" extra.
		ImageLoaderUtil.defaultImage(m_userHeader, m_Entity.image);

		m_textCompany.setText(m_Entity.agencyName);
		m_textTitle.setText(m_Entity.product_Name);
		if (m_Entity.kindFirst != null) {
			m_textType.setText(m_Entity.kindFirst.base_Name);
		} else {
			m_textType.setText("");
		}
		m_textNumber.setText("订单号：" + m_Entity.order_No);
		m_textMoney.setText("￥ " + m_szMoney);
		
		// 余额支付
		m_layoutRemainder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				m_sSetType = 0;
				m_szChannel = "remainder";
				m_viewRemainder.setImageResource(R.mipmap.ic_pay_checked);
				m_viewBankCard.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewWechat.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewAlipay.setImageResource(R.mipmap.ic_pay_unchecked);
			}
		});
		// 银联支付
		m_layoutBankCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				m_sSetType = 1;
				m_szChannel = "upacp";
				m_viewRemainder.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewBankCard.setImageResource(R.mipmap.ic_pay_checked);
				m_viewWechat.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewAlipay.setImageResource(R.mipmap.ic_pay_unchecked);
			}
		});
		// 微信支付
		m_layoutWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				m_sSetType = 2;
				m_szChannel = "wx";
				m_viewRemainder.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewBankCard.setImageResource(R.mipmap.ic_pay_unchecked);
				m_viewWechat.setImageResource(R.mipmap.ic_pay_checked);
				m_viewAlipay.setImageResource(R.mipmap.ic_pay_unchecked);
			}
		});
		// 支付宝支付
		m_layoutAlipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
			public void onClick(View arg0) {
				Float.parseFloat(m_textBalance.getText().toString().trim());
				Float.parseFloat(m_szMoney);
				// Type 0 (balance) only shows a toast and never sends a request from this button.
				if (m_sSetType == 0) {
					toast("创业券支付暂时不能使用");
				} else {
					// The button is disabled before the request so a second tap can't start
					// another charge; the failure paths re-enable it.
					m_btnPay.setClickable(false);
					m_btnPay.setBackgroundResource(R.drawable.shape_logout_btn_ban);
					CMTool.progressDialogShow(ServerPayTypeActivity.this, "正在付款，请稍等...", false);
					FetchIsPayPassword();
				}
			}
		});
	}

	// 发起支付请求
	private void FetchIsPayPassword() {
		// Converts the yuan string to whole cents; the int cast drops any fraction, e.g. "12.50"
		// becomes 1250.
		int dAmount = (int) (Float.parseFloat(m_szMoney)*100);
		long time = new Date().getTime();
		// Builds a request order number from the current epoch milliseconds followed by seven
		// random base-32 characters.
		String orderNum = time+randomString(7);
		if(m_sSetType == 0){
			IRedbagResource iRedbagResource = UtilHttpRequest.getIRedbagResource();
			UtilModel.FetchMap(ServerPayTypeActivity.this,
					iRedbagResource.GetPayCharge(dAmount, m_application.m_szSessionId, "示例商城红包", 4, orderNum, "示例商城红包",
							m_szChannel,m_szRemark,m_nCount,m_ulFriendID,m_ulGroupID,m_szNickName),new ResultStringCallBack() {

						@Override
						public void onSuccess(Map<String, String> response) {
							// Only a "ret" value of "ok" counts as paid; any other value takes the
							// failure path and restores the button.
							if(response.get("ret").equals("ok")){
								CMTool.progressDialogDismiss();
								// Posts the paid amount with code 10 on the default EventBus
								// before finishing. The Pingpp success path posts the same event.
								EventBus.getDefault().post(new EventBaseModel(m_szMoney,10));
								finish();
								toast("支付成功！");
							}else{
								toast("支付失败！");
								CMTool.progressDialogDismiss();
								m_btnPay.setClickable(true);
								m_btnPay.setBackgroundResource(R.drawable.shape_logout_btn);
							}
							
						}

						@Override
						public void onFailure(String error) {
							toast("支付失败！");
							CMTool.progressDialogDismiss();
							m_btnPay.setClickable(true);
							m_btnPay.setBackgroundResource(R.drawable.shape_logout_btn);
						}

					});

		}else{
			// The bank card type (1) matches neither branch below, so it sends an empty channel
			// string.
			String channelStr = "";
			if(m_sSetType == 2){//微信
				channelStr = "21";
			}else if(m_sSetType == 3){//支付宝
				channelStr = "32";
			}
			
			// Charge for the existing order number. A reply without "ret" is the charge object
			// handed to Pingpp, and a reply with "ret" closes the dialog and restores the button.
			UtilModel.FetchMap(ServerPayTypeActivity.this, UtilHttpRequest.getIRedbagResource().GetMoneyCharge(m_Entity.order_No,channelStr,"2"),					
			new ResultStringCallBack() {

				@Override
				public void onSuccess(Map<String, String> response) {
					String ret = response.get("ret");
					if(ret == null){
						try {
							// Serialises the response map back into a JSON string, the form
							// Pingpp.createPayment accepts as a charge.
							String data = new JSONObject(response).toString();
							PingppLog.DEBUG = true;
							Pingpp.createPayment(ServerPayTypeActivity.this,data);
						} catch (Exception e) {
							e.printStackTrace();
						}
							// Runs whether createPayment succeeded or threw. The button stays
							// disabled here and is only restored in onActivityResult or on a later
							// failure.
							CMTool.progressDialogDismiss();
					}else{
						CMTool.progressDialogDismiss();
						m_btnPay.setClickable(true);
						m_btnPay.setBackgroundResource(R.drawable.shape_logout_btn);
					}
				}

				@Override
				public void onFailure(String error) {
					CMTool.progressDialogDismiss();
					m_btnPay.setClickable(true);
				}

			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//支付页面返回处理
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/* 来自ping++的app支付回调状态码 */
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");
				// "success" posts the same amount event as the balance path and closes the screen.
				// Every other result re-enables the pay button first.
				if ("success".equals(result)){
					EventBus.getDefault().post(new EventBaseModel(m_szMoney,10));
					finish();
				}else{
					m_btnPay.setClickable(true);
					m_btnPay.setBackgroundResource(R.drawable.shape_logout_btn);
					// A result other than "fail", "cancel" or "invalid" re-enables the button
					// without showing any dialog.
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
	 * Shows the given title text as the dialog message under the fixed heading "提示", with one
	 * button that just closes the dialog.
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
		//获取用户账户余额
		FetchMoney();
		m_application.m_IMCImpl.GetRedbagLimite();
	}

	private void FetchMoney(){
		IMyWealth iMyWealth = UtilHttpRequest.getIMyWealth();
		MyWealthViewModel.FetchMyMoney(this, iMyWealth.FetchMyMoney(m_application.m_szSessionId), new ResultArrayCallBack() {

			@Override
			public void onSuccess(List response) {
				// Only a non-empty result updates the balance, and only the first entry's sum is
				// shown. An empty list skips updateSuccessView too.
				if (!StringUtils.isEmpty(response)) {
					ArrayList<MyWealthEntity> resourceArray = new ArrayList<MyWealthEntity>();
					resourceArray.addAll(response);
					m_szBalance =  resourceArray.get(0).sum;
					// Always two decimals with at least one integer digit, e.g. 5.0 shows as
					// "5.00" and 0.456 as "0.46".
					DecimalFormat df = new DecimalFormat("######0.00");
					m_textBalance.setText(df.format(m_szBalance));
					updateSuccessView();
				}
			}

			@Override
			public void onFailure(String error) {
				updateSuccessView();
			}
		});
	}
	
	/**
	 * A single SecureRandom shared by all callers of randomString.
	 */
	private static SecureRandom random = new SecureRandom();
	public static String randomString(int length){
		// Draws a 130-bit random number, writes it in base 32 (digits 0-9 and a-v) and keeps the
		// first length characters.
		return new BigInteger(130, random).toString(32).substring(0, length);
	}

}
