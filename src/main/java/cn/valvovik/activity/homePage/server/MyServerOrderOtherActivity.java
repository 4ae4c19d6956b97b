package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.BasePopUpWindowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Order hub with a buy-orders entry and, for service accounts only, a received-orders entry and a
 * publish action.
 */
public class MyServerOrderOtherActivity extends BaseActivity {
	private RelativeLayout m_layoutServerOrder;
	private RelativeLayout m_layoutServer;


	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("我的订单");
		// The right-hand publish button appears only when the application flag m_bIsService is
		// set.
		if(((MyApplication)getApplication()).m_bIsService){
			setShowRight1(true);
			setTvRight1("发布");
		}
		m_layoutServerOrder = (RelativeLayout) findViewById(R.id.layout_server_order);
		m_layoutServer = (RelativeLayout) findViewById(R.id.layout_server);
		// Received orders are reachable only for service accounts; other users never see this
		// entry.
		if(((MyApplication)getApplication()).m_bIsService){
			m_layoutServer.setVisibility(View.VISIBLE);
		}else{
			m_layoutServer.setVisibility(View.GONE);
		}

		m_layoutServerOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyServerOrderOtherActivity.this, MyServerOrderBuyActivity.class);
				jumpActivity(intent);
			}
		});
		m_layoutServer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyServerOrderOtherActivity.this, MyServerOrderReceiveActivity.class);
				jumpActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		// Nothing is fetched here, so the content view is shown at once.
		updateSuccessView();
	}

	@Override
	public void action_Right1(View view) {
		ShowPopupWindow(view);
	}

	private void ShowPopupWindow(View view){
		List<BasePopUpWindowModel> list = new ArrayList<>();
		BasePopUpWindowModel item = new BasePopUpWindowModel();
		item.m_nId = R.mipmap.icon__find_service;
		item.m_szName = "发布服务";
		list.add(item);
		ShowPopupWindow(view, list, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The list holds one entry, so only position 0 can arrive here.
				if(i == 0){
					Intent intent = new Intent(MyServerOrderOtherActivity.this, MyServerIssueServerActivity.class);
					jumpActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initVariables() {
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_server_order;
	}


}
