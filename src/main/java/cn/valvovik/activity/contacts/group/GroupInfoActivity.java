/*
 * Takes the title from the locally known group list through MyApplication.GetGroupInfo. The
 * members are fetched with FetchGroupMember through ContactsViewModel. Each result item is a
 * CmdPacket that becomes an ImsUserInfo in m_listMember, with its shown name at the same position
 * in m_listName. Tapping row n opens UserInfosActivity with m_listMember entry n.
 */
package cn.valvovik.activity.contacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.contacts.user.UserInfosActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsGroupInfo;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.viewModel.ContactsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组信息：群名与群成员列表，点成员看其资料
 */
public class GroupInfoActivity extends BaseActivity {

    private MyApplication m_application;
    private long m_ulGroupID;
    private TextView m_textCount;
    private ListView m_listView;
    private List<ImsUserInfo> m_listMember = new ArrayList<>();
    private List<String> m_listName = new ArrayList<>();
    private ArrayAdapter<String> m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        // A missing extra gives 0, and that id is still used for the lookup and the request.
        m_ulGroupID = getIntent().getLongExtra("groupid", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImsGroupInfo groupInfo = m_application.GetGroupInfo(m_ulGroupID);
        // Falls back to a generic title when the group is not in the local list, for example when
        // it was opened from a scanned group card.
        setTitle(groupInfo == null ? "群组信息" : groupInfo.m_szGroupName);
        m_textCount = getViewById(R.id.text_member_count);
        m_listView = getViewById(R.id.list_member);
        m_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, m_listName);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupInfoActivity.this, UserInfosActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(ImsUserInfo.PAR_KEY, m_listMember.get(position));
                intent.putExtras(bundle);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        ContactsViewModel.FetchGroupMember(this, UtilHttpRequest.getIContactsResource().FetchGroupMember(m_ulGroupID), new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                // Cleared before filling, so a second load does not duplicate rows.
                m_listMember.clear();
                m_listName.clear();
                for (Object item : list) {
                    // Each item must be a CmdPacket; any other type throws ClassCastException
                    // here.
                    CmdPacket p = (CmdPacket) item;
                    ImsUserInfo userInfo = new ImsUserInfo(p);
                    String szMemberName = p.GetAttrib("membername");
                    m_listMember.add(userInfo);
                    // The in-group name wins when it is set. Example: an empty membername with
                    // nickname 小李 shows 小李.
                    m_listName.add(szMemberName.length() == 0 ? userInfo.m_szNickName : szMemberName);
                }
                // Counts the rows just built: 12 members show 群成员(12).
                m_textCount.setText("群成员(" + m_listMember.size() + ")");
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the error view replaces the content; the lists keep whatever an
                // earlier load put in them.
                updateErrorView();
            }
        });
    }
}
