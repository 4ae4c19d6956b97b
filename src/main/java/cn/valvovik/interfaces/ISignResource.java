/*
 * Declares the Retrofit endpoints for sign-in records. They cover listing your own sign-ins and
 * other people's, posting a sign-in with location and project fields, monthly footprints, manager
 * summaries by department or by user, an admin check and project lookup. Paged lists take startrow
 * and rowcount, and most calls carry the session ssid.
 */
package cn.valvovik.interfaces;

import cn.valvovik.model.FootPrint;
import cn.valvovik.model.OAProject;
import cn.valvovik.model.SignCount;
import cn.valvovik.model.SignModel;
import cn.valvovik.model.SignProject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ISignResource {
    /**
     * FetchMySignList and FetchSignList use the same path, and the second only adds a name query.
     * Retrofit leaves out a null query value, so FetchSignList with a null name sends the same
     * request as FetchMySignList.
     */
    @GET("v1/oa/list")
    Call<List<SignModel>> FetchMySignList(@Query("ssid") String ssid, @Query("startrow") int startrow, @Query("rowcount") int rowcount, @Query("status") int status);

    @GET("v1/oa/list")
    Call<List<SignModel>> FetchSignList(@Query("ssid") String ssid, @Query("startrow") int startrow, @Query("rowcount") int rowcount, @Query("status") int status, @Query("name") String name);

    /**
     * Every value goes as a form field. A String that is null is left out of the body, while
     * status and resign are ints and so are always sent.
     */
    @FormUrlEncoded
    @POST("v1/oa/signinV2")
    Call<Object> Sign(@Field("ssid") String ssid, @Field("address") String address, @Field("remark") String remark, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("imageurl") String imageUrl, @Field("status") int status, @Field("province") String province, @Field("city") String city, @Field("area") String area, @Field("projectID") String projectID, @Field("projectName") String projectName, @Field("resign") int resign);

    @GET("v1/oa/footprint")
    Call<List<FootPrint>> FetchMySignMonth(@Query("year") String year, @Query("month") String month, @Query("ssid") String ssid);

    @GET("v1/oa/manage/list")
    Call<List<SignCount>> FetchSignCountList(@Query("startrow") int startrow, @Query("rowcount") int rowcount, @Query("name") String name, @Query("startTime") String startTime, @Query("endTime") String endTime);

    @GET("v1/oa/manage/department")
    Call<List<SignModel>> FetchSignDepartmentList(@Query("startrow") int startrow, @Query("rowcount") int rowcount, @Query("departmentId") long departmentId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("name") String name);

    @GET("v1/oa/manage/userV2/user")
    Call<List<SignModel>> FetchSignUserList(@Query("startrow") int startrow, @Query("rowcount") int rowcount, @Query("userid") long userId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("province") String province, @Query("name") String name);

    @GET("v1/oa/admin")
    Call<Object> FetchAuth(@Query("ssid") String ssid);

    @GET("v1/oa/projectV2")
    Call<List<SignProject>> FetchProjectList(@Query("ssid") String ssid, @Query("name") String name, @Query("startrow") int startrow, @Query("rowcount") int rowcount);
    /**
     * The absolute URL replaces the Retrofit base URL for this call only. This call pages with
     * pageSize and pageIndex rather than startrow and rowcount.
     */
    @GET("http://service.example/OAProject/GetProjectList")
    Call<OAProject> getProjectList(@Query("ssid") String ssid,@Query("pageSize") int pageSize,@Query("pageIndex")int pageIndex,@Query("projectName")String projectName);
}
