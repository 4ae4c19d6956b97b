/*
 * Like ResultArrayCallBack but typed to ArrayList, with an error string otherwise.
 */
package cn.valvovik.listener;

import java.util.ArrayList;

/**
 * 列表结果回调：成功时给出接口返回的数组
 */
public interface ResultArrayCallBackNew<T> {

    void onSuccess(ArrayList<T> list);

    void onFailure(String error);
}
