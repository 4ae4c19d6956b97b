/*
 * Shows a paged, pull-to-refresh list of investment organisations found for a search key passed in
 * the intent, and opens InvestOrgActivity for a tapped row. Both loadData and a pull-to-refresh
 * reset the page counter to 1 before fetching, while loading more reuses the current counter. Each
 * successful response highlights the key inside the result names, then either replaces or extends
 * the shared list behind the adapter. It then advances the counter and tells the list view whether
 * another page may exist.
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

public class InvestOrgSearchActivity extends BaseActivity {

    private ServerSearchAdapter m_adapter;
    private PullRefreshListView m_listviewNews;
    /**
     * Increased by one after each successful fetch, so it works as a page index; the value 1 means
     * the next result replaces the list instead of being appended.
     */
    private int m_nStartRow = 1;
    /**
     * Page size; a response shorter than this is taken as the last page.
     */
    private int m_nRowCount = 10;
    private String m_szKey = "";
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<ImsNewsWebDatas> m_policyLists = new ArrayList<>();
    private boolean m_bCompany = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // Search key; when it is empty, the results are shown without highlighting.
        m_szKey = getIntent().getStringExtra("key");
        m_adapter = new ServerSearchAdapter(this, m_policyLists, R.layout.list_meeting_item);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("投资机构");
        m_listviewNews = (PullRefreshListView) getViewById(R.id.expert_search);
        m_listviewNews.setAdapter(m_adapter);
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchSpace();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new HidePopEntity("-1"));
                Intent intent = new Intent(InvestOrgSearchActivity.this, InvestOrgActivity.class);
                // The tapped position indexes m_policyLists directly, and its BaseId is what
                // InvestOrgActivity receives as "id".
                intent.putExtra("id", m_policyLists.get(position).BaseId);
                jumpActivity(intent);
            }
        });
    }

    /**
     * Resets to the first page, so the success handler clears the old rows before adding the new
     * ones.
     */
    private void setRefresh(){
        m_nStartRow = 1;
        FetchSpace();
    }

    /**
     * 获取资源
     */
    private void FetchSpace() {
        PolicyViewModel.FetchNewsDateils(this,
                UtilHttpRequest.getINewsResources().SearchTypeNewses("chuangye", "tzjigou", m_szKey, "", m_nStartRow, m_nRowCount),
                new ResultObjectCallBack() {
                    @Override
                    public void onSuccess(Object model) {
                        List<ImsNewsWebDatas> lists = ((ImsNewsWeb) model).datas.datas;
                        if (!StringUtils.isEmpty(m_szKey)) {
                            //满足标红要求
                            String key = CMTool.cToe(m_szKey).toLowerCase();
                            for (int i = 0; i < lists.size(); i++) {
                                String name = CMTool.cToe(lists.get(i).Name).toLowerCase();
                                if (name.contains(key)) {
                                    // Offsets found in the converted name are applied to the
                                    // original Name, which relies on the conversion keeping string
                                    // length.
                                    List<Integer> listPosition = CMTool.getIndex(name, key);
                                    String str_new = lists.get(i).Name;
                                    // Matches are wrapped from last to first so the inserted
                                    // markup never shifts earlier offsets; for "abcab" with key
                                    // "ab" (positions 0 and 3), position 3 is wrapped first and
                                    // position 0 stays valid.
                                    for (int j = listPosition.size() - 1; j >= 0; j--) {
                                        // The slice is taken from str_new, the unmodified name, so
                                        // the highlighted text keeps its original casing.
                                        String str = str_new.substring(listPosition.get(j), listPosition.get(j) + key.length());
                                        lists.get(i).Name = lists.get(i).Name.substring(0, listPosition.get(j)) + CMTool.SetRedText(str) + lists.get(i).Name.substring(listPosition.get(j) + key.length());
                                    }
                                } else {
                                    // No converted match was found, so this falls back to a plain
                                    // replace of the lowercased key.
                                    lists.get(i).Name = lists.get(i).getName().replace(key, CMTool.SetRedText(key));
                                }
                            }
                        }
                        if (m_nStartRow == 1)
                            m_policyLists.clear();
                        m_policyLists.addAll(lists);
                        m_nStartRow += 1;
                        m_adapter.notifyDataSetChanged();
                        onRefreshComplete();
                        updateSuccessView();
                        // A full page suggests more data: 10 rows returned out of 10 enables
                        // loading more, while 7 disables it.
                        if (lists.size() >= m_nRowCount) {
                            m_listviewNews.setHasMoreData(true);
                        } else {
                            m_listviewNews.setHasMoreData(false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the counter is not advanced, so the next load asks for the
                        // same page again.
                        CMTool.toast(msg);
                        onRefreshComplete();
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
     * Ends the refresh and load-more indicators together, whichever one started the fetch.
     */
    private void onRefreshComplete() {
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }
}
