package cn.valvovik.interfaces;

import cn.valvovik.model.ProductCalendarDetailModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the project-declaration calendar.
 */
public interface ICalendar {

    /**
     * Declaration notices whose period overlaps [starttime, endtime], both in unix seconds. The
     * items are packet strings.
     */
    @GET("v1/policy/notify")
    Call<Object> FetchPolicyNotifyList(@Query("starttime") long starttime, @Query("endtime") long endtime);

    /**
     * One calendar entry with its policy details.
     */
    @GET("v1/policy/notify/{id}")
    Call<ProductCalendarDetailModel> FetchPolicyDetail(@Path("id") int id, @Query("ssid") String ssid);
}
