package cn.valvovik.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for contacts and groups.
 */
public interface IContactsResource {

    /**
     * The members of a group, one packet string per member.
     */
    @GET("v1/group/{groupid}/member")
    Call<Object> FetchGroupMember(@Path("groupid") long groupid);

    /**
     * The local user's friend groups, one packet string per group (groupid, groupname).
     */
    @GET("v3/user/friendGroup")
    Call<Object> FetchFriendGroup(@Query("ssid") String ssid);
}
