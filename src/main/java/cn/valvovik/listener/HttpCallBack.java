/*
 * Turns a Retrofit response into one of three abstract callbacks: readBody unwraps and JSON-parses
 * the body, onResponse dispatches on its runtime type, and toStringMap flattens object values to
 * strings. HTTP errors, unreadable bodies and bodies that are neither an array nor an object all
 * go through onFailure(Call, Throwable). That method drops cancelled calls and passes only the
 * message on. readBody is package-visible and reused by HttpCallBack1 and HttpObjectCallBack.
 */
package cn.valvovik.listener;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 接口回调：JSON 数组交给 onArrayCallBack，JSON 对象交给 onMapCallBack（值转成字符串），
 * 请求失败或返回其它内容时 onFailure。界面关闭时取消的请求不再回调。
 */
public abstract class HttpCallBack implements Callback<Object> {

    /**
     * Shared by all instances; parsing into Object yields Lists, Maps, Doubles, Strings and
     * Booleans.
     */
    static final Gson m_gson = new Gson();

    protected Activity m_activity;

    public HttpCallBack(Activity activity) {
        m_activity = activity;
    }

    public abstract void onArrayCallBack(ArrayList array);

    public abstract void onMapCallBack(Map<String, String> map);

    public abstract void onFailure(String error);

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        Object body;
        try {
            body = readBody(response);
        } catch (IOException e) {
            // For a 404, an error status reaches onFailure(String) as "HTTP 404 " followed by the
            // status message.
            onFailure(call, e);
            return;
        }
        if (body instanceof List) {
            onArrayCallBack(new ArrayList((List) body));
        } else if (body instanceof Map) {
            onMapCallBack(toStringMap((Map) body));
        } else {
            // A null body, or a scalar such as a number or non-JSON text, reports failure with a
            // null message.
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        if (call != null && call.isCanceled())
            return;
        onFailure(t == null ? null : t.getMessage());
    }

    /**
     * 应答的内容：转换好的对象；原始应答体或字符串按 JSON 解析，不是 JSON 的字符串原样返回
     */
    static Object readBody(Response<?> response) throws IOException {
        if (!response.isSuccessful())
            throw new IOException("HTTP " + response.code() + " " + response.message());
        Object body = response.body();
        // string() reads the whole stream, so a raw ResponseBody can be unwrapped only once.
        if (body instanceof ResponseBody)
            body = ((ResponseBody) body).string();
        if (body instanceof String) {
            try {
                Object json = m_gson.fromJson((String) body, Object.class);
                if (json != null)
                    return json;
            } catch (RuntimeException e) {
                return body;
            }
        }
        return body;
    }

    /**
     * 值转成字符串：整数不带 ".0"，对象和数组写回 JSON，null 保持 null
     */
    static Map<String, String> toStringMap(Map<?, ?> map) {
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            String szValue;
            if (value == null) {
                szValue = null;
            } else if (value instanceof String) {
                szValue = (String) value;
            } else if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite()) {
                szValue = String.valueOf(((Double) value).longValue());
            } else if (value instanceof Map || value instanceof List) {
                szValue = m_gson.toJson(value);
            } else {
                szValue = String.valueOf(value);
            }
            result.put(String.valueOf(entry.getKey()), szValue);
        }
        return result;
    }
}
