package cn.valvovik.common.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The server answers a list request with {"ret":"Empty"} (nothing found) or {"ret":"Error",
 * "error":...} instead of an array. For the calls typed Call<List<Model>> such a map fails as an
 * IOException whose message is Cmd.HttpResultEmpty, or the error text, so the callbacks'
 * onFailure(String) gets what the callers compare against; every other reply goes on to Gson.
 */
public class RetConverterFactory extends Converter.Factory {

    private static final Gson m_gson = new Gson();

    public static RetConverterFactory create() {
        return new RetConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (!(raw instanceof Class) || !Collection.class.isAssignableFrom((Class<?>) raw))
            return null;
        final Converter<ResponseBody, ?> next = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                String szBody = value.string();
                if (szBody.trim().startsWith("{")) {
                    Map map = m_gson.fromJson(szBody, Map.class);
                    Object ret = map == null ? null : map.get("ret");
                    if (ret != null) {
                        Object error = map.get("error");
                        throw new IOException("Error".equals(ret) && error != null ? String.valueOf(error) : String.valueOf(ret));
                    }
                }
                return next.convert(ResponseBody.create(value.contentType(), szBody));
            }
        };
    }
}
