package cn.valvovik.viewModel;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseActivity1;
import cn.valvovik.listener.ResultArrayCallBackNew;

import retrofit2.Call;

/**
 * 标签页界面（BaseActivity1）的请求：与 UtilModel 相同的应答处理
 */
public class MyUtilModel extends UtilModel {

    /**
     * 列表请求：数组交给 onSuccess；"Empty"、"Error" 的 error 或 ret 交给 onFailure
     */
    public static void FetchList(BaseActivity1 _activity, Call call, ResultArrayCallBackNew callBack) {
        UtilModel.FetchList((BaseActivity) _activity, call, callBack);
    }
}
