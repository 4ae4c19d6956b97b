/*
 * Declares Retrofit endpoints for user profiles and contacts. They fetch user info and friend
 * tokens, set profile values, search department members, log in, check whether two users are
 * workmates, manage friend groups and pictures, and remove friends. All but the workmate check
 * return untyped bodies.
 */
package cn.valvovik.interfaces;

import cn.valvovik.model.IsWorkmate;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IUserResource {
    @GET("v2/user/{id}")
    Call<Object> FetchUserInfo(@Path("id") long id);

    @GET("v3/user/friendToken")
    Call<Object> FetchFriendToken(@Query("userid") String userid);

    /**
     * Changes one profile property per call: key names the property and value carries its new
     * text.
     */
    @FormUrlEncoded
    @PUT("v3/user")
    Call<Object> SetUserInfo(@Field("key") String key, @Field("value") String value, @Field("ssid") String ssid);

    @GET("v2/department/search")
    Call<Object> FetchDepartMemberList(@Query("ssid") String ssid, @Query("key") String key, @Query("startrow") int startrow, @Query("rowcount") int rowcount);

    @FormUrlEncoded
    @POST("v1/login/rylogin")
    Call<Object> Login(@Field("name") String name, @Field("pwd") String pwd);

    /**
     * Overload of Login that posts to the v2 path and adds timestamp and checkResult fields. The
     * overload the caller picks decides which endpoint is hit.
     */
    @FormUrlEncoded
    @POST("v2/login/rylogin")
    Call<Object> Login(@Field("name") String name, @Field("pwd") String pwd, @Field("timestamp") String timestamp, @Field("checkResult") String checkResult);

    /**
     * The only call here with a typed result. Both ids are longs, so both are always sent.
     */
    @GET("v1/department/isWorkmate")
    Call<IsWorkmate> FetchIsWorkmate(@Query("userid") long userid, @Query("toUserid") long toUserid);

    @GET
    Call<Object> FetchFriendToGroup(@Query("ssid") String ssid, @Query("friendname") String friendname);

    @FormUrlEncoded
    @POST("v3/user/addGroup")
    Call<Object> AddUserGroup(@Field("ssid") String ssid, @Field("groupname") String groupname, @Field("groupid") long groupid);

    /**
     * Group deletion sends both values as query parameters, since this DELETE has no form body.
     */
    @DELETE("v3/user/deleteGroup")
    Call<Object> DeleteUserGroup(@Query("groupid") long groupid, @Query("ssid") String ssid);

    /**
     * Moves a friend into a group. Both ids are longs and so are always present in the form.
     */
    @FormUrlEncoded
    @PUT("v3/user/updateFriendGroup")
    Call<Object> updateFriendGroup(@Field("friendid") long friendid, @Field("groupid") long groupid, @Field("ssid") String ssid);

    @FormUrlEncoded
    @PUT("v3/user/updateUserPicture")
    Call<Object> updateUserPicture(@Field("userheader") long userheader, @Field("ssid") String ssid);

    @FormUrlEncoded
    @PUT("v3/user/updatePhoto")
    Call<Object> updatePhoto(@Field("ssid") String ssid);

    @FormUrlEncoded
    @POST("v3/user/addTemp")
    Call<Object> addTemp(@Field("ssid") String ssid,@Field("userid") long userid);

    @DELETE("v3/user/friend")
    Call<Object> deleteFrirnd(@Query("userid") long userid,@Query("ssid") String ssid);
}
