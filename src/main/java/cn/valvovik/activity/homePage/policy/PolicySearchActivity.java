/*
 * Shows a paged list of policy search results for a key and a category label taken from the
 * Intent, fetched through PolicyViewModel with the "zhengce" search and shown by
 * NewsSearchWebAdapter in a pull-to-refresh list. initVariables maps the label to a search field,
 * and loadData rewrites the label and fetches page 1 through setRefresh. Pull-down also goes
 * through setRefresh, while pull-up fetches the page at the current cursor. m_nStartRow is the
 * page cursor these paths share: each successful fetch highlights the key in the result names,
 * replaces the list on page 1 or appends otherwise, and advances the cursor by one. Tapping an
 * item opens NewsDetailsActivity, and the result Intent it returns updates that item's collection
 * flag in place.
 */
package cn.valvovik.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.R;
import cn.valvovik.adapter.NewsSearchWebAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.ImsNewsWeb;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PolicySearchActivity extends BaseActivity {

    // 所有的控件
    private NewsSearchWebAdapter m_adapter;
    private PullRefreshListView m_listviewNews;
    /**
     * Holds ImsNews rows appended by FetchPolicy; the list view's adapter is built on
     * m_policyLists instead.
     */
    private List<ImsNews> m_policyList = new ArrayList<>();
    /**
     * 1-based page number sent by FetchPolicys: setRefresh resets it to 1, and each success adds
     * one, so a refresh then two loads request pages 1, 2 and 3.
     */
    private int m_nStartRow = 1;
    /**
     * Page size; a page returning fewer rows than this ends further pull-up loading.
     */
    private int m_nRowCount = 10;
    private String m_szKey = "";
    private String m_szType = "";
    /**
     * Search field sent with "zhengce": "申报快讯" gives "ShenBao", the other two labels give an empty
     * field, and any other label keeps the initial empty string.
     */
    private String m_szField = "";
    /**
     * Backing data for the adapter and for item clicks, so a tapped position indexes straight into
     * it.
     */
    private List<ImsNewsWebDatas> m_policyLists = new ArrayList<>();


    @Override
    public int getMainLayout() {
        return R.layout.activity_policy_search;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        m_szType = getIntent().getStringExtra("type");
        // The guard is needed because a missing "type" extra gives null, and a switch on a null
        // String throws.
        if (!TextUtils.isEmpty(m_szType)) {
            switch (m_szType) {
                case "申报快讯":
                    m_szField = "ShenBao";
                    break;
                case "最新政策":
                    m_szField = "";
                    break;
                case "政策资讯":
                    m_szField = "";
                    break;
            }
        }
        m_adapter = new NewsSearchWebAdapter(PolicySearchActivity.this, m_policyLists, R.layout.list_top_news_item, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_adapter.unregistEventBus();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szType);
        m_listviewNews = (PullRefreshListView) getViewById(R.id.list_news);
        m_listviewNews.setAdapter(m_adapter);
        // Pull-down restarts from page 1 and pull-up requests the page m_nStartRow points at.
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchPolicys();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts HidePopEntity("-1") on the default EventBus before leaving, for any
                // subscriber that shows a popup.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsNewsWebDatas info = m_policyLists.get(position);
                Intent intent = new Intent(PolicySearchActivity.this, NewsDetailsActivity.class);
                // onActivityResult later reads "newsid" and "isCollection" back from the result
                // Intent to update this row.
                intent.putExtra("newsid", info.BaseId);
                // Sends m_szType as it stands after loadData, so "最新政策" reaches the detail screen
                // as "政策快讯".
                intent.putExtra("type", m_szType);
                intent.putExtra("place", "");
                intent.putExtra("department", "");
                intent.putExtra("province", "");
                intent.putExtra("city", "");
                intent.putExtra("isCollection", info.m_ulIsCollection);
                jumpActivity(intent);
            }
        });
    }

    private void setRefresh() {
        m_nStartRow = 1;
        FetchPolicys();
    }

    private void FetchPolicys() {
        // Arguments are the fixed "zhengce" search, the field from initVariables, the raw key, an
        // empty fourth value, the page number and the page size.
        PolicyViewModel.FetchNewsDateils(this, UtilHttpRequest.getINewsResources().SearchTypeNewses("zhengce", m_szField, m_szKey, "", m_nStartRow, m_nRowCount), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                ImsNewsWeb imsNewsWeb = (ImsNewsWeb) data;
                List<ImsNewsWebDatas> reNewsWebDatas = imsNewsWeb.datas.datas;
                // Highlights the key in each returned name. The key is normalized with cToe and
                // lowercased for matching only, so later page requests send m_szKey as given.
                if (!StringUtils.isEmpty(m_szKey)) {
                    String szKey = CMTool.cToe(m_szKey).toLowerCase();
                    for (int j = 0; j < reNewsWebDatas.size(); j++) {
                        String lowerKeyWrod = CMTool.cToe(reNewsWebDatas.get(j).Name).toLowerCase();
                        if (lowerKeyWrod.contains(szKey)) {
                            List<Integer> positionList = CMTool.getIndex(lowerKeyWrod, szKey);
                            String content = reNewsWebDatas.get(j).Name;
                            for (int i = positionList.size() - 1; i >= 0; i--) {
                                int nEnd = positionList.get(i) + szKey.length();
                                String NameRange = content.substring(positionList.get(i), nEnd);
                                // Each match is wrapped at its own position, from the last one
                                // back, so text already wrapped is not matched again.
                                reNewsWebDatas.get(j).Name = content.substring(0, positionList.get(i)) + CMTool.SetRedText(NameRange) + reNewsWebDatas.get(j).Name.substring(nEnd);
                            }
                        } else {
                            // When the normalized name lacks the key, a literal replace of the
                            // normalized key is still tried on the original Name.
                            reNewsWebDatas.get(j).Name = reNewsWebDatas.get(j).getName().replace(szKey, CMTool.SetRedText(szKey));
                        }
                    }
                }
                // Page 1 replaces the old rows; later pages append to them.
                if (m_nStartRow == 1) {
                    m_policyLists.clear();
                }
                m_policyLists.addAll(reNewsWebDatas);
                m_nStartRow = m_nStartRow + 1;
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A full page means more may follow: with 10 per page, 10 rows keep loading on and
                // 7 rows switch it off.
                if (reNewsWebDatas.size() >= m_nRowCount) {
                    m_listviewNews.setHasMoreData(true);
                } else {
                    m_listviewNews.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String error) {
                // The list and m_nStartRow stay unchanged, so the next pull-up retries the same
                // page.
                CMTool.toast(error);
                onRefreshComplete();
                updateSuccessView();
            }
        });
    }

    /**
     * Uses SearchTypeNews with the category label and treats m_nStartRow as a row offset: it
     * clears only at 0 and advances by the rows received, so starting at 1 with 10 rows gives 11.
     */
    private void FetchPolicy() {
        PolicyViewModel.FetchTypeNews(this, UtilHttpRequest.getINewsResource().SearchTypeNews(m_nStartRow, m_nRowCount, m_szKey, m_szType), new ResultArrayCallBack() {
            @Override
            public void onSuccess(List lists) {
                if (m_nStartRow == 0)
                    m_policyList.clear();
                List<ImsNews> news = lists;
                m_policyList.addAll(news);
                // Runs the replace over every stored title, including rows from earlier pages.
                if (!StringUtils.isEmpty(m_szKey)) {
                    for (int i = 0; i < m_policyList.size(); i++) {
                        m_policyList.get(i).m_szTitle = m_policyList.get(i).m_szTitle.replace(m_szKey, CMTool.SetRedText(m_szKey));
                    }
                }
                m_nStartRow = m_nStartRow + news.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                if (news.size() >= m_nRowCount) {
                    m_listviewNews.setHasMoreData(true);
                } else {
                    m_listviewNews.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String error) {
                onRefreshComplete();
                updateSuccessView();
                // An error text equal to Cmd.HttpResultEmpty marks an empty result, which stops
                // more loading and disables pull-up.
                if (error != null && error.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_nStartRow == 0)
                        m_policyList.clear();
                    m_listviewNews.setHasMoreData(false);
                    m_listviewNews.setPullLoadEnabled(false);
                }
                onRefreshComplete();
            }
        });
    }

    /**
     * Clears both the refresh and load indicators, since either gesture can have started the
     * fetch.
     */
    private void onRefreshComplete() {
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }

    @Override
    protected void loadData() {
        // Runs after m_szField was set, so the rename changes only the label later sent as "type"
        // and used by FetchPolicy, not the search field.
        switch (m_szType) {
            case "最新政策":
                m_szType = "政策快讯";
                break;
            case "政策资讯":
                m_szType = "";
                break;
        }
        setRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent leaves every row untouched.
        if (data == null) {
            return;
        }
        boolean isSelected = data.getBooleanExtra("isCollection", false);
        // The default 0 fails the check below, so a result without "newsid" changes nothing.
        long nNewsId = data.getLongExtra("newsid", 0);
        if (nNewsId > 0) {
            for (ImsNewsWebDatas news : m_policyLists) {
                // Compares through String.valueOf, so BaseId need not be a long to match.
                if (String.valueOf(news.BaseId).equals(String.valueOf(nNewsId))) {
                    news.m_ulIsCollection = isSelected ? 1 : 0;
                    m_adapter.notifyDataSetChanged();
                    // Stops at the first row with that id.
                    break;
                }
            }
        }
    }
}
