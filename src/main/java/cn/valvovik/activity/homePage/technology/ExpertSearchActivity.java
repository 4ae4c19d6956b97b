/*
 * Shows a paged, pull-to-refresh list of search results for the key passed in the intent, with
 * matches in each result's name highlighted. The initial load and pull-down reset the page counter
 * to 1 and fetch, while pull-up fetches with the current counter. Each successful response
 * rewrites names with highlight markup when a key is set, replaces or extends the shared list,
 * prefixes relative image paths, and decides from the page size whether more can be loaded.
 * Tapping a row opens the detail screen for that entry's id.
 */
package cn.valvovik.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.R;
import cn.valvovik.adapter.ExpertSearchAdapter;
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

public class ExpertSearchActivity extends BaseActivity {
	private ExpertSearchAdapter m_adapter;
	private PullRefreshListView m_listviewNews;
	/**
	 * Page number sent with each request; it is reset to 1 on refresh and advanced by one only
	 * after a successful fetch, so a value of 1 also tells the success handler to replace the
	 * list.
	 */
	private int m_nStartRow = 1;
	private int m_nRowCount = 10;
	private String m_szKey = "";
	private List<ImsNewsWebDatas> m_policyLists = new ArrayList<>();
	private boolean m_bCompany = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	protected void initVariables() {
		m_szKey = getIntent().getStringExtra("key");
		m_adapter = new ExpertSearchAdapter(this, m_policyLists);
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_expert_search;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		if (m_bCompany)
			setTitle("企业");
		else
			setTitle("专家智库");

		m_listviewNews = (PullRefreshListView) getViewById(R.id.expert_search);
		// 设置适配器
		m_listviewNews.setAdapter(m_adapter);

		// 设置上拉/下拉监听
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
			public void onItemClick(AdapterView<?> adapterView, View view, int nPosition, long l) {
				// A HidePopEntity is posted on the default EventBus before the detail screen is
				// opened.
				EventBus.getDefault().post(new HidePopEntity("-1"));
				ImsNewsWebDatas newsWeb = m_policyLists.get(nPosition);
				Intent intent = new Intent(ExpertSearchActivity.this, ExpertViewActivity.class);
				intent.putExtra("expertid", newsWeb.BaseId);
				jumpActivity(intent);
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void setRefresh() {
		// Resetting the counter before fetching makes the success handler clear the old rows
		// instead of appending to them.
		m_nStartRow = 1;
		FetchTechnology();
	}
	private void FetchTechnology() {
		PolicyViewModel.FetchNewsDateils(this, UtilHttpRequest.getINewsResources().SearchTypeNewses("zhuanjia", "", m_szKey, "", m_nStartRow, m_nRowCount), new ResultObjectCallBack() {
			@Override
			public void onSuccess(Object model) {
				ImsNewsWeb newswebCompany = (ImsNewsWeb) model;
				List<ImsNewsWebDatas> lst = newswebCompany.datas.datas;

				if (!StringUtils.isEmpty(m_szKey))
				{
					// szKey holds the converted, lower-case key. Later page requests still send
					// m_szKey as given.
					String szKey = CMTool.cToe(m_szKey);
					szKey = szKey.toLowerCase();
					for (int i = 0; i < lst.size(); i++)
					{
						String szName = CMTool.cToe(lst.get(i).Name);
						szName = szName.toLowerCase();
						// When the converted name does not contain the converted key, the fallback
						// below replaces the key text directly in the original name instead.
						if (szName.contains(szKey))
						{
							// Example: if getIndex returns [1, 5] for key "ab", the span at 5 is
							// wrapped first and then the one at 1, each ending at index+2, so the
							// earlier index still points at unchanged text while the later part of
							// the name grows.
							List<Integer> lstIndex = CMTool.getIndex(szName, szKey);
							String szTemp = lst.get(i).Name;
							for (int h = lstIndex.size() - 1; h >= 0; h--)
							{
								// The span is cut from the original name, so the highlight keeps
								// the name's own characters and case. Spans are wrapped in place, from
								// the last one back, so wrapped text is not matched again.
								int nEnd = lstIndex.get(h) + szKey.length();
								String szText = szTemp.substring(lstIndex.get(h), nEnd);
								String szHightText = CMTool.SetRedText(szText);
								lst.get(i).Name = szTemp.substring(0, lstIndex.get(h)) + szHightText + lst.get(i).Name.substring(nEnd);
							}

						}
						else
							lst.get(i).Name = lst.get(i).getName().replace(szKey, CMTool.SetRedText(szKey));
					}
				}
				if (m_nStartRow == 1) {
					m_policyLists.clear();
				}
				m_policyLists.addAll(lst);
				// 为站内相对图片路径补全站点地址
				for (ImsNewsWebDatas newswebdatas : lst) {
					// The loop edits the same objects that were just added to m_policyLists, so
					// the prefixed paths appear once the adapter is notified below.
					if (!StringUtils.isEmpty(newswebdatas.ImagePath) && newswebdatas.ImagePath.contains("/Content/images")){
						newswebdatas.ImagePath="http://www.portal.example/"+newswebdatas.ImagePath;
					}
				}
				m_nStartRow++;
				m_adapter.notifyDataSetChanged();
				onRefreshComplete();
				updateSuccessView();
				// A full page of m_nRowCount (10) rows means another page may exist; fewer rows,
				// including an empty page, stop further loads.
				if (lst.size() >= m_nRowCount) {
					// 有下一页
					m_listviewNews.setHasMoreData(true);
				} else {
					// 没有下一页
					m_listviewNews.setHasMoreData(false);
				}

			}

			// m_nStartRow is left unchanged here, so the next pull-up requests the same page
			// again.
			@Override
			public void onFailure(String msg) {
				// Failure shows a toast and ends the refresh and load states.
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
		// The adapter's EventBus registration is released together with the activity.
		m_adapter.unregistEventbus();
	}
	/**
	 * One method ends both the pull-down and the pull-up indicators, because the same fetch serves
	 * refresh and load.
	 */
	private void onRefreshComplete() {
		m_listviewNews.setRefreshing(false);
		m_listviewNews.onRefreshComplete();
		m_listviewNews.onLoadComplete();
	}
}
