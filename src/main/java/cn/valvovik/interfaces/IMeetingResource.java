/*
 * Declares the meeting part of the HTTP API as a Retrofit service interface, covering meeting
 * lists and details, tickets and sign-in, contacts and business cards, favourites, venues and
 * organiser management lists. Retrofit builds the implementation, and every method returns a Call
 * that sends nothing until it is executed or enqueued. Every path lacks a leading slash, so each
 * resolves against the base URL given to the Retrofit builder. Paged lists take startrow and
 * rowcount, and the session is passed as ssid, either in the query string or in the form body. No
 * state is shared between calls.
 */
package cn.valvovik.interfaces;

import cn.valvovik.model.ImsMeeting;
import cn.valvovik.model.ImsMeetingDetail;
import cn.valvovik.model.ImsMeetingFileItem;
import cn.valvovik.model.ImsMeetingTicket;
import cn.valvovik.model.ImsUserInfoCard;
import cn.valvovik.model.MeetingManage;
import cn.valvovik.model.MeetingPlaceEntity;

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

/**
 * Several method names are overloaded (FetchMeetingDetail, DeleteFavourite, ReJoinMeeting), so
 * Java picks the endpoint from the argument types, e.g. a long id versus a String id, and a caller
 * that changes an argument's type silently switches to a different path or HTTP method.
 */
public interface IMeetingResource {
    /**
     * Paged ticket list for one meeting. The long startrow and rowcount are primitives and so are
     * always sent, e.g. startrow=0&rowcount=20; a null meetingid or ssid is dropped from the URL
     * by Retrofit rather than sent empty.
     */
    @GET("v1/meeting/ticket")
    Call<List<ImsMeetingTicket>> FechMeetingSiginList(@Query("startrow") long startrow,
                                                      @Query("rowcount") long rowcount,
                                                      @Query("meetingid") String meetingid
            , @Query("ssid") String ssid);

    /**
     * Takes only the meeting id, with no ssid, and leaves the response body untyped, so callers
     * must read the counts out of a generic Object.
     */
    @GET("v1/meeting/ticket/usercount")
    Call<Object> FetchMeetingStatistical(@Query("meetingid") String meetingid);

    /**
     * This is a PUT with no body. The meetingId is URL-encoded into the path, and a null value
     * makes Retrofit throw when the request is built, not when it is sent.
     */
    @PUT("v1/meeting/QrCode/{meetingId}") // 根據会议ID更新会议二维码
    Call<Object> RefreshTicketCode(@Path("meetingId") String meetingId);

    /**
     * Uses the same path as RefreshTicketCode, so only the HTTP method, GET versus PUT, decides
     * whether the code is read or regenerated.
     */
    @GET("v1/meeting/QrCode/{meetingId}") //根据会议ID获取会议二维码
    Call<Object> FetchTicketCode(@Path("meetingId") String meetingId);

    /**
     * Passing a long meeting id here sends a DELETE to the same v1/meeting/{id} template that
     * deleteMeeting uses with a String id. The other two DeleteFavourite overloads go to
     * v1/meeting with only ssid, or to v1/meeting/favorite with meetingid in the query.
     */
    @DELETE("v1/meeting/{meetingid}")
    Call<Object> DeleteFavourite(@Path("meetingid") long meetingid, @Query("ssid") String ssid);

    /**
     * Passing a long id selects this overload and yields an untyped body, while a String id
     * selects the next one and the same path is converted into ImsMeetingDetail.
     */
    @GET("v1/meeting/{id}")
    Call<Object> FetchMeetingDetail(@Path("id") long id, @Query("ssid") String ssid);

    @GET("v1/meeting/{meetingid}")
    Call<ImsMeetingDetail> FetchMeetingDetail(@Path("meetingid") String meetingid, @Query("ssid") String ssid);

    /**
     * Sends only ssid and no paging parameters, so the list is whatever the server returns for the
     * session in one response.
     */
    @GET("v1/meeting/ticket/list")
    Call<List<ImsMeetingTicket>> FetchMeetingTicket(@Query("ssid") String ssid);

    /**
     * Tickets limited to one meeting, whose id is placed in the path rather than in the query.
     */
    @GET("v1/meeting/ticket/list/{id}")
    Call<List<ImsMeetingTicket>> FetchMeetingTicketByMeeting(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * Sign-in list filtered by meeting, place and day. Because day is a primitive int it is always
     * sent, e.g. day=0 appears in the URL instead of being omitted as a null String filter would
     * be.
     */
    @GET("v1/meeting/signin")
    Call<List<ImsMeetingTicket>> GetMyMeetingSinginMemberList(@Query("startrow") long startrow,
                                                              @Query("rowcount") long rowcount,
                                                              @Query("meetingid") String meetingid
            , @Query("placeid") String placeid
            , @Query("ssid") String ssid
    , @Query("day") int day);

    /**
     * Unlike the signed-in list, this sends no ssid, and the meeting id goes in the path. A null
     * type or name simply drops that filter.
     */
    @GET("v1/meeting/member/{meetingid}")
    Call<List<ImsMeetingTicket>> GetMyMeetingNoSinginMemberList(@Path("meetingid") String meetingid,
                                                                @Query("startrow") long startrow,
                                                                @Query("rowcount") long rowcount,
                                                                @Query("type") String type,
                                                                @Query("name") String name
    );

    /**
     * Signs in with a scanned code for a place within a meeting and returns the resulting ticket;
     * the next method does the same but names the ticket id instead of the meeting.
     */
    @GET("v1/meeting/ticket/signin")
    Call<ImsMeetingTicket> GetSigninMeetingTicket(@Query("ssid") String ssid,
                                                  @Query("code") String code,
                                                  @Query("placeid") String placeid,
                                                  @Query("meetingid") String meetingid);

    @GET("v1/meeting/ticket/signin/independent")
    Call<ImsMeetingTicket> OnSigninByQrCode(@Query("ssid") String ssid,
                                            @Query("code") String code,
                                            @Query("placeid") String placeid,
                                            @Query("ticketid") String ticketid);

    /**
     * Shares its path with GetMyAllContactsList. Calling this with a null meetingid produces the
     * same URL as that method, because Retrofit omits null query values.
     */
    @GET("v1/meeting/ticket/myContacts")
    Call<List<ImsUserInfoCard>> GetMyContactsList(@Query("meetingid") String meetingid,
                                                  @Query("startrow") long startrow,
                                                  @Query("rowcount") long rowcount
            , @Query("ssid") String ssid);

    /**
     * Same endpoint as above with meetingid never sent, so contacts are not limited to one
     * meeting.
     */
    @GET("v1/meeting/ticket/myContacts")
    Call<List<ImsUserInfoCard>> GetMyAllContactsList(@Query("startrow") long startrow,
                                                     @Query("rowcount") long rowcount
            , @Query("ssid") String ssid);

    /**
     * The user id goes into the path and no ssid is attached.
     */
    @GET("v1/user/businesCard/{userid}")
    Call<Object> FetchCard(@Path("userid") long userid);

    /**
     * All groups travel in the one grouplist query value; no splitting or joining is done here.
     */
    @GET("v1/meeting/group")
    Call<Object> FetchMeetingGroup(@Query("grouplist") String grouplist);

    /**
     * This is the v4 endpoint. type, time and free are optional filters, and any that are null are
     * left out of the URL.
     */
    @GET("v4/meeting/related")
    Call<Object> FetchMeetingRelated(@Query("startrow") long startrow,
                                     @Query("rowcount") long rowcount
            , @Query("ssid") String ssid
            , @Query("type") String type
            , @Query("time") String time
            , @Query("free") String free
    );

    /**
     * The v3 list with an untyped body; the v1 variant below returns typed ImsMeetingDetail items
     * and always sends the int status.
     */
    @GET("v3/meeting/myMeeting")
    Call<Object> GetMyMeetingList(@Query("startrow") long startrow,
                                  @Query("rowcount") long rowcount
            , @Query("ssid") String ssid);

    @GET("v1/meeting/myMeeting")
    Call<List<ImsMeetingDetail>> GetMyMeetingLists(@Query("startrow") long startrow,
                                                   @Query("rowcount") long rowcount
            , @Query("ssid") String ssid, @Query("status") int status);

    @POST("v1/meeting")
    Call<List<ImsMeeting>> FetchMeeting(@Query("startrow") long startrow,
                                        @Query("rowcount") long rowcount,
                                        @Query("type") String type
            , @Query("time") String time
            , @Query("free") String free
            , @Query("province") String province
            , @Query("city") String city
            , @Query("region") String region
    );

    /**
     * Takes the same filter set as FetchMeeting but uses GET on the top path, so one filter model
     * can feed both calls.
     */
    @GET("v1/meeting/top")
    Call<List<ImsMeeting>> FetchMeetingtop(@Query("startrow") long startrow,
                                           @Query("rowcount") long rowcount,
                                           @Query("type") String type
            , @Query("time") String time
            , @Query("free") String free
            , @Query("province") String province
            , @Query("city") String city
            , @Query("region") String region
    );

    /**
     * Paged list of the session's favourite meetings, returned as typed ImsMeeting items.
     */
    @GET("v1/meeting/favorite")
    Call<List<ImsMeeting>> GetMeetingFavoriteList(@Query("startrow") long startrow,
                                                  @Query("rowcount") long rowcount,
                                                  @Query("ssid") String ssid);

    //用户删除活动
    @DELETE("v1/meeting/{id}")
    Call<Object> deleteMeeting(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * Keyword search with GET on v1/meeting. It sends no ssid, and the key is URL-encoded by
     * Retrofit.
     */
    @GET("v1/meeting")
    Call<Object> FetchSearchMeeting(@Query("startrow") long startrow,
                                    @Query("rowcount") long rowcount,
                                    @Query("key") String key
    );

    //收藏
    @FormUrlEncoded
    @POST("v1/meeting/favorite")
    Call<Object> AddFavorite( @Field("ssid") String ssid,
                              @Field("meetingid") String meetingid);

    /**
     * Sends a DELETE to v1/meeting with only the session in the query and no id in the path.
     */
    @DELETE("v1/meeting")
    Call<Object> DeleteFavourite(@Query("ssid") String ssid);

    //取消收藏
    @DELETE("v1/meeting/favorite")
    Call<Object> DeleteFavourite(@Query("meetingid") String meetingid, @Query("ssid") String ssid);

    /**
     * Despite the method name, the response is a paged list of ImsMeetingFileItem for the meeting
     * in the path.
     */
    @GET("v1/meeting/file/{meetingId}")
    Call<List<ImsMeetingFileItem>> FetchMeetingInfo(@Path("meetingId") String meetingId,
                                                    @Query("startrow") long startrow,
                                                    @Query("rowcount") long rowcount);

    /**
     * The meeting filter is the last argument and is optional; passing null lists cards without
     * it.
     */
    @GET("v1/user/businesCard")
    Call<List<ImsUserInfoCard>> FechMyCardList(@Query("startrow") long startrow,
                                               @Query("rowcount") long rowcount,
                                               @Query("ssid") String ssid
            , @Query("meetingid") String meetingid);

    /**
     * Fetches one ticket by its id in the path, with the session in the query and an untyped body.
     */
    @GET("v1/meeting/ticket/{id}")
    Call<Object> FetchTicket(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * This path is v1/businesCard, without the v1/user prefix that FetchCard uses, and it takes a
     * long id together with ssid.
     */
    @GET("v1/businesCard/{id}")
    Call<Object> GetUserCard(@Path("id") long id, @Query("ssid") String ssid);

    /**
     * Form-encoded create on v1/meeting. The long time fields and the int flags (isopen,
     * isShowJoinBtn, isLoginSignUp, status) are primitives and always sent, e.g. isopen=0, while a
     * null String field is omitted from the body.
     */
    @FormUrlEncoded
    @POST("v1/meeting")
    Call<Object> AddMeeting(@Field("ssid") String ssid,
                            @Field("meetingid") String meetingid,
                            @Field("category") String category,
                            @Field("name") String name,
                            @Field("province") String province,
                            @Field("city") String city,
                            @Field("region") String region,
                            @Field("address") String address,
                            @Field("starttime") long starttime,
                            @Field("endtime") long endtime,
                            @Field("sponsor") String sponsor,
                            @Field("sponsorperson") String sponsorperson,
                            @Field("organizer") String organizer,
                            @Field("banner") String banner,
                            @Field("quota") String quota,
                            @Field("brief") String brief,
                            @Field("ticketType") String ticketType,
                            @Field("ticketPrice") String ticketPrice,
                            @Field("ticketSelltime") long ticketSelltime,
                            @Field("ticketOvertime") long ticketOvertime,
                            @Field("ticketSetting") String ticketSetting,
                            @Field("phones") String phones,
                            @Field("isopen") int isopen,
                            @Field("isShowJoinBtn") int isShowJoinBtn,
                            @Field("isLoginSignUp") int isLoginSignUp,
                            @Field("reviewPhone") String reviewPhone,
                            @Field("reviewEmail") String reviewEmail,
                            @Field("status") int status
    );
    /**
     * Form POST that registers for a meeting and returns the created ImsMeetingTicket.
     */
    @FormUrlEncoded
    @POST("v1/meeting/ticket")
    Call<ImsMeetingTicket> JoinMeeting(@Field("ssid") String ssid,
                              @Field("name") String name,
                              @Field("mobile") String mobile,
                              @Field("email") String email,
                              @Field("other") String other,
                              @Field("meetingid") String meetingid,
                              @Field("majorticketid") String majorticketid
    );
    /**
     * Posts to the same path with the same fields as JoinMeeting plus ticketId. With a null
     * ticketId the form body is identical to JoinMeeting's.
     */
    @FormUrlEncoded
    @POST("v1/meeting/ticket")
    Call<ImsMeetingTicket> ReJoinMeeting(@Field("ssid") String ssid,
                               @Field("name") String name,
                               @Field("mobile") String mobile,
                               @Field("email") String email,
                               @Field("other") String other,
                               @Field("meetingid") String meetingid,
                               @Field("majorticketid") String majorticketid, @Field("ticketId") String ticketId
    );
    /**
     * This overload is picked when meetingid and id are longs. It sends a PUT to the ticket's own
     * path with an untyped result, instead of the POST above.
     */
    @FormUrlEncoded
    @PUT("v1/meeting/ticket/{id}")
    Call<Object> ReJoinMeeting(@Field("ssid") String ssid,
                               @Field("name") String name,
                               @Field("mobile") String mobile,
                               @Field("email") String email,
                               @Field("other") String other,
                               @Field("meetingid") long meetingid,
                               @Path("id") long id

    );
    /**
     * The email value is sent under the form key eamil exactly as written, so renaming the key
     * changes the request the server receives.
     */
    @FormUrlEncoded
    @POST("v1/user/businesCard")
    Call<Object> UpdateUserInfo(@Field("userid") long userid,
                              @Field("position") String position,
                              @Field("company") String company,
                              @Field("industry") String industry,
                              @Field("companyAddress") String companyAddress,
                              @Field("name") String name,
                              @Field("mobile") String mobile,
                              @Field("eamil") String eamil,
                              @Field("wechat") String wechat
    );

    /**
     * Deletes a venue by its numeric id in the path, with no ssid attached.
     */
    @DELETE("v1/meeting/place/{id}")
    Call<Object> deleteMeetingPlace(@Path("id") long id);

    /**
     * Form POST carrying the venue name, its meeting and a placeid; a null placeid is left out of
     * the body.
     */
    @FormUrlEncoded
    @POST("v1/meeting/place")
    Call<Object> AddMeetingPlace(@Field("placename") String placename,
                             @Field("meetingid") String meetingid,
                             @Field("placeid") String placeid
                             );

    /**
     * Lists the venues of one meeting, taken from the path.
     */
    @GET("v1/meeting/place/{meetingid}")
    Call<List<MeetingPlaceEntity>> FechMeetingPlaceList(@Path("meetingid") String meetingid);

    /**
     * The seven management lists share this shape and differ only in the sub-path (none, signin,
     * unsignin, signup, unsignup, approved, invitation). The type and day arguments are primitive
     * longs and are always sent, while a null major is dropped.
     */
    @GET("v1/meeting/management/{meetingid}")
    Call<List<MeetingManage>> FechMeetingManageMentList(@Path("meetingid") String meetingid
        , @Query("type") long type
        , @Query("day") long day
        , @Query("major") String major
    );
    /**
     * Signed-in subset, using the same filters as the management list.
     */
    @GET("v1/meeting/management/signin/{meetingid}")
    Call<List<MeetingManage>> FechMeetingSignInList(@Path("meetingid") String meetingid
            , @Query("type") long type
            , @Query("day") long day
            , @Query("major") String major
    );
    /**
     * Not-signed-in subset, using the same filters.
     */
    @GET("v1/meeting/management/unsignin/{meetingid}")
    Call<List<MeetingManage>> FechMeetingUnSignInList(@Path("meetingid") String meetingid
            , @Query("type") long type
            , @Query("day") long day
            , @Query("major") String major
    );
    /**
     * Signed-up subset, using the same filters.
     */
    @GET("v1/meeting/management/signup/{meetingid}")
    Call<List<MeetingManage>> FechMeetingSignUpList(@Path("meetingid") String meetingid
            , @Query("type") long type
            , @Query("day") long day
            , @Query("major") String major
    );
    /**
     * Not-signed-up subset, using the same filters.
     */
    @GET("v1/meeting/management/unsignup/{meetingid}")
    Call<List<MeetingManage>> FechMeetingUnSignUpList(@Path("meetingid") String meetingid
            , @Query("type") long type
            , @Query("day") long day
            , @Query("major") String major
    );
    /**
     * Approved subset, using the same filters.
     */
    @GET("v1/meeting/management/approved/{meetingid}")
    Call<List<MeetingManage>> FechMeetingApprovedList(@Path("meetingid") String meetingid
            , @Query("type") long type
            , @Query("day") long day
            , @Query("major") String major
    );
    /**
     * Invitation subset, using the same filters.
     */
    @GET("v1/meeting/management/invitation/{meetingid}")
    Call<List<MeetingManage>> FechMeetingInvitationList(@Path("meetingid") String meetingid
            , @Query("type") long type
            , @Query("day") long day
            , @Query("major") String major
    );

}
