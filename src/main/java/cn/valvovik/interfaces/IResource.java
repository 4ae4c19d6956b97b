/*
 * Declares Retrofit endpoints for news, code types, policy calendars, favorites, jrproduct and
 * fwservice listings. Most methods return typed response models; the two delete calls return
 * Call<Object>. Several methods hit one path with different query sets, so the method chosen
 * decides which parameters reach the server and how the body is parsed. Paging values are
 * primitive numbers, which Retrofit always writes into the query, while String filters left null
 * are omitted.
 */
package cn.valvovik.interfaces;

import cn.valvovik.activity.mine.casesample.model.CaseSample;
import cn.valvovik.model.FWDemandEntity;
import cn.valvovik.model.ImsCollect;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.JRCPDetail;
import cn.valvovik.model.JrProduct;
import cn.valvovik.model.KindType;
import cn.valvovik.model.NewsCount;
import cn.valvovik.model.ProCalendar;
import cn.valvovik.model.ServerDemandDetails;
import cn.valvovik.model.ServerListEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Api Interface for resource module.
 */
public interface IResource {

    /**
     * 获取新闻类型.
     */
    @GET("v1/news/getType")
    Call<List<KindType>> FetchNewsKindType();

    /**
     * Shares v1/syscode/type with FetchSecondKindType: this one filters by codeId, the other by
     * parentId.
     */
    @GET("v1/syscode/type")
    Call<List<KindType>> FetchKindType(@Query("codeId") String codeId);

    @GET("v1/syscode/type")
    Call<List<KindType>> FetchSecondKindType(@Query("parentId") String parentId);

    /**
     * This overload of FetchKindType hits v1/syscode, not v1/syscode/type, and adds pptr.
     */
    @GET("v1/syscode")
    Call<List<KindType>> FetchKindType(@Query("codeId") String codeId, @Query("pptr") String pptr);

    /**
     * 获取政策日历列表接口
     */
    @GET("v1/policy")
    Call<List<ProCalendar>> FetchProCalendarList(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("province") String province,
            @Query("city") String city,
            @Query("area") String area,
            @Query("type") String type,
            @Query("state") String state);

    /**
     * 获取政策日历列表接口
     */
    @GET("v1/policy/getList/")
    Call<List<ProCalendar>> FetchCalendarList(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("province") String province,
            @Query("city") String city,
            @Query("area") String area,
            @Query("type") String type,
            @Query("state") String state,
            @Query("key") String key);

    /**
     * 根据不同的筛选条件，获取新闻列表
     */
    @GET("v1/news/typenews")
    Call<List<ImsNews>> FetchTypeNews(@Query("newstype") String newstype,
                                 @Query("type") String type,
                                 @Query("place") String place,
                                 @Query("department") String department,
                                 @Query("province") String province,
                                 @Query("city") String city,
                                 @Query("district") String district,
                                 @Query("startrow") int startrow,
                                 @Query("rowcount") int rowcount,
                                 @Query("ssid") String ssid,
                                 @Query("field") String field,
                                 @Query("tags") String tags,
                                 @Query("category") String category);

    /**
     * Takes the same filters as FetchTypeNews without tags, and goes to v1/news/read instead of
     * v1/news/typenews.
     */
    @GET("v1/news/read")
    Call<List<ImsNews>> FetchTypeNewsRead(@Query("newstype") String newstype,
                                              @Query("type") String type,
                                              @Query("place") String place,
                                              @Query("department") String department,
                                              @Query("province") String province,
                                              @Query("city") String city,
                                              @Query("district") String district,
                                              @Query("startrow") int startrow,
                                              @Query("rowcount") int rowcount,
                                              @Query("ssid") String ssid,
                                              @Query("field") String field,
                                              @Query("category") String category);

    /**
     * Takes only paging, so no region, type or state filter is sent.
     */
    @GET("v1/policy/getProjectCalendar")
    Call<List<ProCalendar>> FetchHotCalendarList(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount);

    /**
     * Paging here is long rather than int; both are written as decimal text, so the query looks
     * the same to the server.
     */
    @GET("v1/sysFavorite/list")
    Call<List<ImsCollect>> FetchCollect(
            @Query("startrow") long startrow,
            @Query("rowcount") long rowcount, @Query("ssid") String ssid);

    /**
     * ids is a single String sent as one query value, so any list format is left to the caller.
     */
    @DELETE("v1/sysFavorite/del")
    Call<Object> DeleteCollect(@Query("ids") String ids, @Query("ssid") String ssid);

    /**
     * Sends only ssid, unlike DeleteCollect, which also names ids.
     */
    @DELETE("v1/sysFavorite/alldel")
    Call<Object> DeleteCollectAll(@Query("ssid") String ssid);

    /**
     * alertid fills the path segment; a null alertid makes Retrofit throw while building the
     * request, because path values cannot be null.
     */
    @GET("v1/news/newsalert/list/{alertid}/count")
    Call<NewsCount> FetchNewsCount(@Path(value = "alertid") String alertid, @Query("ssid") String ssid);

    /**
     * day is a String query value, so a null day is simply left out of the request.
     */
    @GET("v1/news/getType/top")
    Call<List<ImsNews>> FetchSubScribe(@Query("ssid") String ssid, @Query("startrow") int startrow,
                                        @Query("rowcount") int rowcount, @Query("day") String day);

    /**
     * Takes no parameters and returns a single CaseSample object rather than a list.
     */
    @GET("v1/typeCase/get")
    Call<CaseSample> FetchCase();

    /**
     * String filters left null are not sent, so passing null drops that filter, while startrow and
     * rowcount are always sent.
     */
    @GET("v1/jrproduct/list")
    Call<List<JrProduct>> FetchJrProduct(@Query("startrow") int startrow, @Query("rowcount") int rowcount,
                                         @Query("type") String type,
                                         @Query("deadline") String deadline,
                                         @Query("gurarnteetype") String gurarnteetype,
                                         @Query("loanamount") String loanamount);

    /**
     * baseid fills the path and must be non-null; ssid travels as a query parameter alongside it.
     */
    @GET("v1/jrproduct/{baseid}")
    Call<JRCPDetail> FetchJrProductDetail(@Path(value = "baseid") String baseid, @Query("ssid") String ssid);

    /**
     * Uses the same path as FetchFWServices, without the province and city filters.
     */
    @GET("v1/fwservice")
    Call<List<ServerListEntity>> FetchFWService(@Query("startrow") int startrow, @Query("rowcount") int rowcount,
                                                @Query("district") String district,
                                                @Query("typePrice") String typePrice,
                                                @Query("serviceAttribute") String serviceAttribute,
                                                @Query("typeObject") String typeObject,
                                                @Query("kind1") String kind1,
                                                @Query("kind2") String kind2);

    /**
     * Adds province and city to FetchFWService's filter set on the same v1/fwservice path, so
     * passing null for both sends the same query as that method.
     */
    @GET("v1/fwservice")
    Call<List<ServerListEntity>> FetchFWServices(@Query("startrow") int startrow, @Query("rowcount") int rowcount,
                                                @Query("province") String province,
                                                @Query("city") String city,
                                                @Query("district") String district,
                                                @Query("typePrice") String typePrice,
                                                @Query("serviceAttribute") String serviceAttribute,
                                                @Query("typeObject") String typeObject,
                                                @Query("kind1") String kind1,
                                                @Query("kind2") String kind2);

    /**
     * The paging keys here are nStartRow and nRowCount rather than startrow and rowcount.
     */
    @GET("v1/fwservice/demand")
    Call<List<FWDemandEntity>> FetchFWXQ(@Query("nStartRow") int nStartRow, @Query("nRowCount") int nRowCount,
                                                      @Query("province") String province,
                                                      @Query("city") String city,
                                                      @Query("district") String district,
                                                      @Query("type") String type,
                                                      @Query("ctype") String ctype);

    /**
     * demandId fills the path and must be non-null; ssid goes in the query.
     */
    @GET("v1/fwservice/demand/{demandId}")
    Call<ServerDemandDetails> FetchFWXQDetails(@Path(value = "demandId") String demandId,
                                               @Query("ssid") String ssid);
}
