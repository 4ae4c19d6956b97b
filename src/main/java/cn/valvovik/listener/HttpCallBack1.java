/*
 * Same flow as HttpCallBack, reusing its readBody, but an object body reaches onMapCallBack
 * unconverted. Numbers stay Double, and nested objects and arrays stay Map and List. Anything
 * other than an array or object, including a null body, is reported as a failure with a null
 * message. Cancelled calls report nothing.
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
 * 与 HttpCallBack 相同，只是 JSON 对象的值保持原类型（数字、嵌套对象、数组）
 */
public abstract class HttpCallBack1 implements Callback<Object> {

    protected Activity m_activity;

    public HttpCallBack1(Activity activity) {
        m_activity = activity;
    }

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
        if (body instanceof List) {
            onArrayCallBack(new ArrayList((List) body));
        } else if (body instanceof Map) {
            // Unchecked cast; a Gson-parsed JSON object has String keys.
            onMapCallBack((Map<String, Object>) body);
        } else {
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        if (call != null && call.isCanceled())
            return;
        onFailure(t == null ? null : t.getMessage());
    }
}
