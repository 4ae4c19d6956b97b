/*
 * Shows a paged, pull-to-refresh list of news of one type for the located province, city and
 * district, and opens a detail page on tap. Subclasses change the type, adapter, request and
 * detail target through getNewsType, createAdapter, createCall and onItemClick. FetchList and its
 * callbacks handle paging for all of them through m_nStartRow. loadData and pull-to-refresh start
 * again at row 0, while loading more continues from the current offset.
 */
package cn.valvovik.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ImsNews;
import cn.valvovik.utils.Cmd;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 政策通的“申报快讯”页：本地区（定位的省市区）的申报快讯，分页；点击打开快讯详情
 */
public class NewsDeclareFragment extends BaseFragment {
    protected List<Object> m_lists = new ArrayList<>();
    protected BaseAdapter m_adapter;
    protected PullRefreshListView m_listView;
    protected TextView m_textEmpty;
    /**
     * Offset of the next page and the page size; createCall reads both each time it builds a
     * request.
     */
    protected int m_nStartRow = 0;
    protected int m_nRowCount = 10;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_policy_news_list;
    }

    /** 资讯类型 */
    protected String getNewsType() {
        return "申报快讯";
    }

    protected BaseAdapter createAdapter() {
        return new cn.valvovik.adapter.ZCAdapter(getActivity(), m_lists, R.layout.item_zc);
    }

    protected Call<List<ImsNews>> createCall() {
        // Null location parts are sent as empty strings through Or.
        return UtilHttpRequest.getIResource().FetchTypeNews(getNewsType(), "", "", "",
                Or(MyApplication.m_szLocationProvince), Or(MyApplication.m_szLocationCity), Or(MyApplication.m_szLocationDistrict),
                m_nStartRow, m_nRowCount, MyApplication.m_szSessionId, "", "", "");
    }

    protected void onItemClick(ImsNews news) {
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        intent.putExtra("newsid", news.m_szNewsID);
        intent.putExtra("title", getNewsType());
        jumpActivity(intent);
    }

    @Override
    protected void initVariables() {
        m_adapter = createAdapter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textEmpty = getViewById(R.id.text_empty);
        m_listView = getViewById(R.id.list_view);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                // Resetting the offset makes the next success replace the list instead of
                // appending to it.
                m_nStartRow = 0;
                FetchList();
            }

            @Override
            public void onLoad() {
                FetchList();
            }
        });
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsDeclareFragment.this.onItemClick((ImsNews) m_lists.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        m_nStartRow = 0;
        FetchList();
    }

    protected void FetchList() {
        UtilModel.FetchList((BaseActivity) getActivity(), createCall(), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                // Worked paging: a first page of 10 items sets the offset to 10 and keeps loading
                // enabled. A next page of 4 makes the offset 14 and, being shorter than
                // m_nRowCount, marks that there is no more data.
                if (m_nStartRow == 0)
                    m_lists.clear();
                m_lists.addAll(list);
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                m_listView.setHasMoreData(list.size() >= m_nRowCount);
                m_textEmpty.setVisibility(m_lists.isEmpty() ? View.VISIBLE : View.GONE);
                onComplete();
            }

            @Override
            public void onFailure(String error) {
                // An empty-result failure counts as no rows: on a first page it empties the list,
                // and it stops further loading. Other non-null errors are shown as a toast and
                // leave the list as it was.
                if (Cmd.HttpResultEmpty.equals(error)) {
                    if (m_nStartRow == 0)
                        m_lists.clear();
                    m_adapter.notifyDataSetChanged();
                    m_listView.setHasMoreData(false);
                } else if (error != null) {
                    toast(error);
                }
                m_textEmpty.setVisibility(m_lists.isEmpty() ? View.VISIBLE : View.GONE);
                onComplete();
            }
        });
    }

    /**
     * Ends both the refresh and the load indicators, whichever one was running, and switches the
     * page to its content view after success and failure alike.
     */
    private void onComplete() {
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
        updateSuccessView();
    }

    protected static String Or(String szValue) {
        return szValue == null ? "" : szValue;
    }
}
