/*
 * Hosts a RongIM private or group conversation whose mode, target and title come from the
 * launching intent, and closes it once that conversation no longer applies. initVariables reads
 * the isGroup extra plus the targetId and title from the intent's data URI. onCreate then, in
 * group mode only, registers providers that give the chat and call kits the group's members.
 * Members come from the application's cache or, if that is not usable, from an HTTP fetch whose
 * packets are also fed to the group manager. The screen finishes on EventBus events and on server
 * packets received through AddPacketNotifyListener: group or friend deletion, the local user
 * leaving or being removed, group creation, and a duplicate chat opened from a push.
 */
package cn.valvovik.activity.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.contacts.group.GroupInfoActivity;
import cn.valvovik.activity.contacts.user.UserInfoActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IPacketNotify;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.model.ImsGroupInfo;
import cn.valvovik.model.ImsGroupMemberItem;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.viewModel.ContactsViewModel;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class RYChatActivity extends BaseActivity implements IPacketNotify{

    private MyApplication m_application;

    /**
     * True for a group conversation, false for a private one; set only from the isGroup extra, it
     * decides which of m_ulGroupID and m_ulUserID is meaningful.
     */
    private  boolean  m_bIsGroup;

    /**
     * Kept as the raw URI string so it can be compared directly with the data of RYCHAT events.
     */
    public String m_szTargetId;
    /**
     * Only one of these two ids is assigned, according to the mode; the other stays 0.
     */
    private long m_ulGroupID;
    private long m_ulUserID;
    private  String m_szTitle="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // m_bIsGroup is assigned in initVariables, so that must already have run when this check
        // is reached or no group providers are registered.
        if(m_bIsGroup) {
            RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
                @Override
                public void getGroupMembers(final String groupId, final RongIM.IGroupMemberCallback callback) {
                    // A non-null cached list, even an empty one, is answered from the cache and
                    // skips the network.
                    List<ImsGroupMemberItem> lst = m_application.m_GroupMgrImpl.GetGroupMemberList(groupId);
                    if (lst != null) {
                        List<UserInfo> users = new ArrayList<>();
                        for (ImsGroupMemberItem item : lst) {
                            // The member's name within this group wins; an empty one falls back to
                            // the user's nickname.
                            String szNickName = item.m_szMemberName.length() == 0 ? item.m_imsUserInfo.m_szNickName : item.m_szMemberName;
                            String szHeaderUrl = CMTool.getUserHeaderImageUrl(item.m_imsUserInfo.m_ulHeaderPhoto, item.m_imsUserInfo.m_ulUserHeader, item.m_imsUserInfo.m_ulUserID);
                            UserInfo userInfo = new UserInfo("" + item.m_imsUserInfo.m_ulUserID, szNickName, Uri.parse(szHeaderUrl));
                            // Each entry is also pushed into RongIM's user cache so names and
                            // avatars show without another lookup.
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                            users.add(userInfo);
                        }
                        callback.onGetGroupMembersResult(users);
                    } else {
                        // groupId arrives from RongIM as a string and must parse as a long here.
                        Call<Object> call = UtilHttpRequest.getIContactsResource().FetchGroupMember(Long.parseLong(groupId));
                        ContactsViewModel.FetchGroupMember(RYChatActivity.this, call, new ResultArrayCallBack() {
                            @Override
                            public void onSuccess(List lst) {
                                List<UserInfo> users = new ArrayList<>();
                                for (int i = 0; i < lst.size(); i++) {
                                    CmdPacket p = (CmdPacket) lst.get(i);
                                    // Fetched items are retagged as GROUP_MEMBER_ITEM packets and
                                    // handed to the group manager, as if received from the server,
                                    // before their attributes are read.
                                    p.SetXns("XNS_GROUP");
                                    p.SetCmd("GROUP_MEMBER_ITEM");
                                    ((MyApplication) getApplication()).m_GroupMgrImpl.OnC2SReceivedPacket(p);
                                    long ulUserID = p.GetAttribUL("userid");
                                    long ulHeaderPhoto = p.GetAttribUL("headerphoto");
                                    long ulUserHeader = p.GetAttribUL("userheader");
                                    String szMemberName = p.GetAttrib("membername");
                                    // Same naming rule as the cached path: member name if
                                    // non-empty, else nickname.
                                    String szNickName = szMemberName.length() == 0 ? p.GetAttrib("nickname") : p.GetAttrib("membername");
                                    String strUrl = CMTool.getUserHeaderImageUrl(ulHeaderPhoto, ulUserHeader, ulUserID);
                                    UserInfo userInfo = new UserInfo("" + ulUserID, szNickName, Uri.parse(strUrl));
                                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    users.add(userInfo);
                                }
                                callback.onGetGroupMembersResult(users);
                            }

                            @Override
                            public void onFailure(String msg) {
                                // A failed fetch still answers the kit, with no members.
                                callback.onGetGroupMembersResult(new ArrayList<UserInfo>());
                            }
                        });
                    }
                }
            });

            // The call kit provider returns user ids synchronously when it can, otherwise null,
            // and answers later through result.
            RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {
                @Override
                public ArrayList<String> getMemberList(String groupId, RongCallKit.OnGroupMembersResult result) {
                    // Reads members for the groupId argument. A non-empty cached
                    // list is returned at once without a network fetch.
                    List<ImsGroupMemberItem> lst = m_application.GetGroupMemberList(groupId);
                    // Unlike the chat provider above, this reads through m_application and lets an
                    // empty cached list fall through to a fetch.
                    if (lst != null && lst.size() > 0) {
                        ArrayList<String> arrUserID = new ArrayList<>();
                        for (ImsGroupMemberItem item : lst) {
                            arrUserID.add("" + item.m_imsUserInfo.m_ulUserID);
                        }
                        if (arrUserID.size() > 0)
                            return arrUserID;
                    }
                    Call<Object> call = UtilHttpRequest.getIContactsResource().FetchGroupMember(Long.parseLong(groupId));
                    ContactsViewModel.FetchGroupMember(RYChatActivity.this, call, new ResultArrayCallBack() {
                        @Override
                        public void onSuccess(List lst) {
                            if (lst.size() > 0) {
                                ArrayList<String> arrUserID = new ArrayList<>();
                                for (int i = 0; i < lst.size(); i++) {
                                    // A packet that throws while being processed is skipped, so
                                    // the list holds only ids read without error.
                                    try {
                                        CmdPacket p = (CmdPacket) lst.get(i);
                                        p.SetXns("XNS_GROUP");
                                        p.SetCmd("GROUP_MEMBER_ITEM");
                                        m_application.m_GroupMgrImpl.OnC2SReceivedPacket(p);
                                        // The id is taken as the raw attribute string, not parsed
                                        // to a number as in the chat provider.
                                        arrUserID.add(p.GetAttrib("userid"));
                                    } catch (Exception e) {

                                    }
                                }
                                result.onGotMemberList(arrUserID);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            result.onGotMemberList(new ArrayList<String>());
                        }
                    });
                    // Null means the member list has not been fetched yet. result.onGotMemberList
                    // is called later, with an empty list if the fetch fails or no id is parsed.
                    return null;
                }
            });
        }
    }



    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        // Registers for server packets; onDestroy removes this listener.
        m_application.AddPacketNotifyListener(this);
        Intent intent = getIntent();
        m_bIsGroup = intent.getBooleanExtra("isGroup",false);
        // Requires a data URI whose targetId parses as a long; otherwise parseLong throws here.
        m_szTargetId = intent.getData().getQueryParameter("targetId");
        if(m_bIsGroup)
            m_ulGroupID = Long.parseLong(m_szTargetId);
        else
            m_ulUserID = Long.parseLong(m_szTargetId);
        // getQueryParameter returns null when title is absent, replacing the empty default.
        m_szTitle = intent.getData().getQueryParameter("title");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szTitle);
        if(m_bIsGroup) {
            setShowRight1Image(true);
            setResourceRight1Image(R.mipmap.ic_group_info);
        }
        else {
            // A private chat with user id 102 gets no contact-info button; every group and every
            // other user gets one.
            if(m_ulUserID != 102) {
                setShowRight1Image(true);
                setResourceRight1Image(R.mipmap.ic_connect_info);
            }
        }

    }


    @Override
    public void action_Right1Image(View v) {
        if(m_bIsGroup){
            Intent intent = new Intent(this,GroupInfoActivity.class);
            intent.putExtra("groupid",m_ulGroupID);
            // Opens group info for a result with request code 10, sliding in from the right.
            startActivityForResult(intent,10);
            overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        }else{
            Intent intent = new Intent(this, UserInfoActivity.class);
            Bundle b = new Bundle();
            // Falls back to an ImsUserInfo holding only the id when the application has no record,
            // so the parcel always carries an object.
            ImsUserInfo imsUserInfo = m_application.GetUserInfo(m_ulUserID);
            if (imsUserInfo == null) {
                imsUserInfo = new ImsUserInfo();
                imsUserInfo.m_ulUserID = m_ulUserID;
            }
            intent.putExtra("isChat", true);
            intent.putExtra("userid", m_ulUserID);
            b.putParcelable("cn.lykjzjcsenghe.ImsUserInfo", imsUserInfo);
            intent.putExtras(b);
            jumpActivity(intent);
        }
    }


    @Override
    protected void loadData() {
        // Nothing is loaded; the view switches straight to its success state.
        updateSuccessView();
    }

    @Subscribe
    public void onEventMainThread(EventBaseModel m) {
        // DELETE_GROUP and EXIT_GROUP are checked only in group mode; the last two events apply in
        // both modes.
        if (m_bIsGroup) {
            if (m != null && m.getMsg() != null && m.getMsg().equals("DELETE_GROUP")) {
                // Event data carries the group id as a string, so the long id is rendered with ""
                // + for the comparison; group 42 matches data "42".
                if(m.getData().equals(""+m_ulGroupID)){
                    finish();
                }
            }
            if (m != null && m.getMsg() != null && m.getMsg().equals("EXIT_GROUP")) {
                long fromuid = m.getUlUserId();
                long id = Long.parseLong(m.getData());
                if (m_ulGroupID == id) {
                    // Leaving closes the chat only when the local user is the one who left, not
                    // when another member exits.
                    if (m_application.GetLocalUserID() == fromuid) {
                        finish();
                    }
                }
            }
        }
        // Any chat screen closes once a group is created.
        if (m != null && m.getMsg() != null && m.getMsg().equals("CreateGroupSuccess")) {
            finish();
        }
        if (m != null && m.getMsg() != null && m.getMsg().equals("RYCHAT")) {
            // Closes this chat when another instance posts RYCHAT for the same target; see
            // onResume.
            if(m.getData().equals(m_szTargetId)){
                finish();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ImsGroupInfo obj) {
        if(m_bIsGroup){
            // A group info event for this group renames the title, for example after the group
            // name changes.
            if(m_ulGroupID ==  obj.m_ulGroupID){
                setTitle(obj.m_szGroupName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // m_application is set only in initVariables, so the guard avoids a null dereference if
        // destruction comes before that.
        if (m_application != null) {
            m_application.RemovePacketNotifyListener(this);
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_ryuser_chat;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent(); // 为了获取 Intent 中的用户和群组数据。
        // The isFromPush parameter only needs to be present; its value is not read.
        if(intent.getData()!=null){
            String isFromPush = intent.getData().getQueryParameter("isFromPush");
            if(isFromPush!=null){
                // With this instance unregistered while posting, the RYCHAT event finishes every
                // other open chat for the same targetId but not this one; EventBus's default
                // posting mode delivers during post, before this instance re-registers.
                EventBus.getDefault().unregister(RYChatActivity.this);
                EventBus.getDefault().post(new EventBaseModel("RYCHAT",intent.getData().getQueryParameter("targetId")));
                EventBus.getDefault().register(RYChatActivity.this);
            }
        }
    }

    @Override
    //C2S数据
    public void OnC2SReceivedPacket(CmdPacket p) {
        // Packets are routed by namespace, then command; anything unmatched is ignored.
        String xns = p.GetXns();
        String cmd = p.GetCmd();
        if (xns.equals("XNS_IM"))    //判断是否是聊天管理器
        {
            //如果是聊天消息
            if (cmd.equals("MESSAGE")) {

            } else if (cmd.equals("DELETE_FRIEND") && !m_bIsGroup) {
                long userId = p.GetAttribUL("userid");
                if (userId == m_ulUserID) {
                    finish();
                }

            }
        } else if (xns.equals("XNS_GROUP")) {
            if (m_bIsGroup) {
                // GROUP_MSG packets are skipped; the other group commands can close the chat.
                if (!cmd.equals("GROUP_MSG")) {
                    if (cmd.equals("DELETE_GROUP_MEMBER")) {
                        long groupId = p.GetAttribUL("groupid");
                        long uid = p.GetAttribUL("memberid");
                        // Closes only when the removed member is the local user and the group is
                        // this one.
                        if (m_application.GetLocalUserID() == uid && groupId == m_ulGroupID) {
                            finish();
                        }
                    } else if (cmd.equals("EXIT_GROUP")) {
                        // The leaver is the packet's sender, not one of its attributes.
                        long fromuid = p.GetFromUID();
                        long gid = p.GetAttribUL("groupid");
                        if (m_application.GetLocalUserID() == fromuid && gid == m_ulGroupID) {
                            finish();
                        }
                    } else if (cmd.equals("DELETE_GROUP")) {
                        long id = p.GetAttribUL("groupid");
                        if (id == m_ulGroupID) {
                            finish();
                        }
                    }
                }

            }
        }
    }

}
