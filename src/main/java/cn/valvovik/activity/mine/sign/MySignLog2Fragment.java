/*
 * Shows the user's sign-in records page by page in a pull-to-refresh list. Paging state is
 * m_nStartRow, the offset for the next request, with m_nRowCount rows per page. A refresh resets
 * the offset and a load-more keeps it, and every answer goes through a sequence check so only the
 * newest request can change the list. Rows open the map screen, row images open a full view, and
 * sign-in events from MySignFragment trigger a refresh.
 */
package cn.valvovik.activity.mine.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.MySignAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.model.SignModel;
import cn.valvovik.utils.Cmd;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的签到记录：分页列出（FetchMySignList），点一行看地图上的位置，点图片看大图；
 * “足迹分布”打开本月的足迹地图（FootPrintActivity，time 为 yyyy-MM）。签到成功后重新加载。
 */
public class MySignLog2Fragment extends BaseFragment {

    private MyApplication m_application;
    private PullRefreshListView m_listView;
    private TextView m_textFootPrint;
    private MySignAdapter m_adapter;
    private List<SignModel> m_lists = new ArrayList<>();
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    /**
     * Increased by each request; a callback whose captured number differs is stale and is dropped.
     */
    private int m_nRequestSeq = 0;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_my_sign_log;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because EventBus throws if the same subscriber is registered twice.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listView = getViewById(R.id.list_view);
        m_textFootPrint = getViewById(R.id.text_footprint);
        m_adapter = new MySignAdapter(getActivity(), m_lists, R.layout.item_my_sign, listener);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SignLocationMapActivity.class);
                intent.putExtra("signmodel", m_lists.get(position));
                jumpActivity(intent);
            }
        });
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoad() {
                FetchList();
            }
        });
        m_textFootPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FootPrintActivity.class);
                intent.putExtra("time", FootPrintActivity.getMonthAgo(new Date(), 0));
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        refreshList();
    }

    private void refreshList() {
        m_nStartRow = 0;
        FetchList();
    }

    private void FetchList() {
        // Example: a load-more is pending as seq 1 and then a pull-to-refresh sends seq 2. The
        // late seq 1 answer is ignored, so it can't append to the list the refresh has just reset.
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList((BaseActivity) getActivity(), UtilHttpRequest.getISignResource().FetchMySignList(m_application.m_szSessionId,
                m_nStartRow, m_nRowCount, 1), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                if (nSeq != m_nRequestSeq) {
                    return;
                }
                RefreshComplete();
                // Reading m_nStartRow here holds up because the sequence check means no newer
                // request has changed it since this one was sent.
                if (m_nStartRow == 0) {
                    m_lists.clear();
                }
                // A full page leaves load-more on: with 10 per page, 10 rows returned keep it on
                // and 7 turn it off.
                m_listView.setHasMoreData(list.size() >= m_nRowCount);
                m_lists.addAll(list);
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRequestSeq) {
                    return;
                }
                RefreshComplete();
                updateSuccessView();
                // When the error equals Cmd.HttpResultEmpty on the first page, the list is
                // cleared. Any other failure, or that error on a later page, keeps the rows
                // already shown.
                if (Cmd.HttpResultEmpty.equals(error) && m_nStartRow == 0) {
                    m_lists.clear();
                    m_adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void RefreshComplete() {
        // Ends both the refresh and the load-more indicators, since either kind of pull may have
        // started the request.
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }

    /** 图片：看大图 */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int type, Object t, int position) {
            // Only type 0 is handled, with t cast to SignModel; other types do nothing.
            if (type == 0) {
                Intent intent = new Intent(getActivity(), SignBigImageViewActivity.class);
                intent.putExtra("image", ((SignModel) t).m_szImage);
                jumpActivity(intent);
            }
        }
    };

    /** 签到成功（MySignFragment 发出）后重新加载 */
    @Subscribe
    public void onEventMainThread(EventBaseModel event) {
        if (event.getType() == 1 && "success".equals(event.getMsg())) {
            refreshList();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initVariables so the destroyed fragment gets no more
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
