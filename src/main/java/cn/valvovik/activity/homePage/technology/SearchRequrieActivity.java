/*
 * Lists technology-demand search results for the "key" passed in the intent, one page at a time,
 * with the key marked in each item's name. loadData and pull-to-refresh reset m_nStartRow to 1 and
 * fetch, while load-more fetches with the current m_nStartRow. Each reply is added to
 * m_policyLists, which the adapter shows, after the list is cleared for the first page. Tapping a
 * row opens TechnologyViewActivity for that item.
 */
package cn.valvovik.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.valvovik.R;
import cn.valvovik.adapter.TechnologySearchAdapter;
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

public class SearchRequrieActivity extends BaseActivity {

	private PullRefreshListView m_listviewNews;

	/**
	 * Page number passed as the start row: it begins at 1 and advances by one per loaded page, not
	 * by m_nRowCount.
	 */
	private int m_nStartRow = 1;
	private int m_nRowCount = 10;
	private TechnologySearchAdapter m_adapter;
	private String m_szKey = "";
	private String m_szType = "";
	/**
	 * This list is handed to the adapter in initVariables and changed in place, so
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private List<ImsNewsWebDatas> m_policyLists = new ArrayList<ImsNewsWebDatas>();

	@Override
	public int getMainLayout() {
		return R.layout.activity_expert_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initVariables() {
		// The key is sent with every page request and also drives the name highlighting.
		m_szKey = getIntent().getStringExtra("key");
		m_adapter = new TechnologySearchAdapter(this, m_policyLists, R.layout.list_top_news_item, false, false);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("技术需求");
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

		m_listviewNews.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Posts HidePopEntity("-1") on EventBus before the detail page opens.
				EventBus.getDefault().post(new HidePopEntity("-1"));

				ImsNewsWebDatas imsNewsWebDatas = m_policyLists.get(position);
				Intent intent = new Intent(SearchRequrieActivity.this, TechnologyViewActivity.class);
				// The detail page gets the item's BaseId, the fixed type "require" and its
				// bookmark flag, and is started for a result with request code 0.
				intent.putExtra("technologyid", imsNewsWebDatas.BaseId);
				intent.putExtra("technologytype", "require");
				intent.putExtra("isCollection", imsNewsWebDatas.m_ulIsCollection);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});

	}

	private void setRefresh() {
		// Resetting to page 1 makes the next reply clear the list instead of appending.
		m_nStartRow = 1;
		FetchTechnology();
	}

	private void FetchTechnology() {
		// Searches category "jishu" / "JsDemand" with the key, an empty fourth argument, the
		// current page and a page size of 10.
		PolicyViewModel.FetchNewsDateils(
				SearchRequrieActivity.this,
				UtilHttpRequest.getINewsResources().SearchTypeNewses("jishu", "JsDemand", m_szKey, "", m_nStartRow,
						m_nRowCount), new ResultObjectCallBack() {

					@Override
					public void onSuccess(Object result) {
						ImsNewsWeb imsNewsWeb = (ImsNewsWeb) result;
						List<ImsNewsWebDatas> datas = imsNewsWeb.datas.datas;

						// highlight the search key in each name
						if (!StringUtils.isEmpty(m_szKey)) {
							// The key is converted and lowercased for matching only, so later
							// page requests send m_szKey as given.
							String szKey = CMTool.cToe(m_szKey).toLowerCase();
							// Positions found in the CMTool.cToe-converted, lowercased name are
							// used to cut key-length pieces from the original Name, so each
							// spelling is wrapped with CMTool.SetRedText as written: with key
							// "ab", Name "xAbyab" and positions 1 and 4, the pieces "Ab" and "ab"
							// are each replaced.
							for (int i = 0; i < datas.size(); i++) {

								String name = CMTool
										.cToe(datas.get(i).Name)
										.toLowerCase();
								if (name.contains(szKey)) {
									List<Integer> list = CMTool.getIndex(name, szKey);
									String szhh = datas.get(i).Name;
									List<String> marked = new ArrayList<String>();
									for (int j = 0; j < list.size(); j++) {
										String str = szhh.substring(list.get(j), list.get(j)
												+ szKey.length());
										// replace() already covers every occurrence of this spelling
										if (marked.contains(str)) {
											continue;
										}
										marked.add(str);
										datas.get(i).Name = datas.get(i).Name.replace(str,
												CMTool.SetRedText(str));
									}
								} else {
									// When the converted name lacks the key, the lowercased key is
									// still replaced in the original name.
									datas.get(i).Name = datas.get(i).getName().replace(szKey,
											CMTool.SetRedText(szKey));
								}
							}
						}
						if (m_nStartRow == 1) {
							m_policyLists.clear();
						}
						m_policyLists.addAll(datas);
						m_nStartRow++;
						m_adapter.notifyDataSetChanged();
						onRefreshComplete();
						updateSuccessView();
						// A full page of 10 or more items leaves load-more on, and a shorter page
						// turns it off.
						if (datas.size() >= m_nRowCount) {
							m_listviewNews.setHasMoreData(true);
						} else {
							m_listviewNews.setHasMoreData(false);
						}
					}

					@Override
					public void onFailure(String msg) {
						// On failure the list and m_nStartRow stay as they are, so the next load
						// asks for the same page again.
						CMTool.toast(msg);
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
		// The adapter's EventBus registration is removed when this activity is destroyed.
		m_adapter.unregistEventBus();
	}

	private void onRefreshComplete() {
		// Stops all three indicators (refreshing flag, pull-refresh and load-more), whichever one
		// started the fetch.
		m_listviewNews.setRefreshing(false);
		m_listviewNews.onRefreshComplete();
		m_listviewNews.onLoadComplete();
	}

}
