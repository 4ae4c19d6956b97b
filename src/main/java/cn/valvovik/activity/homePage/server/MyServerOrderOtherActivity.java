/*
 * Shows the order hub, with a row that opens the buyer order list and, only when the application
 * flag m_bIsService is set, a row for received service orders plus an inline request list split
 * into three tabs. Tab clicks recolour the tab headers and swap in a fresh
 * MyServerOrderNeedListFragment with type "3" and a level of 1 to 3. The same flag also decides
 * whether the right title action appears; tapping it opens a one-item popup that leads to
 * MyServerIssueServerActivity.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.BasePopUpWindowModel;

import java.util.ArrayList;
import java.util.List;

public class MyServerOrderOtherActivity extends BaseActivity {
	private RelativeLayout m_layoutServerOrder;
	/**
	 * Hidden (GONE) for non-service users, so its click listener can only fire when the flag is
	 * set.
	 */
	private RelativeLayout m_layoutServer;


	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("我的订单");
		if(((MyApplication)getApplication()).m_bIsService){
			setShowRight1(true);
			setTvRight1("发布");
		}
		m_layoutServerOrder = (RelativeLayout) findViewById(R.id.layout_server_order);
		m_layoutServer = (RelativeLayout) findViewById(R.id.layout_server);
		if(((MyApplication)getApplication()).m_bIsService){
			m_layoutServer.setVisibility(View.VISIBLE);
			initNeedList();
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

	/**
	 * 服务商收到的需求，按状态：待处理（同意、拒绝）、处理中（完成）、已完成
	 */
	private void initNeedList() {
		// Reveals the request-list container, which stays hidden for non-service users because
		// this method is only called when the flag is set.
		findViewById(R.id.layout_need).setVisibility(View.VISIBLE);
		final int[] arrTabId = {R.id.text_need_submit, R.id.text_need_deal, R.id.text_need_done};
		for (int i = 0; i < arrTabId.length; i++) {
			// Tab position maps to level by adding one: the first tab sends "1", the second "2",
			// the third "3".
			final int nLevel = i + 1;
			findViewById(arrTabId[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int nTabId : arrTabId) {
						((TextView) findViewById(nTabId)).setTextColor(getResources().getColor(nTabId == v.getId() ? R.color.base_blue : R.color.tvc6));
					}
					// A new fragment is built on every click, and replace() discards the previous
					// one, so re-clicking a tab reloads its list.
					Fragment fragment = new MyServerOrderNeedListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("type", "3");
					bundle.putString("level", String.valueOf(nLevel));
					fragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction().replace(R.id.layout_need_list, fragment).commit();
				}
			});
		}
		// Simulates a tap on the first tab so level 1 is highlighted and loaded when the screen
		// opens.
		findViewById(arrTabId[0]).performClick();
	}

	@Override
	protected void loadData() {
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
				// The popup list holds a single entry, so position 0 is the only one that
				// navigates.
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
