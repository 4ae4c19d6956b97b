/*
 * Sends the daily listen request and hands a list reply to the callback unchanged. A map reply
 * always fails: with the empty marker, with the error text when ret is Error, or else with the ret
 * value itself. The call is registered with the activity when one is given.
 */
package cn.valvovik.viewModel;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseViewModel;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.utils.Cmd;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

/**
 * 每日一听：音频列表（Gson 已按 ImsEverydayListen 填好）交给回调
 */
public class DayListenViewModel extends BaseViewModel {

    public static void FetchDayListen(BaseActivity _activity, Call call, final ResultArrayCallBack callBack) {
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                // No conversion: the elements are whatever the call's converter produced.
                callBack.onSuccess(array);
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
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
