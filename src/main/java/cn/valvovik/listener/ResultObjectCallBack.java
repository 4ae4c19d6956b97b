/*
 * Untyped success callback paired with a string failure message.
 */
package cn.valvovik.listener;

/**
 * 结果回调：成功时给出返回的对象（map、数组或其它）
 */
public interface ResultObjectCallBack {

    void onSuccess(Object object);

    void onFailure(String error);
}
