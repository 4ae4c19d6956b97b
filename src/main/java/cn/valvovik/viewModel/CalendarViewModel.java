/*
 * Sends the policy notice list request and turns its reply into a ResultArrayCallBack result. A
 * list reply is parsed into ImsPolicyNotify models. A map reply always fails, with the empty
 * marker, the error text when ret is Error, or else the ret value. The call is registered with the
 * activity when one is given.
 */
package cn.valvovik.viewModel;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseViewModel;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsPolicyNotify;
import cn.valvovik.utils.Cmd;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

/**
 * 项目日历：申报通知列表（每条是一个命令包字符串）解析成 ImsPolicyNotify
 */
public class CalendarViewModel extends BaseViewModel {

    public static void FetchPolicyNoticeList(BaseActivity _activity, Call call, final ResultArrayCallBack<ImsPolicyNotify> callBack) {
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                callBack.onSuccess(ImsPolicyNotify.parse(array));
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                // An empty result is a failure here, not an empty list, so callers tell it apart
                // by comparing the text with Cmd.HttpResultEmpty.
                if (Cmd.HttpResultEmpty.equals(map.get("ret"))) {
                    callBack.onFailure(Cmd.HttpResultEmpty);
                } else if ("Error".equals(map.get("ret"))) {
                    callBack.onFailure(map.get("error"));
                } else {
                    callBack.onFailure(map.get("ret"));
                }
            }

            @Override
            public void onFailure(String str) {
                callBack.onFailure(str);
            }
        });
        // With a null activity the call is only enqueued.
        if (_activity != null)
            _activity.addRequrst(call);
    }
}
