package cn.valvovik.interfaces;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit service for the home page: its adverts and the feedback form.
 */
public interface IHomeResource {

    @GET("v1/home/ad")
    Call<Object> HomeAdModelResource();

    @FormUrlEncoded
    @POST("v1/feedback")
    Call<Object> AddFeedback(@Field("ssid") String ssid, @Field("title") String title, @Field("content") String content,
                             @Field("userinformation") String userinformation, @Field("source") String source);
}
