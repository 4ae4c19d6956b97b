/*
 * Two GET calls for live broadcasts whose bodies are declared as untyped Object, the type that
 * HttpCallBack and its sibling callbacks accept.
 */
package cn.valvovik.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for live broadcasts.
 */
public interface ILivePlaying {

    @GET("v1/live")
    Call<Object> FetchLiveList(@Query("ssid") String ssid);

    @GET("v1/live/{liveid}")
    Call<Object> FetchLiveInfo(@Path("liveid") long liveid, @Query("ssid") String ssid);
}
