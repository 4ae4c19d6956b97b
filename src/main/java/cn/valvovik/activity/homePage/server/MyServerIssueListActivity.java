/*
 * Lists what the user has published: with the "type" extra "2" the user's services, otherwise the
 * user's demands. isServer decides which list, adapter, fetch, detail page, delete call and
 * publish page are used, so the two lists never mix. Up to 100 rows come in one request, with no
 * load more. Pull to refresh, a RESULT_OK from the publish page and a successful withdrawal each
 * call loadData again. Long-pressing a row asks for confirmation and withdraws that row by
 * position.
 */
package cn.valvovik.activity.homePage.server;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.ServerListServerAdapter;
import cn.valvovik.adapter.ServerListServerNeedAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.model.ServerNeedListEntity;
import cn.valvovik.utils.Cmd;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

/**
 * 我发布的：type "2" 是我的服务，其它是我的需求。点开看详情，长按撤回；右上角发布。
 */
public class MyServerIssueListActivity extends BaseActivity {

    private String m_type;
    private PullRefreshListView m_listview;
    /**
     * Only the list matching isServer is filled, and m_adapter wraps that one.
     */
    private ArrayList<ServerListEntity> m_listServer = new ArrayList<>();
    private ArrayList<ServerNeedListEntity> m_listNeed = new ArrayList<>();
    private BaseAdapter m_adapter;

    @Override
    protected void initVariables() {
        m_type = getIntent().getStringExtra("type");
    }

    private boolean isServer() {
        return "2".equals(m_type);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(isServer() ? "我的服务" : "我的需求");
        setShowRight1(true);
        setTvRight1("发布");
        m_listview = getViewById(R.id.list_view);
        // Load more is off because loadData fetches a single batch of up to 100 rows, which is why
        // onLoad does nothing.
        m_listview.setPullLoadEnabled(false);
        if (isServer()) {
            m_adapter = new ServerListServerAdapter(this, m_listServer, R.layout.list_item_server_like, null);
        } else {
            m_adapter = new ServerListServerNeedAdapter(this, m_listNeed, R.layout.list_item_server_need, null);
        }
        m_listview.setAdapter(m_adapter);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoad() {
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if (isServer()) {
                    intent = new Intent(MyServerIssueListActivity.this, ServerDetailActivity.class);
                    intent.putExtra("item", m_listServer.get(position));
                    // Services open their detail page with the full entity and the inVis flag;
                    // demands open theirs with only m_szUid.
                    intent.putExtra("inVis", true);
                } else {
                    intent = new Intent(MyServerIssueListActivity.this, ServerNeedDetailActivity.class);
                    intent.putExtra("id", m_listNeed.get(position).m_szUid);
                }
                jumpActivity(intent);
            }
        });
        m_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(MyServerIssueListActivity.this).setTitle("确定撤回？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Delete(position);
                            }
                        }).setNegativeButton("取消", null).show();
                return true;
            }
        });
    }

    @Override
    public void action_Right1(View view) {
        // Request code 1000 ties the publish page's result to the reload in onActivityResult.
        jumpActivity(new Intent(this, isServer() ? MyServerIssueServerActivity.class : MyServerIssueNeedActivity.class), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        Call call;
        if (isServer()) {
            // Services are looked up by the local user ID from the application, demands by the
            // session ID. Both requests start at row 0 and ask for up to 100 rows.
            call = UtilHttpRequest.getIServerResource().FetchMyFwtservice(0, 100, "", "", "", "", "", "", "", "", "",
                    ((MyApplication) getApplication()).GetLocalUserID());
        } else {
            call = UtilHttpRequest.getIServerResource().FetchMydemand(MyApplication.m_szSessionId, 0, 100, "");
        }
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList result) {
                onRefreshComplete();
                // Service rows are added as they arrive, while demand rows first go through
                // ServerNeedListEntity.parse.
                if (isServer()) {
                    m_listServer.clear();
                    m_listServer.addAll(result);
                } else {
                    m_listNeed.clear();
                    m_listNeed.addAll(ServerNeedListEntity.parse(result));
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String strMsg) {
                onRefreshComplete();
                // An empty-result failure clears both lists, so a withdrawn last item disappears;
                // other failures keep the current rows.
                if (Cmd.HttpResultEmpty.equals(strMsg)) {
                    m_listServer.clear();
                    m_listNeed.clear();
                    m_adapter.notifyDataSetChanged();
                }
                updateSuccessView();
            }
        });
    }

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
    }

    /**
     * Takes the ID at the given position from the list chosen by isServer: base_Id for a service,
     * m_szUid for a demand. A successful withdrawal is followed by a full reload rather than a
     * local removal.
     */
    private void Delete(int position) {
        Call call;
        if (isServer()) {
            call = UtilHttpRequest.getIServerResource().DeleteMyservice(MyApplication.m_szSessionId, m_listServer.get(position).base_Id);
        } else {
            call = UtilHttpRequest.getIServerResource().DeleteMydemand(MyApplication.m_szSessionId, m_listNeed.get(position).m_szUid);
        }
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null && "ok".equals(map.get("ret"))) {
                    toast("撤回成功");
                    loadData();
                } else {
                    toast("撤回失败");
                }
            }

            @Override
            public void onFailure(String err) {
                toast("撤回失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The two adapter types name their unregister method differently, so the call is chosen by
        // the adapter's runtime type.
        if (m_adapter instanceof ServerListServerAdapter) {
            ((ServerListServerAdapter) m_adapter).unregistEventBus();
        } else {
            ((ServerListServerNeedAdapter) m_adapter).unregisterEventBus();
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_listview;
    }
}
