/*
 * Lists policy interpretation search results, the "ZcRead" field of the "zhengce" search, for a
 * key from the Intent, in a pull-to-refresh list backed by PolicyReadAdapter. loadData and
 * pull-down both go through setRefresh to fetch page 1, and pull-up fetches the page at the
 * current cursor. Each successful fetch highlights the key in result names, replaces the list on
 * page 1 or appends otherwise, and advances m_nStartRow, the page cursor these paths share.
 * Tapping opens NewsInterpretationViewActivity, and its result updates the tapped item's
 * collection flag by id.
 */
package cn.valvovik.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.R;
import cn.valvovik.adapter.PolicyReadAdapter;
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

public class SearchInterpretationActivity extends BaseActivity {

    private PolicyReadAdapter m_adapter;
    private PullRefreshListView m_listviewmeeting;
    /**
     * 1-based page number: setRefresh resets it to 1 and each successful fetch adds one.
     */
    private int m_nStartRow = 1;
    /**
     * Page size; a shorter page turns off further loading.
     */
    private int m_nRowCount = 10;
    private String m_szKey = "";
    private String m_szType = "";
    /**
     * Adapter data and the lookup for item clicks, indexed by list position.
     */
    private List<ImsNewsWebDatas> m_policyLists = new ArrayList<>();

    @Override
    public int getMainLayout() {
        return R.layout.activity_expert_search;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        m_adapter = new PolicyReadAdapter(this, m_policyLists);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title and the "type" sent on tap are both the fixed label "政策解读".
        setTitle("政策解读");
        m_listviewmeeting = (PullRefreshListView) getViewById(R.id.expert_search);
        m_listviewmeeting.setAdapter(m_adapter);
        // Pull-down restarts at page 1; pull-up requests the page m_nStartRow points at.
        m_listviewmeeting.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchExpert();
            }
        });
        m_listviewmeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts HidePopEntity("-1") on the default EventBus before opening the detail
                // screen.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsNewsWebDatas info = m_policyLists.get(position);
                Intent intent = new Intent(SearchInterpretationActivity.this, NewsInterpretationViewActivity.class);
                intent.putExtra("newsid", info.BaseId);
                intent.putExtra("type", "政策解读");
                intent.putExtra("isCollection", info.m_ulIsCollection);
                jumpActivity(intent);
            }
        });
    }

    private void setRefresh() {
        m_nStartRow = 1;
        FetchExpert();
    }

    private void FetchExpert() {
        // Sends the fixed "ZcRead" field, the raw key, an empty fourth value, the page number and
        // the page size.
        PolicyViewModel.FetchNewsDateils(this, UtilHttpRequest.getINewsResources().SearchTypeNewses("zhengce", "ZcRead", m_szKey, "", m_nStartRow, m_nRowCount), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                ImsNewsWeb imsNewsWeb = (ImsNewsWeb) data;
                List<ImsNewsWebDatas> reNewsWebDatas = imsNewsWeb.datas.datas;
                if (!StringUtils.isEmpty(m_szKey)) {
                    // The key is normalized and lowercased for matching only, so every later page
                    // request sends m_szKey as given.
                    String szKey = CMTool.cToe(m_szKey).toLowerCase();
                    for (int j = 0; j < reNewsWebDatas.size(); j++) {
                        String lowerKeyWrod = CMTool.cToe(reNewsWebDatas.get(j).Name).toLowerCase();
                        // The match is found in the normalized, lowercased name, while the cuts
                        // below are made in the original Name.
                        if (lowerKeyWrod.contains(szKey)) {
                            List<Integer> positionList = CMTool.getIndex(lowerKeyWrod, szKey);
                            String content = reNewsWebDatas.get(j).Name;
                            for (int i = positionList.size() - 1; i >= 0; i--) {
                                // Offsets found in the normalized name are cut from the original
                                // Name, which assumes normalization keeps positions. Each match is
                                // wrapped at its own position, from the last one back.
                                int nEnd = positionList.get(i) + szKey.length();
                                String NameRange = content.substring(positionList.get(i), nEnd);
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
                // With 10 per page, 10 rows keep pull-up loading on and any fewer switch it off.
                if (reNewsWebDatas.size() >= m_nRowCount) {
                    m_listviewmeeting.setHasMoreData(true);
                } else {
                    m_listviewmeeting.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String error) {
                // Ends both indicators and shows the error; m_nStartRow is unchanged, so the next
                // pull-up asks for the same page.
                onRefreshComplete();
                CMTool.toast(error);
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
        m_adapter.unregistEventbus();
    }

    /**
     * Clears the refresh and load states together, since either gesture can have started the
     * fetch.
     */
    private void onRefreshComplete() {
        m_listviewmeeting.setRefreshing(false);
        m_listviewmeeting.onRefreshComplete();
        m_listviewmeeting.onLoadComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A missing "isCollection" extra reads as false, so a matching row gets its flag
            // cleared to 0.
            boolean isSelected = data.getBooleanExtra("isCollection", false);
            // The returned id comes from the "TechnologyID" extra as a String and is matched
            // against BaseId with equals.
            String szNewsID = data.getStringExtra("TechnologyID");
            // An empty id goes past the loop, so no row changes.
            if (szNewsID.length() > 0) {
                for (ImsNewsWebDatas news : m_policyLists) {
                    if (news.BaseId.equals(szNewsID)) {
                        news.m_ulIsCollection = isSelected ? 1 : 0;
                        m_adapter.notifyDataSetChanged();
                        // Stops at the first row with that id.
                        break;
                    }
                }
            }
        }
    }
}
