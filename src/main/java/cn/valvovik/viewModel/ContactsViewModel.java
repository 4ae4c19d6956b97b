/*
 * Sends the group member request. A list reply is converted by CmdPacketToModel. A map reply whose
 * ret is the empty marker becomes a success with an empty list, and any other map fails with its
 * error field. The call is registered with the activity when one is given.
 */
package cn.valvovik.viewModel;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.cmdpacket.CmdPacketToModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

/**
 * 通讯录的请求：返回的命令包字符串列表转成 CmdPacket 交给回调
 */
public class ContactsViewModel {

    /**
     * 群成员：每个成员一个 CmdPacket（userid、nickname、membername、headerphoto、userheader）
     */
    public static void FetchGroupMember(BaseActivity _activity, Call call, final ResultArrayCallBack callBack) {
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                callBack.onSuccess(CmdPacketToModel.onFetchCmdPacket(array));
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                if (Cmd.HttpResultEmpty.equals(map.get("ret"))) {
                    // An empty group is a success with no members, unlike the calendar list, where
                    // empty is a failure.
                    callBack.onSuccess(new ArrayList());
                } else {
                    // Map.get gives null when the reply has no error field, so the failure text
                    // can be null.
                    callBack.onFailure(map.get("error"));
                }
            }

            @Override
            public void onFailure(String str) {
                callBack.onFailure(str);
            }
        });
        if (_activity != null)
            _activity.addRequrst(call);
    }
}
