/*
 * Turns server bulletin data into to-do entries and keeps system notices in the local database.
 * FetchTodo sends a request and parses each returned string into a CmdPacket. It passes each
 * packet to OnC2SReceivedPacket, which routes it to FetchBulletin or FetchAddFriend; both append
 * to the static m_list that FetchTodo then hands to the caller. FetchTodo also stores the
 * application object in a static field that FetchAddFriend and the type 7 branch read, so it must
 * run before packets reach them. The two FetchSysMsg overloads write system messages to the
 * database and read them back, and DeleteUserBulletin maps a delete reply onto a string callback.
 */
package cn.valvovik.viewModel;

import cn.valvovik.MyApplication;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.db.DBMgr;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsMeetingTicket;
import cn.valvovik.model.ImsMessageItem;
import cn.valvovik.model.ImsSysNotify;
import cn.valvovik.model.ToDoModel;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ToDoViewModel{

    /**
     * Static and shared by every caller: two FetchTodo requests in flight both clear and fill this
     * one list. Packets passed to the public OnC2SReceivedPacket outside a fetch are also appended
     * here.
     */
    private static List<ToDoModel>m_list=new ArrayList<>();
    /**
     * Null until the first FetchTodo call, then replaced on every call with the activity's
     * application.
     */
    private static MyApplication m_application;
    public static void FetchTodo(BaseActivity _activity, Call call, ResultArrayCallBack callBack){
        // The list is emptied when the request starts and again when it answers, so each response
        // is parsed into an empty list.
        m_list.clear();
        m_application = (MyApplication)_activity.getApplication();
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                m_list.clear();
                // Each element must be a String holding one serialized packet, or the cast throws.
                // Each packet adds zero or one entry to m_list, depending on how it is routed.
                for (int i = 0; i <array.size() ; i++) {
                    String bullet=(String)array.get(i);
                    CmdPacket packet=new CmdPacket();
                    packet.SetString(bullet);
                    OnC2SReceivedPacket(packet);
                }
                // Hands over a copy of m_list, so the next FetchTodo does not empty what this
                // caller received.
                callBack.onSuccess(new ArrayList<>(m_list));
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                // A ret equal to Cmd.HttpResultEmpty is passed on as that code, so the caller can
                // tell an empty result from an error. Any other map reply goes to the inherited
                // two-argument onFailure with no details.
                if (map.get("ret").equals(Cmd.HttpResultEmpty)){
                    callBack.onFailure(Cmd.HttpResultEmpty);
                }else {
                    onFailure(null,null);
                }
            }
            @Override
            public void onFailure(String str) {
                callBack.onFailure(str);
            }
        });
    }

    /**
     * Returns the entry built for the packet, or null, adding nothing, when the pair is neither
     * XNS_IM/FETCH_BULLETIN nor XNS_GROUP/BULLETIN_ITEM. Group items skip the type check and
     * always go to FetchAddFriend.
     */
    public static ToDoModel OnC2SReceivedPacket(CmdPacket cmdPacket) {
        String xns = cmdPacket.GetXns();
        String cmd = cmdPacket.GetCmd();
        if (xns.equals("XNS_IM")) {
            if (cmd.equals("FETCH_BULLETIN")) {
                return FetchBulletin(cmdPacket);
            }
        } else if (xns.equals("XNS_GROUP")) {
            if (cmd.equals("BULLETIN_ITEM") ) {
                return FetchAddFriend(cmdPacket);
            }
        }
        return null;
    }
    /**
     * Every result is appended to m_list, either here or inside FetchAddFriend, so a caller that
     * also adds the returned entry would list it twice.
     */
    private static ToDoModel FetchBulletin(CmdPacket cmdPacket) {

        // Friend and group notices are handled as system notifications
        if(cmdPacket.GetAttribUS("type")==1||
                cmdPacket.GetAttribUS("type")==2||
                cmdPacket.GetAttribUS("type")==3||
                cmdPacket.GetAttribUS("type")==66||
                cmdPacket. GetAttribUS("type")==77||
                cmdPacket. GetAttribUS("type")==4||
                cmdPacket. GetAttribUS("type")==5
        ){
            ToDoModel toDoModel = FetchAddFriend(cmdPacket);
            return toDoModel;
        }else {
            ToDoModel toDoModel=new ToDoModel(cmdPacket);
            m_list.add(toDoModel);
            // Type 7 marks the matching meeting ticket as signed
            if(cmdPacket.GetAttribUS("type")==7) {
                // The whole ticket list is scanned without stopping at a match, so every ticket
                // with that ID is marked. The ID is compared as text: ticket 1001 matches a data
                // attribute of "1001".
                for (int i = 0; i < ToDoViewModel.m_application.m_IMCImpl.GetMeetingTicket().size(); i++) {
                    ImsMeetingTicket ticket = (ImsMeetingTicket) ToDoViewModel.m_application.m_IMCImpl.GetMeetingTicket().get(i);
                    if ((ticket.m_ulTicketID + "").equals(cmdPacket.GetAttrib("data"))){
                        ticket.m_ulTicketStatus=1;
                        // When the meeting's group is not yet known to the group manager, a fresh
                        // group list is requested from the IMC implementation.
                        if(ToDoViewModel.m_application.m_GroupMgrImpl.GetGroupInfo(ticket.m_imsMeeting.m_ulGroupID)==null) {
                            ToDoViewModel.m_application.m_IMCImpl.GetGroupList();
                        }
                    }
                }
            }
            return toDoModel;
        }
    }
    /**
     * Fills an ImsSysNotify from the packet and copies its fields into a new entry, which is
     * appended to m_list and returned. The two PopCmdPacketToImsSysNotify calls take their
     * arguments in opposite orders. For any other namespace the notify keeps its defaults.
     */
    private static ToDoModel FetchAddFriend(CmdPacket cmdPacket) {
        String xns = cmdPacket.GetXns();
        ImsSysNotify sysNotify=new ImsSysNotify();
        if(xns.equals("XNS_IM")){
            m_application.m_IMCImpl.PopCmdPacketToImsSysNotify(cmdPacket,sysNotify);
        }else if(xns.equals("XNS_GROUP")){
            m_application.m_GroupMgrImpl.PopCmdPacketToImsSysNotify(sysNotify,cmdPacket);
        }


        short nType = sysNotify.m_usType;
        ToDoModel toDoModel=new ToDoModel();
        // Only the uid comes straight from the packet; the local user ID comes from the
        // application, and every other field from the parsed notify.
        toDoModel.m_ulUID=cmdPacket.GetAttribUL("uid");
        toDoModel.m_ulUserId=m_application.GetLocalUserID();
        toDoModel.fromuid=sysNotify.m_ulFromUID;
        toDoModel.m_ulToId= sysNotify.m_ulToUID;
        toDoModel.m_ulGroupId= sysNotify.m_ulGroupID;
        toDoModel.m_ulUserHeader=sysNotify.m_ulUserHeader;
        toDoModel.m_ulHeaderPhoto=sysNotify.m_ulHeaderPhoto;
        switch (nType) {
            case 1:
            {
                toDoModel.title=(sysNotify.m_szFromNickName+" "+"请求加您为好友");
                toDoModel.message="附加消息："+sysNotify.m_szMsg;
            }
            break;
            case 2:
            {
                toDoModel.title=(sysNotify.m_szFromNickName+" "+"接受了您的好友申请");
                toDoModel.message="附加消息："+sysNotify.m_szMsg;
            }
            break;
            case 3:
            {
                toDoModel.title=(sysNotify.m_szFromNickName+" "+"拒绝了您的好友申请");
                toDoModel.message="附加消息："+sysNotify.m_szMsg;
            }
            break;
            case 66:
            {
                toDoModel.title=(sysNotify.m_szNotifyText);
                toDoModel.message="附加消息："+sysNotify.m_szMsg;
            }
            break;
            case 77:
            {
                toDoModel.title=(sysNotify.m_szNotifyText);
                toDoModel.message="附加消息："+sysNotify.m_szMsg;
            }
            break;
            case 4:
            {
                toDoModel.title=(sysNotify.m_szNotifyText);
                toDoModel.message="附加消息："+sysNotify.m_szMsg;
            }
            break;
            case 5:
            {
                toDoModel.title=(sysNotify.m_szNotifyText);
                toDoModel.message="附加消息："+sysNotify.m_szMsg;
            }
            break;
            default:
                break;
        }
        // Time, type and status are set for every type, including ones the switch does not know.
        toDoModel.time=sysNotify.m_ulTime;
        toDoModel.type=nType;
        toDoModel.m_nStatus=sysNotify.m_ulStatus;
        m_list.add(toDoModel);

        return toDoModel;
    }

    public static void FetchSysMsg(MyApplication application,List<ImsMessageItem> dataList,List<ToDoModel> list){
        //存入数据库
        for (ImsMessageItem items:dataList ) {
            ToDoModel model=new ToDoModel();
            ImsSysNotify sys=items.m_imsSysNotify;
            model.m_ulUserId=application.GetLocalUserID();
            model.fromuid=sys.m_ulFromUID;
            model.m_ulToId= sys.m_ulToUID;
            model.m_ulGroupId= sys.m_ulGroupID;

            // Uses the same seven types and titles as FetchAddFriend. An item of any other type is
            // still inserted, with only its user and ID fields set.
            if( items.m_imsSysNotify.m_usType== 1) {
                model.title=(sys.m_szFromNickName+" "+"请求加您为好友");
                model.message="附加消息："+sys.m_szMsg;
                model.time=sys.m_ulTime;
                model.type=1;

            }else if( sys.m_usType == 2) {
                model.title=(sys.m_szFromNickName+" "+"接受了您的好友申请");
                model.message="附加消息："+sys.m_szMsg;
                model.time=sys.m_ulTime;
                model.type=2;

            }else  if( sys.m_usType == 3) {
                model.title=(sys.m_szFromNickName+" "+"拒绝了您的好友申请");
                model.message="附加消息："+sys.m_szMsg;
                model.time=sys.m_ulTime;
                model.type=3;
            }else  if( sys.m_usType == 66) {
                model.title=(sys.m_szNotifyText);
                model.message="附加消息："+sys.m_szMsg;
                model.time=sys.m_ulTime;
                model.type=66;
            }else  if( sys.m_usType == 77) {
                model.title=(sys.m_szNotifyText);
                model.message="附加消息："+sys.m_szMsg;
                model.time=sys.m_ulTime;
                model.type=77;
            }else if(sys.m_usType == 4){
                model.title=(sys.m_szNotifyText);
                model.message="附加消息："+sys.m_szMsg;
                model.time=sys.m_ulTime;
                model.type=4;
            }else if(sys.m_usType == 5){
                model.title=(sys.m_szNotifyText);
                model.message="附加消息："+sys.m_szMsg;
                model.time=sys.m_ulTime;
                model.type=5;
            }
            DBMgr.InsertSyspMsg(model);
        }


        // Runs only after every item has been inserted, so an exception thrown while inserting
        // leaves the pending items in place.
        application.m_IMCImpl.ClearImsSysMessageItem();
    }
    /**
     * Appends the local user's stored system messages to list without clearing it, so calling
     * twice with the same list gives each entry twice.
     */
    public static void FetchSysMsg(MyApplication application,List<ToDoModel> list){
        List<ToDoModel> syspList = DBMgr.GetSysMsg(application.GetLocalUserID());
        list.addAll(syspList);
    }
    /**
     * Only a map reply can succeed; an array reply takes the failure path. A null callBack is
     * allowed, and then no outcome is reported at all.
     */
    public static void DeleteUserBulletin(BaseActivity _activity, Call call, ResultStringCallBack callBack){
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {

                onFailure(null,null);
            }

            @Override
            public void onMapCallBack(Map<String,String> map) {
                if (callBack!=null)
                {
                    String ret = map.get("ret");
                    // Both "exist" and "ok" count as a successful delete. Any other ret value
                    // is treated as a failure.
                    if(ret.equals(Cmd.HttpResultExecution)){
                        // HttpResultExecution is tested first and reported through the
                        // two-argument onFailure, not as a success.
                        onFailure(null,null);
                    }else if(ret.equals("exist")){
                        callBack.onSuccess(null);
                    }else if(ret.equals("ok")){
                        callBack.onSuccess(null);
                    }else {
                        onFailure(null,null);
                    }
                }
            }
            @Override
            public void onFailure(String str) {
                if (callBack!=null)
                    callBack.onFailure(str);
            }
        });
    }
}
