/*
 * Shows a pull-to-refresh list of project search results for the key passed in the intent's "key"
 * extra, fetching one page at a time through PolicyViewModel. A refresh resets the page counter to
 * 1 and fetches. A load-more pull fetches the next page with the same key. Each successful
 * response highlights key matches in item names, then either replaces or extends the shared
 * m_policyLists that the adapter renders. Tapping an item opens FinancingActivity with that item's
 * BaseId.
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

public class FinacingSearchActivity extends BaseActivity {
    /**
     * Passed to the search as the start position and raised by one after each successful response,
     * so it counts pages rather than rows; 1 marks the first page.
     */
    private int m_nStartRow = 1; // 当前位置  
    private int m_nRowCount = 10; // 每页获取记录数
    private String m_szKey = "";
    /**
     * Shared with the adapter, which renders it; cleared only when a first-page response arrives.
     */
    private List<ImsNewsWebDatas> m_policyLists = new ArrayList<ImsNewsWebDatas>();
    private ServerSearchAdapter m_adapter;
    private PullRefreshListView m_listviewNews;
    private boolean m_bCompany = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_expert_search;
    }

    @Override
    protected void initVariables() {
        // Highlighting later runs only when StringUtils.isEmpty reports this key as non-empty.
        m_szKey=  getIntent().getStringExtra("key");
        m_adapter = new ServerSearchAdapter(this, m_policyLists,
                R.layout.list_meeting_item);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("创业项目");
        m_listviewNews = (PullRefreshListView) getViewById(R.id.expert_search);
        m_listviewNews.setAdapter(m_adapter);
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }
            @Override
            public void onLoad() {
                FetchFinacing();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Posts a HidePopEntity with "-1" to EventBus subscribers before the detail screen
                // opens.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                Intent intent = new Intent(FinacingSearchActivity.this, FinancingActivity.class);
                intent.putExtra("id", m_policyLists.get(position).BaseId);
                jumpActivity(intent);
            }
        });
    }

    /**
     * Resetting to page 1 makes the next success clear the old results instead of appending to
     * them.
     */
    private void setRefresh() {
        m_nStartRow = 1;
        FetchFinacing();
    }

    /**
     * 搜索项目并高亮关键字
     */
    private void FetchFinacing() {
        PolicyViewModel.FetchNewsDateils(this, UtilHttpRequest.getINewsResources()
                        .SearchTypeNewses("xiangmu", "",
                                m_szKey, "", m_nStartRow, m_nRowCount),
                new ResultObjectCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        ImsNewsWeb data = (ImsNewsWeb) result;
                        List<ImsNewsWebDatas> imsbaseList = data.datas.datas;
                        if(!StringUtils.isEmpty(m_szKey)) {
                            // The converted, lower-cased key is kept locally, so later pages are
                            // requested with the user's key.
                            String key=CMTool.cToe(m_szKey).toLowerCase();
                        for(int i=0;i< imsbaseList.size();i++){
                            String name=CMTool.cToe(imsbaseList.get(i).Name).toLowerCase();
                            // When the converted name lacks the key, a plain replace of the key in
                            // the displayed name is attempted instead of index-based marking.
                            if(!name.contains(key)){
                               imsbaseList.get(i).Name=imsbaseList.get(i).getName().replace(key, CMTool.SetRedText(key));
                            }else{
                                // getIndex supplies the start positions of the key within the
                                // converted name.
                                List<Integer> nameKeyList=CMTool.getIndex(name,key);
                                String namestr=imsbaseList.get(i).Name;
                                // Walks the matches from last to first, so wrapping one match in
                                // markup lengthens only the text after it and earlier indexes stay
                                // valid. With matches at 2 and 8 and a 3-character key, marking 8
                                // first leaves index 2 pointing at the same characters.
                                for(int j=nameKeyList.size()-1;j>=0;j--){
                              // The slice comes from the unmarked namestr, so the name's own
                              // characters are wrapped rather than the converted key.
                              String str = namestr.substring(nameKeyList.get(j),nameKeyList.get(j)+key.length());
                                    imsbaseList.get(i).Name =imsbaseList.get(i).Name.substring(0,nameKeyList.get(j))+CMTool.SetRedText(str)+imsbaseList.get(i).Name.substring(nameKeyList.get(j)+key.length());
                                }
                            }
                        }
                        }
                        if (m_nStartRow == 1) {
                            m_policyLists.clear();
                        }
                        m_policyLists.addAll(imsbaseList);
                        // Advances only on success; onFailure leaves the counter alone, so the
                        // next pull asks for the same page again.
                        m_nStartRow++;
                        m_adapter.notifyDataSetChanged();
                        onRefreshComplete();
                        updateSuccessView();
                        // A full page, such as 10 of 10, keeps load-more enabled; a short page,
                        // such as 7, turns it off.
                        if (imsbaseList.size() >= m_nRowCount) {
                            m_listviewNews.setHasMoreData(true);
                        } else {
                            m_listviewNews.setHasMoreData(false);
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        // The refresh and load indicators are reset here.
                        onRefreshComplete();
                        updateSuccessView();
                        CMTool.toast(msg);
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
        // Releases the adapter's EventBus registration when the screen is destroyed.
        m_adapter.unregistEventBus();
    }

    /**
     * Ends both the refresh state and the load-more footer, because either pull may have started
     * the fetch.
     */
    private void onRefreshComplete() {
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }
}
