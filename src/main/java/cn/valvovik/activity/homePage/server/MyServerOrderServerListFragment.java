/*
 * Shows one filtered, paged list of service orders and lets rows act on them. The type argument
 * picks the endpoint, and the level argument becomes order, pay and comment status filters. Pages
 * of 10 are requested by offset m_index, and m_isRefresh decides whether the next reply replaces
 * the list or is appended to it. Row buttons reach the fragment through listener: some open
 * payment or evaluation screens, and others call PutStatus, whose success reloads from the first
 * page.
 */
package cn.valvovik.activity.homePage.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.MyServerOrderListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 服务订单列表。type "1"：我订购的（myOrder），"2"：我收到的（myServiceOrder）。
 * level 1 全部，2 待付款，3 待确认，4 待评价，5 退款。
 */
public class MyServerOrderServerListFragment extends BaseFragment {

    private PullRefreshListView m_listview;
    private ArrayList<ServerListEntity> m_lists;
    private MyServerOrderListAdapter m_adapter;
    /**
     * Offset of the next page: the count of rows loaded so far, reset to 0 by setRefresh.
     */
    private int m_index = 0;
    /**
     * True while the next reply must replace the list instead of being appended; either callback
     * clears it.
     */
    private boolean m_isRefresh = true;
    private String m_type = "";
    private String m_level = "";

    /**
     * Called with the row's ServerListEntity as param; action codes other than 1 to 5 fall through
     * to default and do nothing.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int action, Object param, int position) {
            ServerListEntity entity = (ServerListEntity) param;
            Intent intent;
            switch (action) {
                case 1:
                    // 付款
                    intent = new Intent(getActivity(), ServerPayTypeActivity.class);
                    intent.putExtra("item", entity);
                    jumpActivity(intent);
                    break;
                case 2:
                    // 接单
                    PutStatus(entity.base_Id, "2");
                    break;
                case 3:
                    // 确认完成
                    PutStatus(entity.base_Id, "3");
                    break;
                case 4:
                    intent = new Intent(getActivity(), EvaluateServerActivity.class);
                    intent.putExtra("item", entity);
                    jumpActivity(intent);
                    break;
                case 5:
                    intent = new Intent(getActivity(), ServerSeeEvaluate.class);
                    intent.putExtra("item", entity);
                    jumpActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initVariables() {
        // Both arguments must be set by whoever creates the fragment; if getArguments() is null,
        // this line throws.
        m_type = getArguments().getString("type");
        m_level = getArguments().getString("level");
        m_lists = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listview = getViewById(R.id.list_view);
        m_adapter = new MyServerOrderListAdapter(getActivity(), m_lists, R.layout.list_item_server_order_server, listener, m_type);
        m_listview.setAdapter(m_adapter);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // If nothing has loaded yet, a pull-to-load acts like a refresh, so its reply
                // replaces rows rather than appending them.
                m_isRefresh = m_index == 0;
                FetchOrder();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyServerBuyOrderDetailActivity.class);
                intent.putExtra("item", m_lists.get(position));
                intent.putExtra("type", m_type);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the user returns from the pay, accept or evaluate screens, so changed
        // statuses show. It is skipped before initViews has made the adapter and while a refresh
        // is still waiting for its reply, which avoids a second request on top of it.
        if (m_adapter != null && !m_isRefresh) {
            setRefresh();
        }
    }

    public void setRefresh() {
        m_index = 0;
        m_isRefresh = true;
        FetchOrder();
    }

    /**
     * Level "1" or any unknown level leaves all three filters null, so every order is listed. For
     * example, level "3" sends pay status "1" and order status "1", and level "4" sends order
     * status "3" with comment status "0".
     */
    private void FetchOrder() {
        String szOrderStatus = null;
        String szPayStatus = null;
        String szCommentStatus = null;
        if ("2".equals(m_level)) {
            szPayStatus = "0";
        } else if ("3".equals(m_level)) {
            szPayStatus = "1";
            szOrderStatus = "1";
        } else if ("4".equals(m_level)) {
            szOrderStatus = "3";
            szCommentStatus = "0";
        } else if ("5".equals(m_level)) {
            szOrderStatus = "4";
        }
        Call call;
        // Type "2" uses the received-orders endpoint with its extra filters left null; any other
        // type, including "1", uses the ordered-by-me endpoint.
        if ("2".equals(m_type)) {
            call = UtilHttpRequest.getIServerResource().FetchReceiveService(MyApplication.m_szSessionId, m_index, 10,
                    null, null, null, szOrderStatus, szPayStatus, szCommentStatus, null);
        } else {
            call = UtilHttpRequest.getIServerResource().FetchOrderService(MyApplication.m_szSessionId, m_index, 10,
                    null, szOrderStatus, szPayStatus, szCommentStatus);
        }
        UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList result) {
                // Only a refresh clears the old rows, and only once, so later pages append.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                // Decided from this reply's size: 10 rows keep pull-to-load on, while fewer turn
                // it off.
                setMore(result);
                if (!StringUtils.isEmpty(result)) {
                    m_lists.addAll(result);
                    // m_index advances by the rows actually received; for example, after two pages
                    // of 10 it is 20, the offset of the third page.
                    m_index += result.size();
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String strMsg) {
                m_isRefresh = false;
                onRefreshComplete();
                updateSuccessView();
                // An empty result arrives as a failure. On the first page it means there are no
                // orders, so stale rows are dropped; on later pages it just ends paging.
                if (Cmd.HttpResultEmpty.equals(strMsg)) {
                    if (m_index == 0) {
                        m_lists.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listview.setHasMoreData(false);
                    m_listview.setPullLoadEnabled(false);
                }
            }
        });
    }

    /**
     * Sends the new order status for one order. On "ok" the whole list is refetched from offset 0,
     * so the row shows its new status or drops out of this filtered list.
     */
    private void PutStatus(String szId, String szOrderStatus) {
        UtilModel.FetchMap((BaseActivity) getActivity(), UtilHttpRequest.getIServerResource().PutStatus(szId, szOrderStatus, null, null, MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null && "ok".equals(map.get("ret"))) {
                    toast("提交成功");
                    setRefresh();
                } else {
                    toast("提交失败");
                }
            }

            @Override
            public void onFailure(String strMsg) {
                toast("提交失败");
            }
        });
    }

    /**
     * Ends both the pull-down and the pull-up indicators, since the same fetch serves refresh and
     * load-more.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    private void setMore(List lists) {
        // A full page of 10 means more rows may follow; for example, 10 rows enables load-more,
        // while 7 or none disables it.
        if (lists == null || lists.size() < 10) {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        } else {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_listview;
    }
}
