/*
 * Lists the user's friend groups from FetchFriendGroup, keeping each group's id and name at the
 * same position in two parallel lists. Tapping row n sends updateFriendGroup with the user id from
 * the intent, the id at position n and the session id. The screen closes only when the reply says
 * ok; otherwise the user can pick another group.
 */
package cn.valvovik.activity.contacts.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.cmdpacket.CmdPacketToModel;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 移动分组：列出我的好友分组，点一个分组把好友（userid）移进去
 */
public class UpdateFriendGroupActivity extends BaseActivity {

    private long m_ulUserID;
    /**
     * Parallel to m_listGroupName: row n shows m_listGroupName entry n and moves the user to
     * m_listGroupID entry n.
     */
    private List<Long> m_listGroupID = new ArrayList<>();
    private List<String> m_listGroupName = new ArrayList<>();
    private ArrayAdapter<String> m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.activity_update_friend_group;
    }

    @Override
    protected void initVariables() {
        // The user whose group is changed; a missing extra gives 0.
        m_ulUserID = getIntent().getLongExtra("userid", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("移动分组");
        ListView listView = getViewById(R.id.list_group);
        m_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, m_listGroupName);
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap sends its own request, and the callback reads ret and error from the
                // reply map.
                UtilModel.FetchMap(UpdateFriendGroupActivity.this, UtilHttpRequest.getIUserResource().updateFriendGroup(m_ulUserID,
                        m_listGroupID.get(position), MyApplication.m_szSessionId), new ResultStringCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        // Only ret equal to ok counts as success; anything else shows the server's
                        // error text and keeps the list open.
                        if ("ok".equals(map.get("ret"))) {
                            toast("已移动到该分组");
                            finish();
                        } else {
                            toast(map.get("error"));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        toast(error);
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        UtilModel.FetchList(this, UtilHttpRequest.getIContactsResource().FetchFriendGroup(MyApplication.m_szSessionId), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                m_listGroupID.clear();
                m_listGroupName.clear();
                // Each packet supplies a groupid and a groupname. Example: groupid 5 with
                // groupname 同事 shows the row 同事, and tapping it sends 5.
                for (CmdPacket p : CmdPacketToModel.onFetchCmdPacket(arrayList)) {
                    m_listGroupID.add(p.GetAttribUL("groupid"));
                    m_listGroupName.add(p.GetAttrib("groupname"));
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String errorEvent) {
                // A failed fetch, including the case of no groups at all, shows the empty view
                // instead of the list.
                updateEmptyView();
            }
        });
    }
}
