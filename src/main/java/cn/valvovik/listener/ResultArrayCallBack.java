/*
 * Success or failure callback typed by the list element T.
 */
package cn.valvovik.listener;

import java.util.List;

/**
 * 列表结果回调：成功时给出解析好的列表
 */
public interface ResultArrayCallBack<T> {

    void onSuccess(List<T> list);

    void onFailure(String error);
}
