/*
 * Shows a paged list of service-organization search results for a keyword taken from the intent,
 * and marks the matching text in each name with CMTool.SetRedText. loadData and pull-to-refresh
 * reset the page counter to 1 and fetch. Load-more fetches again with the current counter. Each
 * successful response either replaces the list (page 1) or extends it, then advances the counter
 * and uses the page size to decide whether more pages exist. Tapping a row opens the organization
 * screen. A returned intent carrying "TechnologyID" and "isCollection" updates the matching row's
 * collection flag.
 */
package cn.valvovik.activity.homePage.server;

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
import java.util.Iterator;
import java.util.List;

/**
 * 搜索服务机构列表
 */
public class ServerSearchListActivity extends BaseActivity
{
    private List<ImsNewsWebDatas> m_policyLists;
    private PullRefreshListView m_listviewmeeting;
    private MeetingSearchAdapter m_adapter;
    /**
     * The counter is sent as the start argument and grows by one per successful response, so it
     * counts pages, not rows: 1, 2, 3.
     */
    private int m_nStartRow = 1;
    /**
     * Page size sent with every request and also the end-of-data threshold: a page with fewer rows
     * than this switches load-more off.
     */
    private int m_nRowCount = 10;
    private String m_szKey = "";

    private String m_szType = "";

    public int getMainLayout()
    {
        return R.layout.activity_expert_search;
    }

    protected void initVariables()
    {
        m_policyLists = new ArrayList<ImsNewsWebDatas>();
        // The same keyword is sent with every search request and drives the highlighting in
        // onSuccess.
        m_szKey = getIntent().getStringExtra("key");
        m_adapter = new MeetingSearchAdapter(this, m_policyLists,R.layout.list_meeting_item);
    }

    protected void initViews(Bundle savedInstanceState)
    {
        setTitle("服务机构");
        m_listviewmeeting = (PullRefreshListView) getViewById(R.id.expert_search);
        m_listviewmeeting.setAdapter(m_adapter);
        m_listviewmeeting.setOnPullListener(new PullRefreshListView.OnPullListener()
        {
            @Override
            public void onRefresh()
            {
                setRefresh();
            }


            @Override
            public void onLoad()
            {
                FetchExpert();
            }
        });
        m_listviewmeeting.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // The click position indexes m_policyLists directly, so the list order must match
                // the adapter rows.
                ImsNewsWebDatas policy = (ImsNewsWebDatas) m_policyLists.get(position);
                Intent intent = new Intent(ServerSearchListActivity.this, ServerOrgActivity.class);
                // The BaseId sent here is what onActivityResult later matches against the returned
                // "TechnologyID".
                intent.putExtra("uid", policy.BaseId);
                jumpActivity(intent);
            }
        });

    }

    private void setRefresh()
    {
        // Setting the page back to 1 makes onSuccess clear the list before adding, so a refresh
        // replaces rows instead of appending them.
        m_nStartRow = 1;
        FetchExpert();
    }

    private void FetchExpert()
    {
        // The query is fixed to the "fuwu" / "FwOrganization" category, with the keyword, an empty
        // fourth argument, the page number and the page size.
        PolicyViewModel.FetchNewsDateils(this, UtilHttpRequest.getINewsResources().SearchTypeNewses("fuwu", "FwOrganization", m_szKey, "", m_nStartRow, m_nRowCount), new ResultObjectCallBack()
        {
            @Override
            public void onSuccess(Object result)
            {
                ImsNewsWeb newsList = (ImsNewsWeb) result;
                List<ImsNewsWebDatas> datas = newsList.datas.datas;
                if (!StringUtils.isEmpty(m_szKey))//将关键字高亮显示
                {
                    // The converted, lower-cased key is kept apart, so every later page request
                    // still sends the text from the intent.
                    String key = CMTool.cToe(m_szKey).toLowerCase();
                    for (int i = 0; i < datas.size(); i++)
                    {
                        // The name is converted the same way as the key, so the contains test
                        // compares like with like. The positions found in the converted name are
                        // then cut from the raw Name, so this relies on cToe and toLowerCase
                        // keeping character positions.
                        String name = CMTool.cToe(datas.get(i).Name).toLowerCase();
                        if (name.contains(key))
                        {
                            List<Integer> index = CMTool.getIndex(name, key);
                            String szSpName = datas.get(i).Name;
                            for (int j = index.size() - 1; j >= 0; j--)
                            {
                                // The matched text is cut from szSpName, the unmarked copy, so the
                                // mark wraps the name's own casing rather than the lower-cased
                                // key.
                                String szName = szSpName.substring(index.get(j), index.get(j) + key.length());
                                // Only the match at this position is marked; going from the last
                                // match keeps the earlier positions valid.
                                datas.get(i).Name = datas.get(i).Name.substring(0, index.get(j)) + CMTool.SetRedText(szName) + datas.get(i).Name.substring(index.get(j) + key.length());
                            }

                        }
                        else
                        {
                            // When the converted name has no match, this falls back to a plain
                            // case-sensitive replace of the converted key within the raw name,
                            // which changes nothing if it is absent there too.
                            datas.get(i).Name = datas.get(i).getName().replace(key, CMTool.SetRedText(key));
                        }
                    }
                }

                // Page 1 means this response answers a refresh, so the old rows are dropped first.
                if (1 == m_nStartRow)
                {
                    m_policyLists.clear();
                }
                m_policyLists.addAll(datas);
                m_nStartRow++;
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // For example, with a page size of 10, a page of 10 rows keeps load-more on and a
                // page of 7 turns it off.
                if(datas.size()>=m_nRowCount){
                    m_listviewmeeting.setHasMoreData(true);
                }else{
                    m_listviewmeeting.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String result)
            {
                // Failure shows a toast and ends the refresh and load states. The page number does
                // not advance.
                CMTool.toast(result);
                onRefreshComplete();
            }
        });
    }

    @Override
    protected void loadData()
    {
        setRefresh();
    }


    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the adapter's event-bus registration when the screen is destroyed.
        m_adapter.unregistEventBus();
    }

    private void onRefreshComplete()
    {
        m_listviewmeeting.setRefreshing(false);
        m_listviewmeeting.onRefreshComplete();
        m_listviewmeeting.onLoadComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the opened screen finished without setting a result, and then nothing
        // changes.
        if (data != null)
        {
            boolean bcollection = data.getBooleanExtra("isCollection", false);
            String szuserID = data.getStringExtra("TechnologyID");

            if (szuserID != null && szuserID.length() > 0)
            {
                for(ImsNewsWebDatas news : m_policyLists){
                    if(news.BaseId.equals(szuserID)){
                        // Only the first row with that BaseId is updated, then the loop stops, and
                        // the adapter redraws.
                        news.m_ulIsCollection = bcollection ? 1 : 0;
                        m_adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
