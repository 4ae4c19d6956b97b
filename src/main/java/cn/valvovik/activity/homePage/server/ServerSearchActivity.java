/*
 * Searches service products by the key passed in the Intent and lists them page by page in a
 * pull-to-refresh list. Matching parts of each name are wrapped with CMTool.SetRedText to
 * highlight them. A refresh resets paging to 1, and each successful response appends a page and
 * advances the counter. Tapping a row hides popups through an EventBus event and opens
 * ServerDetailActivity for that item's BaseId.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.R;
import cn.valvovik.adapter.ServerSearchAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNewsWeb;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: ServerSearchActivity.java
 * @Description: 搜索服务产品
 */
public class ServerSearchActivity extends BaseActivity {

	@Override
	public int getMainLayout() {
		return R.layout.activity_expert_search;
	}

	private PullRefreshListView m_listviewNews;
	private ServerSearchAdapter m_adapter;
	/**
	 * Advanced by one after each successful page, so it counts pages starting from 1 rather than
	 * row offsets.
	 */
	private int m_nStartRow = 1;
	private int m_nRowCount = 10;
	private String m_szKey = "";
	private List<ImsNewsWebDatas> m_policyLists = new ArrayList<ImsNewsWebDatas>();
	private boolean m_bCompany = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initVariables() {
		m_szKey = getIntent().getStringExtra("key");
		// The adapter is built over m_policyLists itself, so changing that list and calling
		// notifyDataSetChanged updates the screen.
		m_adapter = new ServerSearchAdapter(this, m_policyLists, R.layout.list_meeting_item);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("服务产品");
		m_listviewNews = getViewById(R.id.expert_search);
		m_listviewNews.setAdapter(m_adapter);
		m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();

			}

			@Override
			public void onLoad() {
				FetchTechnology();

			}
		});

		m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				EventBus.getDefault().post(new HidePopEntity("-1"));
				Intent intent = new Intent(ServerSearchActivity.this, ServerDetailActivity.class);
				// The click position is used directly as the index into m_policyLists.
				intent.putExtra("serverid", m_policyLists.get(arg2).BaseId);
				jumpActivity(intent);
			}
		});

	}

	// 设置刷新
	private void setRefresh() {
		m_nStartRow = 1;
		FetchTechnology();
	}

	/**
	 * 加载数据
	 */
	private void FetchTechnology() {
		PolicyViewModel.FetchNewsDateils(this,
				UtilHttpRequest.getINewsResources().SearchTypeNewses("fuwu", "FwService", m_szKey, "", m_nStartRow, m_nRowCount), new ResultObjectCallBack() {

					@Override
					public void onSuccess(Object response) {
						ImsNewsWeb policyModelList = (ImsNewsWeb) response;
						List<ImsNewsWebDatas> policyList = policyModelList.datas.datas;
						if (!StringUtils.isEmpty(m_szKey)) {
							// The converted lower-case form of the key is used for matching only,
							// so later page requests still send the original key.
							String szKey = CMTool.cToe(m_szKey).toLowerCase();
							for (int i = 0; i < policyList.size(); i++) {
								String szPostKey = CMTool.cToe(policyList.get(i).Name)
										.toLowerCase();
								boolean bContain = szPostKey.contains(szKey);
								if (bContain) {
									// Indexes are found in the converted lower-case name, so
									// matching ignores case.
									List<Integer> indexLists = CMTool.getIndex(szPostKey, szKey);
									String name = policyList.get(i).Name;
									// Walks the matches from last to first so that inserting
									// markup never shifts a match still to be processed. With name
									// "abcab" and key "ab", index 3 is wrapped before index 0.
									for (int j = indexLists.size() - 1; j >= 0; j--) {
										// The highlighted slice comes from the unmodified name
										// snapshot, so it keeps its original case.
										String postRed = name.substring(indexLists.get(j), indexLists.get(j) + szKey.length());
										policyList.get(i).Name = policyList.get(i).Name.substring(0, indexLists.get(j)) + CMTool.SetRedText(postRed) + policyList.get(i).Name.substring(indexLists.get(j) + szKey.length());
									}
								} else {
									policyList.get(i).Name = policyList.get(i).getName()
											.replace(szKey, CMTool.SetRedText(szKey));
								}

							}
						}
						// Only a page-1 response clears the list, so a refresh replaces the
						// contents while load-more appends to them.
						if (m_nStartRow == 1) {
							m_policyLists.clear();
						}
						m_policyLists.addAll(policyList);
						m_nStartRow++;
						m_adapter.notifyDataSetChanged();
						onRefreshComplete();
						updateSuccessView();
						// A full page suggests more may exist. With ten rows per page, a reply of
						// 7 turns load-more off.
						if (policyList.size() >= m_nRowCount) {
							m_listviewNews.setHasMoreData(true);
						} else {
							m_listviewNews.setHasMoreData(false);
						}

					}

					@Override
					public void onFailure(String error) {
						// Failure leaves m_nStartRow unchanged, so the next load asks for the same
						// page again.
						CMTool.toast(error);
						onRefreshComplete();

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

	/**
	 * Ends both the refresh and the load-more indicators, since either one may have triggered the
	 * fetch.
	 */
	private void onRefreshComplete() {
		m_listviewNews.setRefreshing(false);
		m_listviewNews.onRefreshComplete();
		m_listviewNews.onLoadComplete();
	}
}
