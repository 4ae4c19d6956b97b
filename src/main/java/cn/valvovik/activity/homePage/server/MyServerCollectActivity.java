/*
 * Lists the user's favourited services in pages of 10, with pull to refresh and load more. m_index
 * holds the offset of the next page: setRefresh resets it to 0 before fetching, and loading more
 * fetches from where it stands. Tapping a row opens ServerDetailActivity marked as collected.
 * Long-pressing asks for confirmation, removes the favourite by its base_Id, and on an ok reply
 * refreshes the list from the start.
 */
package cn.valvovik.activity.homePage.server;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.ServerListServerAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我收藏的服务：点开看详情，长按取消收藏
 */
public class MyServerCollectActivity extends BaseActivity {

    private PullRefreshListView m_listview;
    private ArrayList<ServerListEntity> m_lists = new ArrayList<>();
    private ServerListServerAdapter m_adapter;
    /**
     * Number of rows already loaded, used as the start offset of the next request.
     */
    private int m_index = 0;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的收藏");
        m_listview = getViewById(R.id.list_view);
        m_adapter = new ServerListServerAdapter(this, m_lists, R.layout.list_item_server_like, null);
        m_listview.setAdapter(m_adapter);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchFavorite();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail page gets the whole entity, the isCollect flag, and the entity's
                // base_Id as "id".
                Intent intent = new Intent(MyServerCollectActivity.this, ServerDetailActivity.class);
                intent.putExtra("item", m_lists.get(position));
                intent.putExtra("isCollect", true);
                intent.putExtra("id", m_lists.get(position).base_Id);
                jumpActivity(intent);
            }
        });
        m_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(MyServerCollectActivity.this).setTitle("确定取消收藏？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DeleteFavorite(m_lists.get(position).base_Id);
                            }
                        }).setNegativeButton("取消", null).show();
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void setRefresh() {
        m_index = 0;
        FetchFavorite();
    }

    private void FetchFavorite() {
        UtilModel.FetchList(this, UtilHttpRequest.getIServerResource().FetchFwtfavorite(MyApplication.m_szSessionId, m_index, 10, "service"), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList result) {
                // Worked paging: a full page of 10 at offset 0 replaces the list, moves m_index to
                // 10 and keeps load more on. A later page of 3 moves it to 13 and, being short of
                // 10, turns load more off. A null result also counts as the last page.
                if (m_index == 0) {
                    m_lists.clear();
                }
                onRefreshComplete(result == null || result.size() < 10);
                // Rows are added and the offset moved only when StringUtils.isEmpty reports the
                // result as non-empty.
                if (!StringUtils.isEmpty(result)) {
                    m_lists.addAll(result);
                    m_index += result.size();
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String strMsg) {
                // Any failure ends paging. Only an empty-result failure on the first page also
                // empties the list, so other errors keep what is already shown.
                if (Cmd.HttpResultEmpty.equals(strMsg) && m_index == 0) {
                    m_lists.clear();
                    m_adapter.notifyDataSetChanged();
                }
                onRefreshComplete(true);
                updateSuccessView();
            }
        });
    }

    /**
     * bLast both clears the more-data state and disables pull-to-load, so onLoad stops firing
     * until a refresh receives a full page again.
     */
    private void onRefreshComplete(boolean bLast) {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
        m_listview.setHasMoreData(!bLast);
        m_listview.setPullLoadEnabled(!bLast);
    }

    private void DeleteFavorite(String szId) {
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().DeleteFavorite(szId, MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // Only an "ok" reply refreshes; any other reply is ignored without a toast.
                if (map != null && "ok".equals(map.get("ret"))) {
                    toast("取消收藏成功");
                    setRefresh();
                }
            }

            @Override
            public void onFailure(String err) {
                toast("取消收藏失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_adapter.unregistEventBus();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_listview;
    }
}
