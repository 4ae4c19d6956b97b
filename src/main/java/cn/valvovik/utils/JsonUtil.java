/*
 * Serializes objects to JSON and parses JSON arrays into lists through one shared Gson instance,
 * never returning a null list.
 */
package cn.valvovik.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson 的 JSON 读写
 */
public class JsonUtil {

    private static final Gson m_gson = new Gson();

    public static String getJson(Object object) {
        return m_gson.toJson(object);
    }

    /**
     * type 为 new TypeToken&lt;List&lt;T&gt;&gt;() {}.getType()；空串或 "null" 得到空列表
     */
    public static <T> List<T> convertJsonToList(String json, Type type) {
        if (StringUtils.isEmpty(json))
            return new ArrayList<>();
        List<T> list = m_gson.fromJson(json, type);
        // Gson gives null for the text "null", which passes the blank check above, so this
        // fallback still returns an empty list.
        return list == null ? new ArrayList<T>() : list;
    }
}
