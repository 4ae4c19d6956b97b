/*
 * Shows a paged, pull-to-refresh list of meeting search results for the key passed in the
 * launching intent, and opens a meeting's detail page when a row is tapped. loadData and pull-down
 * both go through setRefresh, which resets the page counter and calls FetchExpert, while pull-up
 * calls FetchExpert directly for the next page. Each successful response marks matched key text in
 * item names, replaces or extends the list the adapter was built with, advances the counter and
 * tells the list view whether more pages exist. A failure only ends the spinner, so the next pull
 * asks for the same page again.
 */
package cn.valvovik.activity.homePage.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.R;
import cn.valvovik.adapter.MeetingSearchAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.ImsNewsWeb;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动搜索页面
 * 
 */
public class MeetingSearchActivity extends BaseActivity{

	private MeetingSearchAdapter m_adapter;//适配器
	/**
	 * It goes up by one after each successful fetch, not by m_nRowCount, so it counts pages, with
	 * m_nRowCount sent as the page size.
	 */
	private int m_nStartRow = 1;//开始条数
	private int m_nRowCount = 10;//获取条数
	/**
	 * This is the same list the adapter was built with; the code here only changes it in place and
	 * then calls notifyDataSetChanged.
	 */
	private List<ImsNewsWebDatas> m_policyLists = new ArrayList<>();
	private PullRefreshListView m_listviewmeeting;//下拉刷新控件
	private String m_szKey = "";
	private String m_szType = "";
	@Override
	protected void initVariables() {
		// The key is read once, and every page request and all name highlighting use this value.
		m_szKey =getIntent().getStringExtra("key");
		m_adapter = new MeetingSearchAdapter(this, m_policyLists, R.layout.list_meeting_item);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("会议活动");
		m_listviewmeeting = (PullRefreshListView)getViewById(R.id.expert_search);
		m_listviewmeeting.setAdapter(m_adapter);
		m_listviewmeeting.setOnPullListener(new PullRefreshListView.OnPullListener() {
			
			@Override
			public void onRefresh() {
				setRefresh();//重新刷新
				
			}
			
			@Override
			public void onLoad() {
				//加载
				FetchExpert();
			}
		});
		m_listviewmeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final ImsNewsWebDatas model=m_policyLists.get(position);
				Intent intent = new Intent(MeetingSearchActivity.this,MeetingDetailActivity.class);
				intent.putExtra("meetingbaseid", model.BaseId);
				jumpActivity(intent);
			}
		});

	}
	
	/**
	 * 重新刷新
	 */
	private void setRefresh() {
		// Resetting to 1 makes the next successful response clear the list first, so a pull-down
		// replaces the rows instead of appending to them.
		m_nStartRow = 1;
		FetchExpert();
	}

	/**
	 * 搜索会议活动
	 */
	private void FetchExpert(){
		PolicyViewModel.FetchNewsDateils(MeetingSearchActivity.this, UtilHttpRequest.getINewsResources().SearchTypeNewses("meeting", "", m_szKey, "", m_nStartRow, m_nRowCount), new ResultObjectCallBack() {
			@Override
			public void onSuccess(Object object) {
				ImsNewsWeb result=(ImsNewsWeb)object;
				List<ImsNewsWebDatas> traysLists = result.datas.datas;
				if(!StringUtils.isEmpty(m_szKey)){
					// The converted key is kept in a local copy, so later pages still send the
					// user's key.
					String szKey = CMTool.cToe(m_szKey).toLowerCase();
				
					// Matching runs on the converted lower-case forms of both the name and the
					// key, so case differences do not stop a match, but the red markup is inserted
					// into the original name.
					for(int i=0; i<traysLists.size(); i++){
						String szLook = CMTool.cToe(traysLists.get(i).Name).toLowerCase();
						if(szLook.contains(szKey)){
							List<Integer> listIntegers = CMTool.getIndex(szLook, szKey);
							String szName = traysLists.get(i).Name;
							// Example: a key of length 2 found at indexes 0 and 5 of the converted
							// name gives the slices [5,7) and then [0,2) of the name, each
							// replaced by its SetRedText form.
							for(int j=listIntegers.size()-1;j>=0;j--){
								int end = listIntegers.get(j)+ szKey.length();
								String szReplace = szName.substring(listIntegers.get(j), end);
								// Only the slice at this index is wrapped; working from the last
								// match keeps earlier indexes valid.
								traysLists.get(i).Name =  traysLists.get(i).Name.substring(0, listIntegers.get(j)) + CMTool.SetRedText(szReplace) + traysLists.get(i).Name.substring(end);
							}
						}else{
							// When the converted name does not contain the converted key, this
							// falls back to a plain replace of the converted key in the raw name,
							// which changes only text that already matches it exactly.
							traysLists.get(i).Name =  traysLists.get(i).getName().replace(szKey, CMTool.SetRedText(szKey));
						}
					}
				}
				
				// Page 1 means a fresh search or a refresh, so the old rows are dropped before the
				// new ones are added.
				if(m_nStartRow  == 1){
					m_policyLists.clear();
				}
				m_policyLists.addAll(traysLists);
				m_nStartRow++;
				m_adapter.notifyDataSetChanged();
				onRefreshComplete();//刷新完成
				updateSuccessView();
				// A full page means more rows may follow: with 10 per page, 10 returned keeps
				// pull-up loading on, and 7 returned turns it off.
				if(traysLists.size() >= m_nRowCount){
					m_listviewmeeting.setHasMoreData(true);
				}else{
					m_listviewmeeting.setHasMoreData(false);
				}
			}
			@Override
			public void onFailure(String errorMsg) {
				// m_nStartRow is not advanced here, so the next pull retries the same page.
				CMTool.toast(errorMsg);
				onRefreshComplete();//刷新完成
				updateSuccessView();
			}
		});
	}

	@Override
	protected void loadData() {
		setRefresh();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_adapter.unregistEventBus();
	}
	@Override
	public int getMainLayout() {
		return R.layout.activity_expert_search;
	}
	/**
	 * 刷新完成
	 */
	private void onRefreshComplete(){
		m_listviewmeeting.setRefreshing(false);
		m_listviewmeeting.onRefreshComplete();
		m_listviewmeeting.onLoadComplete();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This receives the collection state from the detail page: the first row whose BaseId
		// equals the returned TechnologyID gets m_ulIsCollection set to 1 or 0 and the list is
		// redrawn, and a result with no data changes nothing.
		if(data != null){
			boolean isCollection = data.getBooleanExtra("isCollection", false);
			String	szTechnologyID = data.getStringExtra("TechnologyID");
			if(szTechnologyID.length()>0){
				for(ImsNewsWebDatas model : m_policyLists){
					if(model.BaseId.equals(szTechnologyID)){
						model.m_ulIsCollection = isCollection? 1L : 0L ;
						m_adapter.notifyDataSetChanged();
						break ;
					}
				}
			}
		}
	}
}
