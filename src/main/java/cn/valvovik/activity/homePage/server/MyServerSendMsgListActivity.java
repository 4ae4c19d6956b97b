/*
 * Lists the messages the current session has sent, fetched in one FetchSendMsg request and shown
 * through MyServerSendMsgListAdapter, which reports row actions back through listener. Paging is
 * off: pulling down refetches and replaces the whole list. A failed fetch only stops the indicator
 * and keeps what was already shown.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.MyServerSendMsgListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ToDoModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;

/**
 * 服务站内信：我发出的消息（FetchSendMsg）；可联系对方（3）或打电话（4）
 */
public class MyServerSendMsgListActivity extends BaseActivity {

    private PullRefreshListView m_listview;
    private ArrayList<ToDoModel> m_lists = new ArrayList<>();
    private MyServerSendMsgListAdapter m_adapter;

    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int action, Object param, int position) {
            ToDoModel model = (ToDoModel) param;
            // Any other action code, or action 4 with empty data, does nothing.
            if (action == 3) {
                CMTool.jumpContact(MyServerSendMsgListActivity.this, model.m_ulToId);
            } else if (action == 4 && !StringUtils.isEmpty(model.data)) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.data)));
            }
        }
    };

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("服务消息");
        m_listview = getViewById(R.id.list_view);
        // Everything comes in one request, so pull-up loading stays off and onLoad is empty.
        m_listview.setPullLoadEnabled(false);
        m_adapter = new MyServerSendMsgListAdapter(this, m_lists, R.layout.list_item_server_msg, listener);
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
    }

    @Override
    protected void loadData() {
        UtilModel.FetchList(this, UtilHttpRequest.getIServerResource().FetchSendMsg(MyApplication.m_szSessionId), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList result) {
                m_listview.setRefreshing(false);
                m_listview.onRefreshComplete();
                // The list is cleared before adding, so a pull-down refresh replaces rows instead
                // of duplicating them.
                m_lists.clear();
                m_lists.addAll(result);
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String strMsg) {
                m_listview.setRefreshing(false);
                m_listview.onRefreshComplete();
                updateSuccessView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's event-bus registration along with the activity.
        m_adapter.unregisterEventBus();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_listview;
    }
}
