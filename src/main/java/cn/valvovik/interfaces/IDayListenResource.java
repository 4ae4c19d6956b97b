/*
 * Declares two Retrofit GET calls on the same daily-audio path, both decoded straight into lists
 * of ImsEverydayListen. The second overload only adds the type query. Paging is passed as startrow
 * and rowcount.
 */
package cn.valvovik.interfaces;

import cn.valvovik.model.ImsEverydayListen;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service for the daily policy audio. Empty String filters mean no filter.
 */
public interface IDayListenResource {

    /**
     * Retrofit leaves a query parameter out of the URL when its argument is null, so a null filter
     * and an empty String filter reach the server differently.
     */
    @GET("v1/everydaylisten")
    Call<List<ImsEverydayListen>> FetchDayListen(@Query("startrow") long startrow, @Query("rowcount") long rowcount,
                                                 @Query("province") String province, @Query("organ") String organ,
                                                 @Query("city") String city, @Query("district") String district,
                                                 @Query("field") String field, @Query("system") String system,
                                                 @Query("keyword") String keyword);

    /**
     * Same list, also filtered by policy type id.
     */
    @GET("v1/everydaylisten")
    Call<List<ImsEverydayListen>> FetchDayListen(@Query("startrow") long startrow, @Query("rowcount") long rowcount,
                                                 @Query("province") String province, @Query("organ") String organ,
                                                 @Query("city") String city, @Query("district") String district,
                                                 @Query("field") String field, @Query("system") String system,
                                                 @Query("keyword") String keyword, @Query("type") String type);
}
