/*
 * Shows a paged, pull-to-refresh list of technology-supply search results for a keyword taken from
 * the launching intent. loadData and the refresh gesture reset the page counter to 1 and call
 * FetchExpert, and pulling for more calls it with the current counter. Each success highlights the
 * keyword in result names, replaces the shared list on page 1 or appends to it otherwise, advances
 * the counter and sets whether more pages may exist. Tapping a row opens the detail screen, and
 * the collection flag it returns is written back into the matching entry.
 */
package cn.valvovik.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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

/**
 * 搜索技术供应
 * <p>
 */

public class SearchSupplyActivity extends BaseActivity {

    private TechnologySearchAdapter m_adapter;// 搜索结果列表适配器
    private PullRefreshListView m_listviewNews;// 搜索结果列表
    /**
     * 1-based page number sent with the next request; setRefresh resets it to 1 and each
     * successful load advances it by one, so a failed load retries the same page.
     */
    private int m_nStartRow = 1;// 开始页
    /**
     * Page size; a response with at least this many rows is taken to mean another page may follow.
     */
    private int m_nRowCount = 10;// 每页显示数量
    private String m_szKey = "";
    private String m_szType = "";

    /**
     * Backing list handed to the adapter, so edits here appear after notifyDataSetChanged; item
     * clicks and onActivityResult read it directly.
     */
    private List<ImsNewsWebDatas> m_policyLists = new ArrayList<>();// 搜索结果数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // Used both as the query term in every request and as the text highlighted in result
        // names.
        m_szKey = getIntent().getStringExtra("key");
        m_adapter = new TechnologySearchAdapter(this, m_policyLists, R.layout.list_top_news_item, false, true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("技术供应");
        m_listviewNews = (PullRefreshListView) getViewById(R.id.expert_search);
        m_listviewNews.setAdapter(m_adapter);
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchExpert();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Broadcasts a HidePopEntity with "-1" on the default EventBus before leaving this
                // screen.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsNewsWebDatas pModel = m_policyLists.get(position);
                Intent pIntent = new Intent(SearchSupplyActivity.this, TechnologyViewActivity.class);
                pIntent.putExtra("technologyid", pModel.BaseId);
                pIntent.putExtra("technologytype", "supply");
                pIntent.putExtra("isCollection", pModel.m_ulIsCollection);
                // Request code 0 plus the isCollection extra let onActivityResult update this
                // row's collection state when the detail screen returns.
                startActivityForResult(pIntent, 0);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    /**
     * 设置刷新
     */
    private void setRefresh() {
        // Back to page 1 makes the next success clear the old results instead of appending to
        // them.
        m_nStartRow = 1;

        FetchExpert();
    }

    /**
     * 获取技术供应搜索结果
     */
    private void FetchExpert() {
        ResultObjectCallBack pResultObjectCallBack = new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object object) {

                ImsNewsWeb pModel = (ImsNewsWeb) object;
                // Rows for this page; their Name fields are rewritten in place before they join
                // the shared list.
                List<ImsNewsWebDatas> pLists = pModel.datas.datas;
                // 将名称中的关键字标红
                if (!StringUtils.isEmpty(m_szKey)) {
                    // Key and names both go through CMTool.cToe and lower-casing so matching
                    // ignores case; match offsets found in the converted name are then applied to
                    // the original Name.
                    String szKey = CMTool.cToe(m_szKey).toLowerCase();

                    for (int i = 0; i < pLists.size(); i++) {
                        String Name = CMTool.cToe(pLists.get(i).Name).toLowerCase();
                        if (Name.contains(szKey)) {
                            List<Integer> indexList = CMTool.getIndex(Name, szKey);
                            String Name1 = pLists.get(i).Name;
                            // Walks the offsets from last to first: each splice takes the
                            // untouched prefix from Name1 and the suffix from the current Name,
                            // which already holds the later highlighted matches. Example: key "ab"
                            // in "abxab" gives offsets 0 and 3; offset 3 is wrapped first, then 0,
                            // and neither splice shifts the other's position.
                            for (int j = indexList.size() - 1; j >= 0; j--) {
                                int nStart = indexList.get(j);
                                int nEnd = nStart + szKey.length();
                                String Name2 = Name1.substring(nStart, nEnd);
                                pLists.get(i).Name = Name1.substring(0, nStart) + CMTool.SetRedText(Name2) + pLists.get(i).Name.substring(nEnd);
                            }
                        } else {
                            // With no case-insensitive match, a literal replace of the converted
                            // key is tried on getName().
                            pLists.get(i).Name = pLists.get(i).getName().replace(szKey, CMTool.SetRedText(szKey));
                        }
                    }
                }
                // Page 1 (a fresh load or pull-to-refresh) replaces the list; later pages append.
                if (m_nStartRow == 1) {
                    m_policyLists.clear();
                }
                m_policyLists.addAll(pLists);
                m_nStartRow++;
                m_adapter.notifyDataSetChanged();

                onRefreshComplete();
                updateSuccessView();

                // Example: 10 rows with m_nRowCount 10 keeps load-more enabled, 7 rows turns it
                // off; an exactly full last page leaves it on until a later request returns fewer
                // rows.
                if (pLists.size() >= m_nRowCount) {
                    m_listviewNews.setHasMoreData(true);
                } else {
                    m_listviewNews.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                //错误信息
                CMTool.toast(errorMsg);
                // Stops the refresh and load indicators only; the page counter and list keep their
                // values.
                onRefreshComplete();
            }
        };

        // 获取搜索结果列表请求接口
        PolicyViewModel.FetchNewsDateils(this,
                UtilHttpRequest.getINewsResources().SearchTypeNewses("jishu", "JsSupply", m_szKey, "", m_nStartRow, m_nRowCount),
                pResultObjectCallBack);
    }

    @Override
    protected void loadData() {

        setRefresh();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_expert_search;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Has the adapter drop its event-bus registration when the screen is destroyed.
        m_adapter.unregistEventBus();
    }

    /**
     * 加载完毕后刷新界面
     */
    private void onRefreshComplete() {
        // Clears the pull-to-refresh and load-more indicators together, since either gesture may
        // have started the request.
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Collection state and id returned by the detail screen; the id must be non-null here,
            // as length() is called on it.
            boolean isCollection = data.getBooleanExtra("isCollection", false);
            String technologyID = data.getStringExtra("TechnologyID");
            if (technologyID.length() > 0) {
                // Only the first entry with that BaseId gets the new flag (1 collected, 0 not);
                // the loop stops there.
                for (ImsNewsWebDatas pModel : m_policyLists) {
                    if (pModel.BaseId.equals(technologyID)) {
                        pModel.m_ulIsCollection = isCollection == true ? 1 : 0;
                        m_adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

        }

    }


}
