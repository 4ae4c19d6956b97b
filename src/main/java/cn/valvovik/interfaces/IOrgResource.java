/*
 * Declares the Retrofit endpoints for the myconcern resources, decision lists, messaging,
 * government and corporation lookups, and mark analysis. Every method returns an untyped
 * Call<Object>, so callers read response fields by key after they execute or enqueue the call. The
 * concern lookups chain by key: systems are looked up by province, ranks by systemid and keywords
 * by ids. AddMyConcern posts those same values back along with ssid.
 */
package cn.valvovik.interfaces;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IOrgResource {
    @GET("v1/zwt/myconcern/system")
    Call<Object> FetchConcernSystem(@Query("province") String province);

    @GET("v1/zwt/myconcern/rank")
    Call<Object> FetchConcernRank(@Query("systemid") String systemid);

    @GET("v1/zwt/myconcern/keyword")
    Call<Object> FetchConcernKeyword(@Query("ids") String ids);

    /**
     * Shares its path with AddMyConcern and differs from it only by HTTP method.
     */
    @GET("v1/zwt/myconcern")
    Call<Object> FetchMyConcern(@Query("ssid") String ssid);

    /**
     * All six fields are Strings, so Retrofit drops any that is null from the form body instead of
     * sending it empty.
     */
    @FormUrlEncoded
    @POST("v1/zwt/myconcern")
    Call<Object> AddMyConcern(@Field("ssid") String ssid, @Field("keys") String keys,
                              @Field("province") String province, @Field("systemid") String systemid,
                              @Field("rank") String rank, @Field("office") String office);

    /**
     * startrow and rowcount are ints, so they are always in the query, while null String filters
     * are left out.
     */
    @GET("v1/zwt/myconcern/list")
    Call<Object> FetchDecisionList(@Query("ssid") String ssid, @Query("province") String province,
                                   @Query("type") String type, @Query("search") String search,
                                   @Query("startrow") int startrow, @Query("rowcount") int rowcount);

    /**
     * Differs from AddKeyword below only by letter case; it posts to the v1 concern keyword path
     * rather than the v2 mark-analysis one.
     */
    @FormUrlEncoded
    @POST("v1/zwt/myconcern/keyword")
    Call<Object> AddKeyWord(@Field("ssid") String ssid, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("v2/webservice/zwt/sendmsg")
    Call<Object> Sendmsg(@Field("ssid") String ssid, @Field("touserid") String touserid, @Field("title") String title,
                         @Field("message") String message);

    @GET("v2/user/govinfo")
    Call<Object>FetchGovInfo(@Query("ssid") String ssid);

    @GET("v2/corporation/search")
    Call<Object> FetchCorporation(@Query("startrow") int startrow, @Query("rowcount") int rowcount,
                           @Query("corpname") String corpname, @Query("industry") String industry,
                           @Query("province") String province, @Query("city") String city,
                           @Query("region") String region);

    @GET("v2/zwt/markanalysis/category")
    Call<Object> FetchCategory();

    @GET("v2/zwt/markanalysis/info")
    Call<Object> FetchInfo(@Query("categoryid") String categoryid);

    /**
     * categoryid is the same key FetchInfo takes; time is an int and is always sent, while null
     * String filters are dropped.
     */
    @GET("v2/zwt/markanalysis/markvalue")
    Call<Object> FetchMarkValue(@Query("categoryid") String categoryid, @Query("areaid") String areaid,
                                @Query("keywordid") String keywordid, @Query("time") int time,
                                @Query("province") String province, @Query("city") String city);

    @FormUrlEncoded
    @POST("v2/zwt/markanalysis/keyword")
    Call<Object> AddKeyword(@Field("ssid") String ssid, @Field("type") long type, @Field("keyword") String keyword);
}
