/*
 * Sends the account balance request. Each element of a list reply is a command-packet string; it
 * is loaded into a fresh CmdPacket and wrapped as a MyWealthEntity. A map reply always fails, with
 * the empty marker or with the ret value; the error field is not read.
 */
package cn.valvovik.viewModel;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseViewModel;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.MyWealthEntity;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 我的财富：账户余额
 */
public class MyWealthViewModel extends BaseViewModel {

    public static void FetchMyMoney(BaseActivity _activity, Call call, ResultArrayCallBack callBack) {
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                List<MyWealthEntity> list = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    CmdPacket packet = new CmdPacket();
                    // Each element must be a String, as the cast requires.
                    packet.SetString((String) array.get(i));
                    list.add(new MyWealthEntity(packet));
                }
                callBack.onSuccess(list);
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                // Empty is reported as a failure, so the caller compares the text with
                // Cmd.HttpResultEmpty to show an empty balance.
                if (Cmd.HttpResultEmpty.equals(map.get("ret"))) {
                    callBack.onFailure(Cmd.HttpResultEmpty);
                } else {
                    callBack.onFailure(map.get("ret"));
                }
            }

            @Override
            public void onFailure(String str) {
                callBack.onFailure(str);
            }
        });
        // _activity must not be null here; the call is registered with it after it has been
        // enqueued.
        _activity.addRequrst(call);
    }
}
