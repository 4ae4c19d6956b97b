/*
 * Retrofit service for balance and withdrawal requests: it lists withdrawal records page by page,
 * views one by id, submits a new withdrawal as a form POST, and reads the current balance. Every
 * response is left untyped as Object.
 */
package cn.valvovik.interfaces;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IMyWealth {
    /**
     * Paging values are Strings here rather than longs, so a null startrow or rowcount is omitted
     * entirely instead of being sent as a number.
     */
    @GET("v1/redenvelope/getmoney")
    Call<Object> FetchEncashmentInfoList(@Query("startrow")String mnstartrows, @Query("rowcount")String mnrowcounts,
                                         @Query("ssid")String mssid);

    /**
     * Views one withdrawal record by its id in the path, without passing ssid.
     */
    @GET("v1/redenvelope/getmoney/{id}")
    Call<Object> FetchEncashmentInfoView(@Path("id")String mnId);
//提现接口
    @FormUrlEncoded
    @POST("v1/redenvelope/getmoney")
    Call<Object> AddEncashmentInfo(@Field("ssid")String mssid,
                                   @Field("getmoney")String mngetmoney,
                                   @Field("getAllmoney")String mngetAllmoney,
                                   @Field("remark")String mnremark,
                                   @Field("bankaccountholder")String mnbankaccountholder,
                                   @Field("banknumber")String mnbanknumber,
                                   @Field("bankname")String mnbankname,
                                   @Field("mobile")String mnmobile);
    /**
     * Reads the balance for the session given as ssid.
     */
    @GET("v1/money")
    Call<Object> FetchMyMoney(@Query("ssid") String ssid);
}
