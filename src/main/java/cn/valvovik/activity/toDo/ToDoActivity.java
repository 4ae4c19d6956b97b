package cn.valvovik.activity.toDo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.MainWebActivity;
import cn.valvovik.adapter.ToDoAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ToDoModel;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.ToDoViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 待办：服务器上的待办（好友申请、群申请、通知）和本地存下的系统消息。
 * 行内“接受”由 ToDoAdapter 处理；点一行有链接时打开网页；长按删除。
 */
public class ToDoActivity extends BaseActivity {
    private ListView m_listView;
    private ToDoAdapter m_adapter;
    /**
     * Shared with m_adapter by reference; showList and deleteToDo change it in place.
     */
    private List<ToDoModel> m_list = new ArrayList<>();
    private MyApplication m_application;

    @Override
    public int getMainLayout() {
        return R.layout.activity_to_do;
    }

    @Override
    protected void initVariables() {
        // Kept for FetchSysMsg, which is given the application when local system messages are
        // merged in.
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("待办");
        m_listView = getViewById(R.id.list_view);
        // Built after m_list exists and before loadData fills it.
        m_adapter = new ToDoAdapter(this, m_list, R.layout.list_item_to_do);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToDoModel model = m_list.get(position);
                // Items without a link do nothing on tap.
                if (!StringUtils.isEmpty(model.linkurl)) {
                    Intent intent = new Intent(ToDoActivity.this, MainWebActivity.class);
                    intent.putExtra("weburl", model.linkurl);
                    jumpActivity(intent);
                }
            }
        });
        m_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(ToDoActivity.this).setMessage("删除该待办？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is final so the dialog listener can use it; the item is
                                // read from m_list only when the user confirms.
                                deleteToDo(m_list.get(position));
                            }
                        }).setNegativeButton("取消", null).show();
                // Returning true consumes the long press, so the tap handler does not also open
                // the item's link.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        // Shows the loading state before each request.
        updateLoadingView();
        ToDoViewModel.FetchTodo(this, UtilHttpRequest.getIToDoResource().FetchToDo(0, 100, MyApplication.m_szSessionId),
                new ResultArrayCallBack<ToDoModel>() {
                    @Override
                    public void onSuccess(List<ToDoModel> list) {
                        showList(list);
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure carrying the empty-result marker still goes through showList,
                        // so local system messages appear when the server has none; any other
                        // error shows the error view.
                        if (Cmd.HttpResultEmpty.equals(error)) {
                            showList(new ArrayList<ToDoModel>());
                        } else {
                            updateErrorView();
                        }
                    }
                });
    }

    /**
     * 服务器的待办在前，本地存下的系统消息在后
     */
    private void showList(List<ToDoModel> list) {
        m_list.clear();
        m_list.addAll(list);
        // m_list itself is passed in to be extended, so the empty test below counts both the
        // server items and the local messages.
        ToDoViewModel.FetchSysMsg(m_application, m_list);
        m_adapter.notifyDataSetChanged();
        if (m_list.isEmpty()) {
            updateEmptyView();
        } else {
            updateSuccessView();
        }
    }

    private void deleteToDo(final ToDoModel model) {
        ToDoViewModel.DeleteUserBulletin(this, UtilHttpRequest.getIToDoResource().DeleteToDoBulletin(model.m_ulUID + "",
                MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // Removed by object rather than index, so the right item goes even if rows moved
                // between the dialog and the reply.
                m_list.remove(model);
                m_adapter.notifyDataSetChanged();
                // Only the empty state needs switching here, because a non-empty list is already
                // in the success view.
                if (m_list.isEmpty()) {
                    updateEmptyView();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the item stays in the list.
                toast("删除失败，请重试！");
            }
        });
    }
}
