/*
 * Retrofit service for office reports and projects: per-user and per-department hours reports,
 * posted as forms that return an OAList of SignReport, and a project list paged by pageSize and
 * pageIndex instead of startrow and rowcount.
 */
package cn.valvovik.interfaces;

import cn.valvovik.model.OAList;
import cn.valvovik.model.OAProject;
import cn.valvovik.model.SignReport;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both report calls send identical form fields and differ only in path. The keys are sent exactly
 * as cased, e.g. StartTime next to lowercase sort, and DepartmentType is an int, so it is always
 * sent.
 */
public interface IOAResource {
    //工时统计
    @FormUrlEncoded
    @POST("SignIn/UserReport")
    Call<OAList<SignReport>> FetchUserReport(@Field("ssid") String ssid, @Field("StartTime") String startTime,
                                             @Field("EndTime") String endTime, @Field("Days") String days, @Field("DepartmentType") int departmentType,
                                             @Field("OrderByColumn") String orderByColumn, @Field("sort") String sort, @Field("Keyword") String keyword);

    //部门统计
    @FormUrlEncoded
    @POST("SignIn/DepartmentReport")
    Call<OAList<SignReport>> FetchDepartmentReport(@Field("ssid") String ssid, @Field("StartTime") String startTime,
                                                   @Field("EndTime") String endTime, @Field("Days") String days, @Field("DepartmentType") int departmentType,
                                                   @Field("OrderByColumn") String orderByColumn, @Field("sort") String sort, @Field("Keyword") String keyword);

    //项目列表
    @GET("OAProject/GetProjectList")
    Call<OAProject> getProjectList(@Query("ssid") String ssid, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex, @Query("projectName") String projectName);

}
