/*
 * Shows one service order from the "item" extra and lets the user rate it with three rating bars
 * and two required comments, then submits the evaluation. initVariables reads the order, and
 * initViews fills the summary and wires the submit button. viladate checks the comments, and
 * AddFwtEvaluation sends them and acts on the "ret" code in the reply. On success it also finishes
 * the screen held in MyServerBuyOrderDetailActivity.m_activity before finishing itself.
 */
package cn.valvovik.activity.homePage.server;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

public class EvaluateServerActivity extends BaseActivity {
	private ServerListEntity m_Entity;
	private RatingBar m_mRetingbar1;
	private RatingBar m_mRetingbar2;
	private RatingBar m_mRetingbar3;
	private EditText m_editServerComment;
	private EditText m_editPlatformComment;
	private LinearLayout m_layoutSubmit;

	private TextView m_textName;
	private TextView m_textNumber;
	private TextView m_textTime;
	private ImageView m_imageHead;
	private TextView m_textType;
	private TextView m_textMoney;
	
	@Override
	protected void initVariables() {
		// initViews uses this entity and its fwService without checks, so the caller must supply
		// both.
		m_Entity=getIntent().getParcelableExtra("item");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("订单评价");
		updateSuccessView();
		m_textNumber = (TextView) getViewById(R.id.text_number);
		m_textTime = (TextView) getViewById(R.id.text_time);
		m_imageHead = (ImageView) getViewById(R.id.image_head);
		m_textType = (TextView) getViewById(R.id.text_type);
		m_textMoney = (TextView) getViewById(R.id.text_money);
		m_textName = (TextView) findViewById(R.id.text_title);
		m_mRetingbar1 = (RatingBar) findViewById(R.id.m_retingbar1);
		m_mRetingbar2 = (RatingBar) findViewById(R.id.m_retingbar2);
		m_mRetingbar3 = (RatingBar) findViewById(R.id.m_retingbar3);
		m_editServerComment = (EditText) findViewById(R.id.edit_server_comment);
		m_editPlatformComment = (EditText) findViewById(R.id.edit_platform_comment);
		
		m_layoutSubmit = (LinearLayout) findViewById(R.id.layout_submit);
		// 显示
		m_textNumber.setText("订单编号："+m_Entity.order_No);
		ImageLoaderUtil.defaultImage(m_imageHead,m_Entity.fwService.image);
		m_textName.setText(m_Entity.product_Name);
		// An order with no kindFirst shows an empty type label.
		if(m_Entity.fwService.kindFirst!=null){
			m_textType.setText(m_Entity.fwService.kindFirst.base_Name);
		}else{
			m_textType.setText("");
		}

		m_textTime.setText(CMTool.getNewsFormatedTimeNo(CMTool.getFormatedTimes(m_Entity.create_Date)));
		// amount is divided by 100 for display, e.g. 1250 shows as ￥ 12.5.
		m_textMoney.setText("￥ "+String.valueOf(m_Entity.amount/100.0));
		/**
		 * 提交评价
		 */
		m_layoutSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent only when both comment fields pass viladate.
				if (viladate()) {
					AddFwtEvaluation();
				}
			}
		});
	}
	/**
	 * 提交评价时的数据验证
	 * 
	 * @return
	 */
	private boolean viladate() {
		// Both checks show the same toast text, whichever field is empty.
		if (StringUtils.isEmpty(m_editServerComment)) {
			toast("请输入评价内容");
			return false;
		}
		if (StringUtils.isEmpty(m_editPlatformComment)) {
			toast("请输入评价内容");
			return false;
		}
		return true;
	}

	@Override
	protected void loadData() {
		updateSuccessView();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_evaluate_server;
	}
	
	/**
	 * 服务评价
	 */
	private void AddFwtEvaluation() {
		final MyApplication app = (MyApplication) getApplication();	
		
		String szSSID = MyApplication.m_szSessionId;
		// szUserName holds the server comment and szUserPasswrod the platform comment; the three
		// ratings below are cast to int, so 3.5 stars is sent as 3.
		String szUserName = StringUtils.getEditText(m_editServerComment);
		String szUserPasswrod = StringUtils.getEditText(m_editPlatformComment);
		String szUserCell = "" + (int) m_mRetingbar1.getRating();
		String szIdentity = "" + (int) m_mRetingbar2.getRating();
		String szIdentity2 = "" + (int) m_mRetingbar3.getRating();
		
		CMTool.progressDialogShow(EvaluateServerActivity.this, "请稍候...", false);
		// The arguments go in this order: session id, order base_Id, rating 1, rating 2, server
		// comment, rating 3, platform comment.
		UtilModel.FetchMap(
				EvaluateServerActivity.this,
				UtilHttpRequest.getIServerResource().EvaluateOrder(
						szSSID, m_Entity.base_Id, szUserCell, szIdentity, szUserName,szIdentity2,
						szUserPasswrod),
				new ResultStringCallBack() {
					@Override
					public void onSuccess(final Map<String, String> map) {
						if (map != null) {
							final String nodeBody = map.get("ret");
							// The dialog is dismissed as soon as a reply map arrives, before its
							// code is checked.
							CMTool.progressDialogDismiss();
							if (nodeBody.equals("ok")) {
								toast("评论成功");
								// The static reference is nulled after finishing that screen so it
								// is not used again.
								if(MyServerBuyOrderDetailActivity.m_activity!=null){
									MyServerBuyOrderDetailActivity.m_activity.finish();
									MyServerBuyOrderDetailActivity.m_activity=null;
								}
								finish();
							} else if(nodeBody.equals("exist")){
								toast("您已评论，不能再次评论");
							}else{
								toast("提交失败");
							}
						}
					}

					@Override
					public void onFailure(final String err) {
						// Only the dialog is dismissed here; the screen stays open with its input,
						// so the user can submit again.
						CMTool.progressDialogDismiss();
					}
				});

	}

	
	

}
