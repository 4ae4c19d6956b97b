/*
 * Two-way result callback; failure carries only an error message string.
 */
package cn.valvovik.listener;

import java.util.Map;

/**
 * 对象结果回调：成功时给出返回的 map，值保持 JSON 原类型
 */
public interface ResultMapObjectCallBack {

    void onSuccess(Map<String, Object> map);

    void onFailure(String error);
}
