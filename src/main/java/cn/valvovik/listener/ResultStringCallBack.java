/*
 * Its success map has the same type that HttpCallBack.onMapCallBack receives.
 */
package cn.valvovik.listener;

import java.util.Map;

/**
 * 结果回调：成功时给出返回的 map，值都是字符串
 */
public interface ResultStringCallBack {

    void onSuccess(Map<String, String> map);

    void onFailure(String error);
}
