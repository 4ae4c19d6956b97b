/*
 * Shows a paged, pull-to-refresh list of service demand orders. The "type" and "level" fragment
 * arguments turn into the request's role flag and status filter. Rows load ten at a time from
 * offset m_index: a refresh resets the offset to 0 and replaces the rows, and loading more appends
 * rows and moves the offset forward. Adapter buttons come back through the ICustomListener. That
 * listener either opens a contact screen or, sometimes after a confirmation dialog, sends a status
 * change through PutStatus. PutStatus then reloads the list or drops the affected row.
 */
package cn.valvovik.activity.homePage.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.MyServerOrderNeedListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ServerOrderNeedListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 服务需求界面
 */
public class MyServerOrderNeedListFragment extends BaseFragment {

    private Activity m_Context;
    private PullRefreshListView m_listview;
    private ArrayList<ServerOrderNeedListEntity> m_Lists;
    private MyServerOrderNeedListAdapter m_adapter;
    private MyApplication m_application;

    /**
     * m_index counts the rows loaded so far and is sent as the request offset. m_isRefresh makes
     * the next successful response replace the rows instead of appending to them.
     */
    private int m_index = 0;
    private boolean m_isRefresh = true;
    private String m_type = "";
    private String m_level = "";

    /**
     * Adapter action callback. The type selects the action.
     */
    private ICustomListener listener = new ICustomListener() {

        @Override
        public void onCustomListener(int type, Object viewModel, int position) {
            // The adapter must pass a ServerOrderNeedListEntity as viewModel for every action
            // type.
            final ServerOrderNeedListEntity result = (ServerOrderNeedListEntity) viewModel;
            switch (type) {
                case 1:
                    //联系TA
                    if ("3".equals(m_type)) {
                        CMTool.jumpContact(m_Context, result.m_ulUserid);
                    } else {
                        CMTool.jumpContact(m_Context, result.m_ulAgencyid);
                    }
                    break;
                // The "done" (6), "close" (8) and "cancel" (10) actions send their status only
                // after the user confirms, and "deal" (7) is sent at once. Any other type is
                // ignored.
                case 6:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("确定完成？");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    PutStatus(result.m_szId, "done");
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                    break;
                case 7:
                    //同意
                    PutStatus(result.m_szId, "deal");
                    break;
                case 8:
                    builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("确定拒绝？");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    PutStatus(result.m_szId, "close");
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                    break;
                case 10:
                    //取消
                    builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("确定取消？");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    PutStatus(result.m_szId, "cancel");
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initVariables() {
        // The creator must supply arguments carrying "type" and "level", or this line fails.
        m_type = getArguments().getString("type");
        m_level = getArguments().getString("level");
        m_Context = getActivity();
        m_Lists = new ArrayList<>();
        m_application = (MyApplication) (getActivity().getApplication());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listview = getViewById(R.id.list_view);
        // The adapter gets m_Lists, the action listener, and the same type and level so it can lay
        // out rows.
        m_adapter = new MyServerOrderNeedListAdapter(m_Context, m_Lists, R.layout.list_item_server_order_server,
                listener, m_type, m_level);
        m_listview.setAdapter(m_adapter);

        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more appends, because m_isRefresh set to false keeps the existing rows.
                // At offset 0 the response replaces the rows instead.
                m_isRefresh = m_index == 0;
                FetchDemand();
            }
        });

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Asks any open popup to hide before leaving. The detail screen is opened with the
                // row's demand id, not the m_szId that status updates use.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                Intent intent = new Intent(m_Context, ServerNeedDetailActivity.class);
                intent.putExtra("isGone", true);
                intent.putExtra("isCollect", true);
                intent.putExtra("id", m_Lists.get(position).m_szDemandid);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    /**
     * 拉取需求列表
     */
    public void FetchDemand() {
        // Level "1" requests submit, "2" deal and "3" done. Any other level sends an empty status.
        String status = "";
        if ("1".equals(m_level)) {
            status = "submit";
        } else if ("2".equals(m_level)) {
            status = "deal";
        } else if ("3".equals(m_level)) {
            status = "done";
        }

        // Type "3" sends "0", type "4" sends "1", and any other type sends an empty value.
        String uOA = "";
        if ("3".equals(m_type)) {
            uOA = "0";
        } else if ("4".equals(m_type)) {
            uOA = "1";
        }

        // The page size of 10 matches the threshold in setMore.
        Call<Object> call = UtilHttpRequest.getIServerResource().FetchDemand(m_application.m_szSessionId, m_index, 10, status, uOA);
        UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew() {

            @Override
            public void onSuccess(ArrayList arrays) {
                List<ServerOrderNeedListEntity> lists = ServerOrderNeedListEntity.parse(arrays);

                // The old rows are cleared only once a response arrives, so a failed refresh
                // leaves them on screen.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_Lists.clear();
                }

                onRefreshComplete();
                setMore(lists);

                if (!StringUtils.isEmpty(lists)) {
                    m_Lists.addAll(lists);
                    // For example, a refresh that returns 10 rows sets the offset to 10 and keeps
                    // loading enabled. A following load of 4 rows sets it to 14 and turns loading
                    // off.
                    m_index = m_index + lists.size();
                }

                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String strErrCode) {

                onRefreshComplete();
                updateSuccessView();

                // Only the empty-result code disables loading more. Other errors just stop the
                // spinners.
                if (strErrCode != null && strErrCode.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    // An empty first page clears the rows, while an empty later page keeps them.
                    if (m_index == 0) {
                        m_Lists.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listview.setHasMoreData(false);
                    m_listview.setPullLoadEnabled(false);
                }
            }
        });
    }

    /**
     * 刷新
     */
    public void setRefresh() {
        // Resets the offset and marks the next response as a replacement, so the first page is
        // fetched again.
        m_index = 0;
        m_isRefresh = true;
        FetchDemand();
    }

    /**
     * 下拉完成
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * 设置是否可加载更多
     */
    private void setMore(List lists) {
        // A null list marks more data as available but leaves the pull-load setting unchanged.
        if (lists == null) {
            m_listview.setHasMoreData(true);
            return;
        }

        // Fewer than 10 rows means the last page was reached, so loading more is turned off.
        if (lists.size() < 10) {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        } else {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        }
    }

    /**
     * 修改单状态
     */
    private void PutStatus(final String id, final String status) {
        // Sends the new status for the order id and reads the "ret" field from the reply.
        Call<Object> call = UtilHttpRequest.getIServerResource().UpdateDemandOrder(id, m_application.m_szSessionId, status);
        UtilModel.FetchMap((BaseActivity) getActivity(), call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null) {
                    String strRetCode = map.get("ret");
                    // Nothing happens when the map is null. Any "ret" other than "ok" shows the
                    // same failure toast.
                    if (strRetCode.equals("ok")) {
                        // cancel and close reload from the first page. done and deal only drop the
                        // row with this id.
                        if ("cancel".equals(status) || "close".equals(status)) {
                            toast("提交成功");
                            setRefresh();
                        } else {
                            // Removes only the first row whose id matches, and lowers the offset
                            // by one so it still equals the number of rows shown. For example,
                            // removing one of 14 rows sets the offset to 13.
                            for (int i = 0; i < m_Lists.size(); i++) {
                                if (id.equals(m_Lists.get(i).m_szId)) {
                                    m_Lists.remove(i);
                                    if (m_index > 0) {
                                        m_index--;
                                    }
                                    break;
                                }
                            }
                            m_adapter.notifyDataSetChanged();
                        }
                    } else if (strRetCode.equals("exist")) {
                        toast("提交失败");
                    } else {
                        toast("提交失败");
                    }
                }
            }

            @Override
            public void onFailure(String strErrCode) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Activity activity = getActivity();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Reloads from the first page only when request 1000 comes back with RESULT_OK.
        if (requestCode == 1000) {
            setRefresh();
        }
    }


    @Override
    public int getMainLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter registers its own event bus subscription, and it is released here when the
        // fragment is destroyed.
        m_adapter.unregisterEventBus();
    }
}
