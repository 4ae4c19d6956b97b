/*
 * Shows paged search results for the keyword and type passed in the intent; only the "项目日历" type
 * has an adapter, a request and a detail screen. loadData and pull-to-refresh call setRefresh,
 * which resets the offset and sets the refresh flag before FetchList. Pull-up loading calls
 * FetchList with the flag cleared, so the next page is appended. The callback clears m_lists on a
 * refresh, adds the page after setRedKey marks keyword matches, advances m_nStartRow by the number
 * of rows added, and lets setMore decide whether another page can be pulled.
 */
package cn.valvovik.activity.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.calendar.ProductCalendarDetailActivity;
import cn.valvovik.adapter.XMRLAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ProCalendar;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchAllResultActivity extends BaseActivity {

    private BaseActivity m_context;

    private PullRefreshListView m_listView;
    private BaseAdapter m_adapter;
    private ArrayList<Object> m_lists;

    private String m_type;
    private String m_key;

    /**
     * m_nStartRow is the offset of the next page; m_nRowCount is both the page size sent and the
     * full-page threshold in setMore.
     */
    private int m_nStartRow = 0, m_nRowCount = 10;
    /**
     * While true, the next response, success or failure, replaces the list contents instead of
     * appending.
     */
    private boolean m_isRefresh = true;

    @Override
    protected void initVariables() {
        m_context = this;

        m_key = getIntent().getStringExtra("key");
        m_type = getIntent().getStringExtra("type");

        m_lists = new ArrayList<>();
        // Only "项目日历" creates an adapter; the same string selects the request in FetchList and the
        // detail screen in the item click handler.
        switch (m_type) {
            case "项目日历":
                m_adapter = new XMRLAdapter(m_context, m_lists, R.layout.item_xmrl);
                break;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_type);
        m_listView = getViewById(R.id.list_view);
        m_listView.setAdapter(m_adapter);

        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // The offset is kept, so the request continues from the rows already loaded.
                m_isRefresh = false;
                FetchList();
            }
        });

        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                switch (m_type) {
                    case "项目日历":
                        ProCalendar bean = (ProCalendar) m_lists.get(position);
                        intent.setClass(m_context, ProductCalendarDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        jumpActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void FetchList() {
        Call call = null;
        switch (m_type) {
            case "项目日历":
                // Sends the offset, page size, empty strings for the other filters and the search
                // key.
                call = UtilHttpRequest.getIResource().FetchCalendarList(m_nStartRow, m_nRowCount, "", "", "", "", "", m_key);
                break;
        }
        UtilModel.FetchList(m_context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                // The flag is cleared on the first response, so later loads append.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();

                setMore(list);
                if (!StringUtils.isEmpty(list)) {
                    List<Object> t = setRedKey(list);
                    m_lists.addAll(t);
                    // The offset grows by the rows actually added; two full pages of 10 move it
                    // from 0 to 20.
                    m_nStartRow += t.size();
                }

                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                // An empty list goes to setMore, which turns off pull-to-load. A failed refresh
                // still clears the rows and shows the success view.
                ArrayList list = new ArrayList();
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                setMore(list);
                if (!StringUtils.isEmpty(list)) {
                    m_lists.addAll(list);
                    m_nStartRow += list.size();
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }
        });
    }

    // 设置高亮关键字
    private List<Object> setRedKey(ArrayList list) {
        // Matching is done on converted, lower-cased copies of the key and name, and the
        // highlighted text is cut from the original name.
        switch (m_type) {
            case "项目日历":
                if (StringUtils.isEmpty(m_key)) {
                    return list;
                }
                // The key is passed through CMTool.cToe and lower-cased once, and each name gets
                // the same treatment for comparison.
                String key = CMTool.cToe(m_key).toLowerCase();
                for (int i = 0; i < list.size(); i++) {
                    ProCalendar b = (ProCalendar) list.get(i);
                    String sName = CMTool.cToe(b.getSName()).toLowerCase();
                    if (sName.contains(key)) {
                        // Matches are rewritten from the last index to the first, so inserting
                        // markup never shifts a position still to be handled. For a two-character
                        // key at 0 and 5, the range 5..7 is replaced first, then 0..2.
                        List<Integer> lists = CMTool.getIndex(sName, key);
                        String s = b.getSName();
                        for (int j = lists.size() - 1; j >= 0; j--) {
                            String s2 = s.substring(lists.get(j), lists.get(j) + key.length());
                            b.setSName(b.getSName().substring(0, lists.get(j)) + CMTool.SetRedText(s2) + b.getSName().substring(lists.get(j) + key.length()));
                        }
                    } else {
                        // With no match in the converted name, the converted key is replaced
                        // directly in the original name.
                        b.setSName(b.getSName().replace(key, CMTool.SetRedText(key)));
                    }
                }
                break;
        }
        return list;
    }

    // 刷新
    private void setRefresh() {
        // The offset must be reset before FetchList, because the request reads it.
        m_nStartRow = 0;
        m_isRefresh = true;
        FetchList();
    }

    // 停止刷新
    private void onRefreshComplete() {
        // Stops both the refresh and load indicators, whichever gesture started the request.
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }

    // 设置更多
    private void setMore(List list) {
        // A null list keeps more-data on without changing pull-to-load. Otherwise a full page of
        // 10 or more enables loading another, while 7 rows disables it.
        if (list == null) {
            m_listView.setHasMoreData(true);
            return;
        }
        if (list.size() >= m_nRowCount) {
            m_listView.setHasMoreData(true);
            m_listView.setPullLoadEnabled(true);
        } else {
            m_listView.setHasMoreData(false);
            m_listView.setPullLoadEnabled(false);
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_all_result;
    }
}
