/*
 * Shows paged course search results for the "key" extra and opens MoocActivity with the tapped
 * item's BaseId. FetchMooc runs the news search with the fixed categories "chuangye" and "muke",
 * the key, m_nStartRow and m_nRowCount. Pull-to-refresh resets m_nStartRow to 1 before fetching,
 * and load-more fetches with the current value. The adapter shares m_policyLists, so results
 * appear after notifyDataSetChanged.
 */
package cn.valvovik.activity.homePage.entrepreneurship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.R;
import cn.valvovik.adapter.ServerSearchAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.ImsNewsWeb;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 创业培训搜索结果（extra "key"），点开进入 MoocActivity
 */
public class MoocSearchActivity extends BaseActivity {
    private PullRefreshListView m_listviewNews;
    private ServerSearchAdapter m_adapter;
    /**
     * m_nStartRow starts at 1 and goes up by one per successful response, so it counts pages
     * rather than rows. m_nRowCount is the page size.
     */
    private int m_nStartRow = 1, m_nRowCount = 10;
    private String m_szKey = "";
    private List<ImsNewsWebDatas> m_policyLists = new ArrayList<>();

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        // The adapter is built on m_policyLists itself, which FetchMooc later clears and fills.
        m_adapter = new ServerSearchAdapter(this, m_policyLists, R.layout.list_meeting_item);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_expert_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("创业培训");
        m_listviewNews = (PullRefreshListView) getViewById(R.id.expert_search);
        m_listviewNews.setAdapter(m_adapter);
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                // Going back to 1 makes the next response replace the list instead of extending
                // it.
                m_nStartRow = 1;
                FetchMooc();
            }

            @Override
            public void onLoad() {
                FetchMooc();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoocSearchActivity.this, MoocActivity.class);
                intent.putExtra("id", m_policyLists.get(position).BaseId);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        FetchMooc();
    }

    private void FetchMooc() {
        PolicyViewModel.FetchNewsDateils(this, UtilHttpRequest.getINewsResources().SearchTypeNewses("chuangye", "muke", m_szKey, "", m_nStartRow, m_nRowCount), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                List<ImsNewsWebDatas> lstData = ((ImsNewsWeb) obj).datas.datas;
                // The first page replaces the list, on the first load or after a refresh. Later
                // pages append.
                if (m_nStartRow == 1) {
                    m_policyLists.clear();
                }
                m_policyLists.addAll(lstData);
                // Advanced only on success, so a failed load-more asks for the same page again.
                m_nStartRow++;
                m_adapter.notifyDataSetChanged();
                m_listviewNews.setRefreshing(false);
                m_listviewNews.onRefreshComplete();
                m_listviewNews.onLoadComplete();
                // A short page ends paging. With a page size of 10, a reply of 10 items keeps
                // load-more on, while a reply of 7 turns it off.
                m_listviewNews.setHasMoreData(lstData.size() >= m_nRowCount);
                updateSuccessView();
            }

            @Override
            public void onFailure(String szError) {
                CMTool.toast(szError);
                m_listviewNews.setRefreshing(false);
                m_listviewNews.onRefreshComplete();
                m_listviewNews.onLoadComplete();
                // The success view is shown even on failure, so rows already loaded stay visible
                // next to the error toast.
                updateSuccessView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's event-bus registration when the screen is destroyed.
        m_adapter.unregistEventBus();
    }
}
