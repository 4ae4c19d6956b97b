/*
 * Dispatches a response four ways using HttpCallBack.readBody. A null body goes to failure, and
 * arrays and objects go to their own callbacks. Any other value, such as a converter-built model,
 * a Double or a non-JSON string, goes to onObjectCallBack. Errors and cancellation behave as in
 * HttpCallBack.
 */
package cn.valvovik.listener;

import android.app.Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 接口回调：JSON 数组给 onArrayCallBack，JSON 对象（map）给 onMapCallBack，
 * 已转换成模型的应答或其它值给 onObjectCallBack，请求失败时 onFailure
 */
public abstract class HttpObjectCallBack implements Callback<Object> {

    protected Activity m_activity;

    public HttpObjectCallBack(Activity activity) {
        m_activity = activity;
    }

    public abstract void onObjectCallBack(Object obj);

    public abstract void onArrayCallBack(ArrayList array);

    public abstract void onMapCallBack(Map<String, Object> map);

    public abstract void onFailure(String error);

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        Object body;
        try {
            body = HttpCallBack.readBody(response);
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        // Only a null body fails here; unlike the other callback classes, scalars are delivered.
        if (body == null) {
            onFailure(call, null);
        } else if (body instanceof List) {
            onArrayCallBack(new ArrayList((List) body));
        } else if (body instanceof Map) {
            onMapCallBack((Map<String, Object>) body);
        } else {
            onObjectCallBack(body);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // A cancelled call is silent, so no callback runs after its request is cancelled.
        if (call != null && call.isCanceled())
            return;
        onFailure(t == null ? null : t.getMessage());
    }
}
