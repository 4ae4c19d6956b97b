/*
 * Shows a paged, pull-to-refresh list of entrepreneurship space records matching a keyword passed
 * in the intent under "key", with the keyword marked in red inside each name. initVariables reads
 * the key and builds the adapter over the shared m_policyLists, and initViews wires
 * pull-to-refresh to setRefresh and load-more to FetchSpace. loadData starts the first fetch
 * through setRefresh. The FetchSpace callback keeps only records whose Field is "CdSpace",
 * replaces the list on page 1 or appends to it otherwise, advances m_nStartRow, and decides
 * whether more pages exist. Tapping a row opens SpaceActivity with that row's BaseId.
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
import cn.valvovik.model.ImsNewsWebContent;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 双创空间列表
 */

public class SpaceSearchActivity extends BaseActivity {
    private PullRefreshListView m_listviewNews;
    private ServerSearchAdapter m_adapter;
    /**
     * m_nStartRow starts at 1, goes up by one after each successful fetch and is reset to 1 by
     * setRefresh, so it is sent as 1, 2, 3… rather than stepping by m_nRowCount. m_nRowCount is
     * both the requested page size and the threshold for showing "more data".
     */
    private int m_nStartRow = 1, m_nRowCount = 10;
    private String m_szKey = "";

    /**
     * The adapter holds this same list, so it is only changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ImsNewsWebDatas> m_policyLists = new ArrayList<>();

    private boolean m_bCompany = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        m_adapter = new ServerSearchAdapter(SpaceSearchActivity.this, m_policyLists, R.layout.list_meeting_item);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_expert_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("双创载体");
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
                EventBus.getDefault().post(new HidePopEntity("-1")); // 隐藏筛选框
                Intent intent = new Intent(SpaceSearchActivity.this, SpaceActivity.class);
                intent.putExtra("spaceid", m_policyLists.get(position).BaseId);
                jumpActivity(intent);
            }
        });
    }

    /**
     * Resetting to page 1 makes the next successful callback clear the list before adding, so a
     * pull-to-refresh replaces the contents instead of appending to them.
     */
    private void setRefresh() {
        m_nStartRow = 1;
        FetchSpace();
    }

    private void FetchSpace() {
        // Asks for type "chuangye" and field "CdSpace" filtered by m_szKey, at page m_nStartRow
        // with m_nRowCount rows; the same method serves both refresh and load-more, and only
        // m_nStartRow tells them apart.
        PolicyViewModel.FetchNewsDateils(SpaceSearchActivity.this, UtilHttpRequest.getINewsResources().SearchTypeNewses("chuangye", "CdSpace", m_szKey, "", m_nStartRow, m_nRowCount), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                ImsNewsWebContent newsContent = ((ImsNewsWeb) obj).datas;
                List<ImsNewsWebDatas> lstData = new ArrayList<ImsNewsWebDatas>();
                // Only records whose Field is exactly "CdSpace" are kept; anything else the server
                // returns is dropped before highlighting and paging.
                for (int i = 0; i < newsContent.datas.size(); i++) {
                    if (newsContent.datas.get(i).Field.equals("CdSpace"))
                        lstData.add(newsContent.datas.get(i));
                }
                if (!StringUtils.isEmpty(m_szKey)) {
                    // Both the key and each name go through CMTool.cToe and then lowercase, so the
                    // match ignores case. The positions found in that converted name are then used
                    // to cut the original Name, so the conversion must keep character positions
                    // unchanged.
                    String szKey = CMTool.cToe(m_szKey).toLowerCase(); // 关键字
                    for (int i = 0; i < lstData.size(); i++) {
                        String name = CMTool.cToe(lstData.get(i).Name).toLowerCase();
                        // Matches are spliced from the last one back to the first, because
                        // inserting the red markup lengthens the string after the splice point.
                        // Example: name "abcab" with key "ab" gives indices 0 and 3; 3 is replaced
                        // first, so index 0 still points at the right text.
                        if (name.contains(szKey)) {
                            // 获取子字符串出现的位置
                            List<Integer> list = CMTool.getIndex(name, szKey);
                            // 标题
                            String strTemp = lstData.get(i).Name;
                            // 获取新字符串
                            for (int j = list.size() - 1; j >= 0; j--) {
                                // 获取原名称中与关键字匹配的子字符串（未转为小写之前）
                                String strName = strTemp.substring(list.get(j), list.get(j) + szKey.length());
                                // 将原名称中与关键字匹配的子字符串设置成红色
                                lstData.get(i).Name = lstData.get(i).Name.substring(0, list.get(j)) + CMTool.SetRedText(strName) + lstData.get(i).Name.substring(list.get(j) + szKey.length());
                            }
                        } else {
                            // When the converted name has no match, a plain replace of the
                            // converted key is tried on the original Name.
                            lstData.get(i).Name = lstData.get(i).getName().replace(szKey, CMTool.SetRedText(szKey));
                        }
                    }
                }
                if (m_nStartRow == 1) {
                    m_policyLists.clear();
                }
                m_policyLists.addAll(lstData);
                m_nStartRow++;

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();

                updateSuccessView();
                // The count is taken after the CdSpace filter, so a server page cut short by that
                // filter also turns off load-more.
                if (lstData.size() >= m_nRowCount) { // 设置是否还有更多数据
                    m_listviewNews.setHasMoreData(true);
                } else {
                    m_listviewNews.setHasMoreData(false);
                }
            }

            // On failure the list and m_nStartRow are left as they are, so the next load-more asks
            // for the same page again.
            @Override
            public void onFailure(String szError) {
                CMTool.toast(szError);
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
        // The adapter registers with EventBus itself, so it has to be unregistered here or it
        // stays subscribed after the screen is gone.
        m_adapter.unregistEventBus();
    }

    /**
     * All three states are reset, because the callback cannot tell whether a refresh or a
     * load-more started the request.
     */
    private void onRefreshComplete() {
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }
}
