/*
 * Declares Retrofit endpoints for the to-do bulletin feed and related messaging. They cover paged
 * bulletins and their count, deleting or ignoring a bulletin, system messages, answering friend or
 * group invitations and join requests, and sending a notice. Every body is untyped.
 */
package cn.valvovik.interfaces;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IToDoResource
{
    @GET("v2/bulletin")
    Call<Object> FetchToDo(@Query("startrow") long startrow, @Query("rowcount") long rowcount, @Query("ssid") String ssid);

    @GET("v2/bulletin/count")
    Call<Object> FetchToDoCount(@Query("ssid") String ssid);

    /**
     * Deleting a bulletin uses DELETE with a String id. Ignoring one, in updateState, uses PUT
     * with a long id.
     */
    @DELETE("v2/bulletin/{id}")
    Call<Object> DeleteToDoBulletin(@Path("id") String id, @Query("ssid") String ssid);

    @GET("v1/immsg")
    Call<Object> FetchSysMsg(@Query("userid") long userid);

    @FormUrlEncoded
    @POST("v3/user/invitationResult")
    Call<Object> friendResult(@Field("userid") String userid,@Field("type") int type,@Field("name") String name,@Field("ssid") String ssid);

    /**
     * invitationResult and joinResult send the same seven form fields and differ only in path.
     * Their int type field is always included.
     */
    @FormUrlEncoded
    @POST("v3/group/invitationResult")
    Call<Object> invitationResult(@Field("userid") String userid,@Field("groupid") long groupid,@Field("uid") String uid,@Field("type") int type,@Field("username") String username,@Field("groupname") String groupname,@Field("ssid") String ssid);

    @FormUrlEncoded
    @POST("v3/group/joinResult")
    Call<Object> joinResult(@Field("userid") String userid,@Field("groupid") long groupid,@Field("uid") String uid,@Field("type") int type,@Field("username") String username,@Field("groupname") String groupname,@Field("ssid") String ssid);

    /**
     * userids is one String, so any set of recipients travels as a single field value.
     */
    @FormUrlEncoded
    @POST("v1/sendnotice")
    Call<Object> sendnotice(@Field("msgtitle") String msgtitle,@Field("msgintro") String msgintro,@Field("userids") String userids,@Field("senduser") String senduser,@Field("ssid") String ssid);

    @FormUrlEncoded
    @PUT("v2/bulletin/ignore/{id}")
    Call<Object> updateState(@Field("ssid") String ssid,@Path("id") long id);
}
