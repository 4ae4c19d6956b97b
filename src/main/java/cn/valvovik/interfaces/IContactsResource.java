package cn.valvovik.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit service for contacts and groups.
 */
public interface IContactsResource {

    /**
     * The members of a group, one packet string per member.
     */
    @GET("v1/group/{groupid}/member")
    Call<Object> FetchGroupMember(@Path("groupid") long groupid);
}
