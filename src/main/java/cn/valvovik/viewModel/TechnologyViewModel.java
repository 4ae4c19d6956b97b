/*
 * Wraps the technology-transfer requests. Three of the methods hand the Retrofit call straight to
 * UtilModel. FetchCompanyInfo enqueues the call itself and turns an array reply into ImsCompany
 * objects with ImsCompany.parse. It turns a map reply or a failure into callBack.onFailure, and it
 * registers its call with the activity when one is given.
 */
package cn.valvovik.viewModel;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseViewModel;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsCompany;
import cn.valvovik.utils.Cmd;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

/**
 * 技术转移：专家详情、专家收藏、企业信息
 */
public class TechnologyViewModel extends BaseViewModel {

    /**
     * 专家详情（ITechnologyResource.FetchExpertInfo）：转换好的 ImsExpertInfo 交给 onSuccess
     */
    public static void FetchExpertInfo(BaseActivity _activity, Call call, ResultObjectCallBack callBack) {
        UtilModel.FetchObject(_activity, call, callBack);
    }

    /**
     * 收藏专家：应答的 map 交给 onSuccess（"ret" 为 "ok" 即已收藏），callBack 可为 null
     */
    public static void AddFavorite(BaseActivity _activity, Call call, ResultStringCallBack callBack) {
        UtilModel.FetchMap(_activity, call, callBack);
    }

    /**
     * 取消收藏专家：同 AddFavorite
     */
    public static void DeleteFavorite(BaseActivity _activity, Call call, ResultStringCallBack callBack) {
        UtilModel.FetchMap(_activity, call, callBack);
    }

    /**
     * 企业信息（ITechnologyResource.FetchCompanyInfo）：数组里每项是 CmdPacket 字符串，解析成 ImsCompany 列表
     */
    public static void FetchCompanyInfo(BaseActivity _activity, Call call, ResultArrayCallBack callBack) {
        // enqueue runs the request asynchronously. HttpCallBack decides which of the three
        // overrides below receives the outcome.
        call.enqueue(new HttpCallBack(_activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                callBack.onSuccess(ImsCompany.parse(array));
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                // Here a map reply means no array came back. A "ret" equal to Cmd.HttpResultEmpty
                // is passed on as that same constant, so callers can tell an empty result from an
                // error.
                if (Cmd.HttpResultEmpty.equals(map.get("ret"))) {
                    callBack.onFailure(Cmd.HttpResultEmpty);
                } else {
                    // Otherwise the "error" text is preferred and "ret" is the fallback. If both
                    // keys are absent, onFailure receives null.
                    callBack.onFailure(map.get("error") != null ? map.get("error") : map.get("ret"));
                }
            }

            @Override
            public void onFailure(String str) {
                callBack.onFailure(str);
            }
        });
        // The call is registered only after it is enqueued. With a null activity the request still
        // runs, just unregistered.
        if (_activity != null)
            _activity.addRequrst(call);
    }
}
