/*
 * Two request helpers built on different callback bases. The list helper sends each map reply
 * through its own onFailure. That onFailure turns the empty marker into a success with an empty
 * list and passes any other text on as a failure. The delete helper succeeds only when ret is "ok"
 * and fails on object or list replies.
 */
package cn.valvovik.viewModel;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseViewModel;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.listener.HttpObjectCallBack;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultMapCallBack;
import cn.valvovik.utils.Cmd;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

/**
 * 会议的请求：会议列表、报名人员列表（Call<List<Model>>，Gson 已转成模型）和删除/取消收藏
 */
public class MeetingViewModel extends BaseViewModel {

    /**
     * 列表请求：数组交给 onSuccess，{"ret":"Empty"} 为空列表；"Error" 给出 error，其它给出 ret
     */
    public static void FechMeetingPlaceList(BaseActivity _activity, Call call, ResultArrayCallBack callBack) {
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                callBack.onSuccess(array);
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                if ("Error".equals(map.get("ret"))) {
                    // This calls the anonymous callback's own onFailure, not the caller's. So a
                    // map with ret Empty reaches the empty-marker check below and becomes an empty
                    // list.
                    onFailure(map.get("error"));
                } else {
                    onFailure(map.get("ret"));
                }
            }

            @Override
            public void onFailure(String str) {
                // Call<List<Model>> 的 {"ret":"Empty"} 经 RetConverterFactory 也到这里
                if (Cmd.HttpResultEmpty.equals(str)) {
                    // Failure text equal to Cmd.HttpResultEmpty, from either path, is treated as
                    // an empty list.
                    callBack.onSuccess(new ArrayList());
                } else {
                    callBack.onFailure(str);
                }
            }
        });
        if (_activity != null)
            _activity.addRequrst(call);
    }

    /**
     * 删除（收藏、会议）：ret 为 ok 时成功，否则给出 error 或 ret
     */
    public static void DeleteFavourite(BaseActivity _activity, Call call, ResultMapCallBack callBack) {
        call.enqueue(new HttpObjectCallBack(_activity) {
            @Override
            public void onObjectCallBack(Object obj) {
                // Calls the two-argument onFailure of HttpObjectCallBack, an overload separate
                // from the one-argument override below.
                onFailure(null, null);
            }

            @Override
            public void onArrayCallBack(ArrayList array) {
                onFailure(null, null);
            }

            @Override
            public void onMapCallBack(Map<String, Object> map) {
                // Only ret equal to "ok" is success, and the whole map is handed over.
                if ("ok".equals(map.get("ret"))) {
                    callBack.onSuccess(map);
                } else if (map.get("error") != null) {
                    // Concatenating with "" turns the Object value into text. A missing ret on the
                    // next branch gives the string "null".
                    callBack.onFailure(map.get("error") + "");
                } else {
                    callBack.onFailure(map.get("ret") + "");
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
