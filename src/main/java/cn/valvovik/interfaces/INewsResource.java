/*
 * Retrofit service for news, policy interpretation and account calls: listing, reading and
 * searching news, managing favourites and read history, news and policy alert subscriptions, and
 * registration and password changes. Paging is passed as startrow and rowcount, which are Strings
 * in some methods and ints in others, so callers must match each signature. The session goes as
 * ssid in the query or the form body, and in the alert methods it goes in the query while the
 * filters travel in the form body. Each method returns a Call that does nothing until executed.
 */
package cn.valvovik.interfaces;

import cn.valvovik.model.ImsNews;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.model.ImsNewsRead;
import cn.valvovik.model.ImsNewsWeb;
import cn.valvovik.model.NewsDetailsEntity;
import cn.valvovik.model.NewsDetailsModel;
import cn.valvovik.model.ProCalendar;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface INewsResource {
    /**
     * Removes one favourite by the id in the path, with the session in the query.
     */
    @DELETE("v1/favorite/{ulFavouriteID}")
    Call<Object> DeleteMyFavourite(@Path("ulFavouriteID") String ulFavouriteID, @Query("ssid") String ssid);

    /**
     * A single DELETE that clears all read-history favourites for the session, with no id needed.
     */
    @DELETE("v1/news/favorite/read/all")
    Call<Object> DeleteMyFavouriteRead(@Query("ssid") String ssid);


    /**
     * Paged read history. Paging values are Strings, so null ones are dropped from the URL.
     */
    @GET("v1/news/favorite/read")
    Call<List<ImsNews>> GetFavoriteInterpretationNewsList(@Query("ssid") String ssid,
                                                          @Query("startrow") String startrow,
                                                          @Query("rowcount") String rowcount
    );

    /**
     * Paged favourite news, using the same String paging as the read-history list.
     */
    @GET("v1/news/favorite")
    Call<List<ImsNews>> GetFavoriteNewsList(@Query("ssid") String ssid,
                                            @Query("startrow") String startrow,
                                            @Query("rowcount") String rowcount
    );

    /**
     * Lists the news matched by one alert, whose id is placed in the path.
     */
    @GET("v1/news/newsalert/list/{alertid}")
    Call<List<ImsNews>> GetMyNewsAlertList(@Path("alertid") String alertid, @Query("ssid") String ssid,
                                           @Query("startrow") String startrow,
                                           @Query("rowcount") String rowcount
    );

    /**
     * Sends no ssid, and every filter is optional; null filters are omitted from the URL.
     */
    @GET("v1/news/newsalert/list")
    Call<List<ImsNews>> GetNewsRecommendList(@Query("startrow") String startrow,
                                             @Query("rowcount") String rowcount
            , @Query("type") String type
            , @Query("place") String place
            , @Query("department") String department
            , @Query("province") String province
            , @Query("city") String city
            , @Query("district") String district
    );

    /**
     * Deletes a favourite interpretation on the separate v1/sysFavorite path.
     */
    @DELETE("v1/sysFavorite/{id}")
    Call<Object> DeleteMyFavouriteInterpretation(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * Clears all favourite news for the session in one call.
     */
    @DELETE("v1/news/favorite/all")
    Call<Object> DeleteMyFavouriteNews(@Query("ssid") String ssid);

    /**
     * Returns NewsDetailsEntity, while the read, web and policy variants below use other response
     * types for their own paths.
     */
    @GET("v1/news/{id}")
    Call<NewsDetailsEntity> FetchNewsDetails(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * Read view of an item, where the type query selects the variant requested.
     */
    @GET("v1/news/read/{id}")
    Call<ImsNewsRead> FetchNewsDetailsRead(@Path("id") String id, @Query("ssid") String ssid
            , @Query("type") String type
    );

    /**
     * Web form of the news item, returned untyped.
     */
    @GET("v1/news/web/{id}")
    Call<Object> FetchWebNewsDetails(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * Full policy detail, converted into NewsDetailsModel.
     */
    @GET("v1/news/getPolicyAll/{id}")
    Call<NewsDetailsModel> FetchPolicyAllDetails(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * The keyword field is marked encoded, so Retrofit does not percent-encode it and the caller
     * must pass an already form-encoded value. index and size are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("Search/SearchService")
    Call<ImsNewsWeb> SearchTypeWeb(@Field("type") String type, @Field("field") String field
            , @Field(encoded = true, value = "keyword") String keyword, @Field("highlightTag") String highlightTag
            , @Field("index") int index, @Field("size") int size);

    /**
     * Takes the same parameters as SearchTypeWeb, but the keyword here is encoded by Retrofit and
     * the path is v1/search.
     */
    @FormUrlEncoded
    @POST("v1/search")
    Call<ImsNewsWeb> SearchTypeNewses(@Field("type") String type, @Field("field") String field
            , @Field("keyword") String keyword, @Field("highlightTag") String highlightTag
            , @Field("index") int index, @Field("size") int size);

    /**
     * Registration posts the credentials together with a verification code, its timestamp, the
     * template id and checkResult in one form body.
     */
    @FormUrlEncoded
    @POST("v2/user/register")
    Call<Object> RegisterPasswd(@Field("username") String mnusername,
                                @Field("password") String mnpassword,
                                @Field("timestamp") String mntimestamp,
                                @Field("vercode") String mnvercode,
                                @Field("templateid") String mntemplateid,
                                @Field("checkResult") String mncheckResult);

    /**
     * The new password is sent under the form key newpwd, while the verification fields match
     * those of RegisterPasswd.
     */
    @FormUrlEncoded
    @PUT("v2/user/register/findPwd")
    Call<Object> RetrievePasswd(@Field("username") String mnusername,
                                @Field("newpwd") String mnpassword,
                                @Field("timestamp") String mntimestamp,
                                @Field("vercode") String mnvercode,
                                @Field("templateid") String mntemplateid,
                                @Field("checkResult") String mncheckResult);

    /**
     * Changing a password needs the session plus the old and new passwords, sent as a PUT form.
     */
    @FormUrlEncoded
    @PUT("v2/user")
    Call<Object> UpdatePasswd(@Field("ssid") String ssid,
                              @Field("oldpwd") String oldpwd,
                              @Field("newpwd") String newpwd);

    /**
     * Sends only type, with no session or paging.
     */
    @GET("v2/userSearch")
    Call<Object> SearchUser(@Query("type") String type);

    /**
     * Keyword search with int paging; the next method takes the same parameters against the
     * interpretation path.
     */
    @GET("v2/news/search")
    Call<Object> SearchTypeNews(@Query("startrow") int startrow
            , @Query("rowcount") int rowcount
            , @Query("key") String key
            , @Query("newstype") String newstype
    );

    @GET("v2/news/searchInterpretation")
    Call<Object> SearchInterpretation(@Query("startrow") int startrow
            , @Query("rowcount") int rowcount
            , @Query("key") String key
            , @Query("newstype") String newstype
    );


    /**
     * Paged top news with int paging and no session.
     */
    @GET("v1/news/topnews")
    Call<Object> FetchTopNews(@Query("startrow") int startrow
            , @Query("rowcount") int rowcount
    );

    /**
     * In this method startrow and rowcount come last, after all the filters, unlike the methods
     * that put paging first, so argument order must follow this signature.
     */
    @GET("v1/news/top")
    Call<List<ImsNews>> FetchNewsRecommend(@Query("ssid") String ssid
            , @Query("newstype") String newstype
            , @Query("type") String type
            , @Query("place") String place
            , @Query("department") String department
            , @Query("province") String province
            , @Query("city") String city
            , @Query("district") String district
            , @Query("startrow") int startrow
            , @Query("rowcount") int rowcount
            );

    /**
     * Takes the same filters as FetchTypeNews except category.
     */
    @GET("v1/news/read")
    Call<List<ImsNews>> FetchTypeNewsRead(@Query("newstype") String newstype
            , @Query("type") String type
            , @Query("place") String place
            , @Query("department") String department
            , @Query("province") String province
            , @Query("city") String city
            , @Query("district") String district
            , @Query("startrow") int startrow
            , @Query("rowcount") int rowcount
            , @Query("ssid") String ssid
            , @Query("field") String field
    );

    /**
     * Same parameters as FetchTypeNewsRead plus category, sent on the typenews path.
     */
    @GET("v1/news/typenews")
    Call<List<ImsNews>> FetchTypeNews(@Query("newstype") String newstype
            , @Query("type") String type
            , @Query("place") String place
            , @Query("department") String department
            , @Query("province") String province
            , @Query("city") String city
            , @Query("district") String district
            , @Query("startrow") int startrow
            , @Query("rowcount") int rowcount
            , @Query("ssid") String ssid
            , @Query("field") String field
            , @Query("category") String category
    );

    //根据用户的需求查找列表
    @POST("v1/newsalert")
    @FormUrlEncoded
    Call<List<ImsNewsAlert>> AddNewsAlert(@Query("ssid") String ssid, @Field("type") String type, @Field("place") String place,
                                          @Field("department") String department, @Field("province") String province,
                                          @Field("city") String city, @Field("district") String district
    );

    //推荐列表点击后添加到列表和去掉点击的收藏
    @POST("v1/newsalert/add")
    @FormUrlEncoded
    Call<Object> AddNewsAlertHome(@Query("ssid") String ssid, @Field("type") String type, @Field("place") String place,
                                  @Field("department") String department, @Field("province") String province,
                                  @Field("city") String city, @Field("district") String district
    );

    /**
     * Same path and parameters as AddNewsAlertHome. ssid travels in the URL while the filters go
     * in the form body.
     */
    @POST("v1/newsalert/add")
    @FormUrlEncoded
    Call<Object> AddNewsAlertNew(@Query("ssid") String ssid, @Field("type") String type, @Field("place") String place,
                                 @Field("department") String department, @Field("province") String province,
                                 @Field("city") String city, @Field("district") String district
    );

    //添加政策解码带的参数
    @FormUrlEncoded
    @POST("v1/policyalert")
    Call<Object> AddPolicyAlert(@Field("ssid") String ssid, @Field("title") String title
            , @Field("policyid") String policyid);

    //政策解码推荐列表
    @GET("v1/policyalert/recommend")
    Call<Object> FetchProjectAlertRecommend();

    //C端获取政策解码我的分布列表
    @GET("v1/policyalert")
    Call<Object> FetchProjectAlert(@Query("ssid") String ssid);

    // v1/newsalert GET ssid 我的收藏列表
    @GET("v1/newsalert")
    Call<List<ImsNewsAlert>> FetchNewsAlert(@Query("ssid") String ssid);

    /**
     * Recommended alerts for the session, returned as typed ImsNewsAlert items.
     */
    @GET("v1/newsalert/recommend")
    Call<List<ImsNewsAlert>> FetchNewsAlertRecommend(@Query("ssid") String ssid);

    /**
     * Removes one news alert by the id in the path.
     */
    @DELETE("v1/newsalert/{szAlertID}")
    Call<Object> DeleteNewsAlert(@Path("szAlertID") String szAlertID, @Query("ssid") String ssid);

    //取消政策解码对应的收藏
    @DELETE("v1/policyalert/{szAlertID}")
    Call<Object> DeletePolicyAlert(@Path("szAlertID") String szAlertID, @Query("ssid") String ssid);

    /**
     * AddFavorite and AddFavorites send identical requests to the same path.
     */
    @POST("v1/news/favorite")
    @FormUrlEncoded
    Call<Object> AddFavorite(@Field("ssid") String ssid,
                             @Field("newsid") String newsid
    );

    @POST("v1/news/favorite")
    @FormUrlEncoded
    Call<Object> AddFavorites(@Field("ssid") String ssid,
                              @Field("newsid") String newsid
    );

    //政策屏的列表
    @GET("v1/policyalert/type/list")
    Call<Object> GetPolicyList(@Query("ssid") String ssid,
                               @Query("centralid") String centralid,
                               @Query("localid") String localid
    );

    //浏览记录
    @POST("v1/news/favorite/read")
    @FormUrlEncoded
    Call<Object> AddReadFavorites(@Field("ssid") String ssid,
                                  @Field("newsid") String newsid);

    /**
     * Paged news for the policy in the path. The policy query is a further optional filter,
     * dropped when null.
     */
    @GET("v1/policyalert/policy/{ulPolicyID}")
    Call<Object> GetPolicyNewsList(@Path("ulPolicyID") String ulPolicyID, @Query("ssid") String ssid,
                                   @Query("startrow") String startrow,
                                   @Query("rowcount") String rowcount,
                                   @Query("policy") String policy);

    /**
     * Here newsid is a primitive long, unlike the String newsid of AddFavorite, so a value is
     * always sent.
     */
    @POST("v1/favoriteinterpretation")
    @FormUrlEncoded
    Call<Object> AddFavoriteIteinterpretation(@Field("ssid") String ssid,
                                              @Field("newsid") long newsid
    );

    /**
     * Paged favourite calendar entries, converted into ProCalendar items.
     */
    @GET("v1/sysFavorite/getProjectCalendarList")
    Call<List<ProCalendar>> GeFavoriteCalendarList(@Query("ssid") String ssid,
                                                   @Query("startrow") String startrow,
                                                   @Query("rowcount") String rowcount
    );

    //C端用 政策类型
    @GET("v1/policyalert/type")
    Call<Object> GetPolicyType(@Query("ssid") String ssid);

    /**
     * Searches policies by title for the session.
     */
    @GET("v1/policyalert/type/search")
    Call<Object> GetSearchPolicyList(@Query("ssid") String ssid, @Query("title") String title);
}
