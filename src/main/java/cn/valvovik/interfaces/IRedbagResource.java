/*
 * Declares the Retrofit endpoints for the pingpay resources: adding a payment, catching one,
 * listing entries and their users, getting charges, and reading or checking limits. Every method
 * returns an untyped Call<Object>, so response fields must be read by key. money, count, friendid
 * and groupid are primitives, so every call that declares them sends them.
 */
package cn.valvovik.interfaces;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IRedbagResource {

    @FormUrlEncoded
    @POST("v1/pingpay")
    Call<Object> AddPayment(@Field("title") String title, @Field("ssid") String ssid,
                            @Field("count") int count, @Field("friendid") long friendid,
                            @Field("groupid") long groupid, @Field("money") int money);

    @FormUrlEncoded
    @POST("v1/pingpay/red")
    Call<Object> CatchRedbag(@Field("ssid") String ssid, @Field("nickname") String nickname,
                             @Field("id") long id, @Field("friendid") long friendid,
                             @Field("groupid") long groupid);

    @GET("v1/pingpay")
    Call<Object> FetchRedList(@Query("startrow") int startrow, @Query("rowcount") int rowcount);

    /**
     * The int id fills the {id} segment, while startrow and rowcount go into the query string.
     */
    @GET("v1/pingpay/{id}")
    Call<Object> FetchRedUserList(@Path(value = "id") int id, @Query("startrow") int startrow, @Query("rowcount") int rowcount);

    @FormUrlEncoded
    @POST("v1/pingpay/pay")
    Call<Object> GetPayCharge(@Field("money") int money, @Field("ssid") String ssid, @Field("title") String title,
                                 @Field("state") int state, @Field("orderid") String orderid, @Field("content") String content,
                                 @Field("channel") String channel, @Field("remark") String remark, @Field("count") int count,
                                 @Field("friendid") long friendid, @Field("groupid") long groupid,
                                 @Field("nickname") String nickname);

    /**
     * Takes the same form as GetPayCharge plus an ip field, and posts to the charge path instead
     * of pay.
     */
    @FormUrlEncoded
    @POST("v1/pingpay/charge")
    Call<Object> GetCharge(@Field("money") int money, @Field("ssid") String ssid, @Field("title") String title,
                           @Field("state") int state, @Field("orderid") String orderid, @Field("content") String content,
                           @Field("channel") String channel, @Field("ip") String ip, @Field("friendid") long friendid,
                           @Field("groupid") long groupid, @Field("count") int count,
                           @Field("remark") String remark, @Field("nickname") String nickname);

    /**
     * An absolute URL here overrides the Retrofit base URL, so this call reaches its own host
     * whatever base the interface was built with.
     */
    @FormUrlEncoded
    @POST("http://www.pay-gateway.example/Payment/OrderPayPingxxAPP")
    Call<Object> GetMoneyCharge(@Field("orderid") String orderid, @Field("type") String type,
                          @Field("source") String source);

    /**
     * GetLimit and JudgeLimit share this path and are split by method: the GET sends only ssid,
     * and the POST adds money and count.
     */
    @GET("v1/pingpay/limit")
    Call<Object> GetLimit(@Query("ssid") String ssid);

    @FormUrlEncoded
    @POST("v1/pingpay/limit")
    Call<Object> JudgeLimit(@Field("ssid") String ssid, @Field("money") int money, @Field("count") int count);

    /**
     * Retrofit converts the int id to decimal text for the {id} segment.
     */
    @GET("v1/pingpay/count/{id}")
    Call<Object> FetchRedCount(@Path(value = "id") int id);
}
