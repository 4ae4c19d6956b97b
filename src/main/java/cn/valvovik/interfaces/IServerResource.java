/*
 * Declares Retrofit endpoints for fwservice and fwagency listings and details, favorites, orders
 * and their comments, demands and tenders, bulletins, and a form-posted search. Several resources
 * are reached by more than one method, differing only in response model or in extra parameters, so
 * the method chosen fixes both what is requested and how the body is parsed. Reads are GET with
 * query or path parameters. Writes use form-encoded POST or PUT, and deletes use DELETE with path
 * or query values. Primitive ids and paging values are always sent; String parameters left null
 * are dropped.
 */
package cn.valvovik.interfaces;

import cn.valvovik.model.ImsNewsWeb;
import cn.valvovik.model.ProductDetailModel;
import cn.valvovik.model.ServerCaseListEntity;
import cn.valvovik.model.ServerEvaluationListsEntity;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.model.ServerOrgDetail;
import cn.valvovik.model.ServerOrgEntity;
import cn.valvovik.model.ServerOrgZizhiEntity;
import cn.valvovik.model.ServerTypeEntity;
import cn.valvovik.model.ServerTypeListEntity;
import cn.valvovik.model.ToDoModel;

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
 * Api Interface.
 */
public interface IServerResource {

    /**
     * 获取服务列表接口
     */
    @GET("v1/fwservice")
    Call<List<ServerListEntity>> FetchFwtservice(@Query("startrow") int startrow, @Query("rowcount") int rowcount,
                                                 @Query("order") String order,
                                                 @Query("province") String province,
                                                 @Query("city") String city,
                                                 @Query("area") String area,
                                                 @Query("kind1") String kind1,
                                                 @Query("kind2") String kind2,
                                                 @Query("key") String key,
                                                 @Query("agencyid") String agencyid,
                                                 @Query("status") String status);
    /**
     * Uses the same path and filters as FetchFwtservice plus userid, which is a long and so always
     * sent.
     */
    @GET("v1/fwservice")
    Call<List<ServerListEntity>> FetchMyFwtservice(@Query("startrow") int startrow, @Query("rowcount") int rowcount,
                                                 @Query("order") String order,
                                                 @Query("province") String province,
                                                 @Query("city") String city,
                                                 @Query("area") String area,
                                                 @Query("kind1") String kind1,
                                                 @Query("kind2") String kind2,
                                                 @Query("key") String key,
                                                 @Query("agencyid") String agencyid,
                                                 @Query("status") String status,
                                                 @Query("userid") long userid);
    /**
     * 服务商详细接口
     */
    @GET("v1/fwagency/{id}")
    Call<ServerOrgEntity> FetchFwtOrgDetail(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * FetchFwtOrgService and FetchFwtOrgServiceMy share this path; the second adds a time filter,
     * and both return Call<Object> rather than a typed list.
     */
    @GET("v3/fwtagency/service/{id}")
    Call<Object> FetchFwtOrgService(@Path("id") String id, @Query("order") String order,
                                    @Query("startrow") int startrow,
                                    @Query("rowcount") int rowcount,
                                    @Query("publishtype") String publishtype);

    /**
     * time is a String, so passing null sends the same query as FetchFwtOrgService.
     */
    @GET("v3/fwtagency/service/{id}")
    Call<Object> FetchFwtOrgServiceMy(@Path("id") String id, @Query("order") String order,
                                      @Query("startrow") int startrow,
                                      @Query("rowcount") int rowcount,
                                      @Query("time") String time,
                                      @Query("publishtype") String publishtype);

    /**
     * 服务详情接口
     */
    @GET("v1/fwservice/{id}")
    Call<ProductDetailModel> FetchFwtserviceId(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * 服务详情接口，按服务详情页读的字段（服务机构、坐标、评价）
     */
    @GET("v1/fwservice/{id}")
    Call<ServerListEntity> FetchFwtserviceDetail(@Path("id") String id, @Query("ssid") String ssid);

    @GET("v1/bulletin/sendmsg")
    Call<List<ToDoModel>> FetchSendMsg(@Query("ssid") String ssid);

    /**
     * Uses the same v1/syscode path as the two-argument FetchKindType in IResource, but takes only
     * codeId and parses into ServerTypeListEntity.
     */
    @GET("v1/syscode")
    Call<List<ServerTypeListEntity>> FetchFwtservicekind(@Query("codeId")String codeId);

    /**
     * agencyid is the only filter, so a null agencyid leaves the query empty.
     */
    @GET("v1/fwqualication")
    Call<List<ServerOrgZizhiEntity>> FetchFwtQualification(@Query("agencyid") String agencyid);

    /**
     * A v3 read that returns Call<Object>; unlike FetchFwtservice it filters by city only, with no
     * province or area.
     */
    @GET("v3/fwtdemand")
    Call<Object> FetchFwtdemand(@Query("startrow") int startrow, @Query("rowcount") int rowcount, @Query("order") String order,
                                @Query("city") String city,
                                @Query("kind1") String kind1,
                                @Query("kind2") String kind2,
                                @Query("key") String key);

    /**
     * Shares v1/sysFavorite with FetchOrgfavorite; category is sent as given, and this method
     * parses the body as ServerListEntity items.
     */
    @GET("v1/sysFavorite")
    Call<List<ServerListEntity>> FetchFwtfavorite(@Query("ssid") String ssid, @Query("startrow") int startrow, @Query("rowcount") int rowcount,
                                                  @Query("category") String category);

    /**
     * Evaluations come back as one ServerEvaluationListsEntity wrapper rather than a list, with
     * the paging values passed through.
     */
    @GET("v1/sysOrderComment/getCommentsBySeviceId")
    Call<ServerEvaluationListsEntity> FetchFwtEvaluation(@Query("serviceId") String serviceId,
                                                         @Query("startrow") int startrow,
                                                         @Query("rowcount") int rowcount);
    /**
     * Reads v1/sysOrder/myOrder; each of the three status Strings is optional in effect, since a
     * null one is not sent.
     */
    @GET("v1/sysOrder/myOrder")
    Call<List<ServerListEntity>> FetchOrderService(@Query("ssid") String ssid, @Query("startrow") int startrow,
                                                   @Query("rowcount") int rowcount,
                                                   @Query("key") String key,
                                                   @Query("orderStatus") String orderStatus,
                                                   @Query("payStatus") String payStatus,
                                                   @Query("commentStatus") String commentStatus);
    /**
     * Reads myServiceOrder rather than myOrder, adding productName, orderNo, moduleType and
     * username filters.
     */
    @GET("v1/sysOrder/myServiceOrder")
    Call<List<ServerListEntity>> FetchReceiveService(@Query("ssid") String ssid, @Query("startrow") int startrow,
                                                   @Query("rowcount") int rowcount,
                                                   @Query("productName") String productName,
                                                   @Query("orderNo") String orderNo,
                                                   @Query("moduleType") String moduleType,
                                                   @Query("orderStatus") String orderStatus,
                                                   @Query("payStatus") String payStatus,
                                                   @Query("commentStatus") String commentStatus,
                                                   @Query("username") String username);
    /**
     * Looks up a comment by orderId and parses it into ServerListEntity, the same model the order
     * lists use.
     */
    @GET("v1/sysOrderComment")
    Call<ServerListEntity> FetchEvaluationDetail(@Query("orderId") String orderId, @Query("ssid") String ssid);

    /**
     * This agency list takes a single kind filter, where the service lists take kind1 and kind2.
     */
    @GET("v1/fwagency")
    Call<List<ServerOrgEntity>> FetchFwtagency(@Query("startrow") int startrow, @Query("rowcount") int rowcount,
                                                 @Query("order") String order,
                                                 @Query("province") String province,
                                                 @Query("city") String city,
                                                 @Query("area") String area,
                                                 @Query("kind") String kind,
                                                 @Query("key") String key);

    /**
     * Takes only province and city with no paging; either may be null, which leaves it out of the
     * query.
     */
    @GET("v3/fwtservice/top")
    Call<Object> FetchFwtserviceTop(@Query("province") String province, @Query("city") String city);


    /**
     * Sends the same request as FetchFwtfavorite, and only the response model differs, so the
     * method chosen decides how the body for the given category is parsed.
     */
    @GET("v1/sysFavorite")
    Call<List<ServerOrgEntity>> FetchOrgfavorite(@Query("ssid") String ssid, @Query("startrow") int startrow, @Query("rowcount") int rowcount,
                               @Query("category") String category);

    /**
     * Uses the same path as FetchFwtOrgDetail but parses into ServerOrgDetail instead of
     * ServerOrgEntity.
     */
    @GET("v1/fwagency/{id}")
    Call<ServerOrgDetail> FetchOrgDetail(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * Takes no parameters, so no paging is sent.
     */
    @GET("v1/fwservice/fwType")
    Call<List<ServerTypeEntity>> FetchFwType();

    /**
     * Despite the Fetch prefix, this sends a form POST to v2/fwtorder.
     */
    @FormUrlEncoded
    @POST("v2/fwtorder")
    Call<Object> FetchFwtorder(@Field("ssid") String ssid, @Field("agencyid") String agencyid,
                               @Field("serviceid") String serviceid,
                               @Field("content") String content,
                               @Field("message") String message);

    /**
     * Only agencyid is sent, with no paging.
     */
    @GET("v1/fwcase")
    Call<List<ServerCaseListEntity>> FetchFwtCase(@Query("agencyid") String agencyid);

    /**
     * relId fills the path and must be non-null, or Retrofit throws while building the request.
     */
    @DELETE("v1/sysFavorite/{relId}")
    Call<Object> DeleteFavorite(@Path("relId") String relId, @Query("ssid") String ssid);

    /**
     * Uses the same alldel path as DeleteCollectAll in IResource, but this one also sends
     * category.
     */
    @DELETE("v1/sysFavorite/alldel")
    Call<Object> DeleteAllFavorite(@Query("category") String category, @Query("ssid") String ssid);

    /**
     * relId and category here match the relId path value of DeleteFavorite and the category filter
     * of the favorite lists.
     */
    @FormUrlEncoded
    @POST("v1/sysFavorite")
    Call<Object> AddFavorite(@Field("relId") String relId, @Field("category") String category,
                             @Field("ssid") String ssid);

    /**
     * 对订单进行评论
     */
    @FormUrlEncoded
    @POST("v1/sysOrderComment")
    Call<Object> EvaluateOrder(@Field("ssid") String ssid, @Field("orderId") String orderId,
                               @Field("rank1") String rank1,
                               @Field("rank2") String rank2,
                               @Field("note") String note,
                               @Field("platRank") String platRank,
                               @Field("platNote") String platNote);

    /**
     * A form-encoded PUT: id goes in the path, while the three status fields and ssid go in the
     * body, and null statuses are left out of the body.
     */
    @FormUrlEncoded
    @PUT("v1/sysOrder/{id}")
    Call<Object> PutStatus(@Path("id") String id, @Field("orderStatus") String orderStatus,
                           @Field("payStatus") String payStatus,
                           @Field("commentStatus") String commentStatus,
                           @Field("ssid") String ssid);

    /**
     * ids is one String query value, and its format is left to the caller.
     */
    @GET("v1/bulletin/list")
    Call<List<ToDoModel>> FetchMsgList(@Query("ssid") String ssid, @Query("ids") String ids,
                                       @Query("startrow") int startrow,
                                       @Query("rowcount") int rowcount);

    /**
     * Pages the tenders for one demandid; a null demandid is dropped from the query.
     */
    @GET("v2/fwttender")
    Call<Object> FetchFwttender(@Query("demandid") String demandid, @Query("startrow") int startrow,
                         @Query("rowcount") int rowcount);

    // 需求
    @GET("v3/fwtorderDemand")
    Call<Object> FetchDemand(@Query("ssid") String ssid,
                             @Query("startrow") int startrow,
                             @Query("rowcount") int rowcount,
                             @Query("status") String status,
                             @Query("type") String type);

    // 更新需求状态
    @FormUrlEncoded
    @PUT("v3/fwtorderDemand")
    Call<Object> UpdateDemandOrder(@Field("id") String id, @Field("ssid") String ssid,
                        @Field("status") String status);

    /**
     * FetchDemand, UpdateDemandOrder and this POST share v3/fwtorderDemand and differ only by HTTP
     * method.
     */
    @FormUrlEncoded
    @POST("v3/fwtorderDemand")
    Call<Object> AddDemandOrder(@Field("ssid") String ssid, @Field("demanduserid") String demanduserid,
                                @Field("demandid") String demandid);

    /**
     * The Java parameter requirementId fills the {id} segment; as a long it can never be null.
     */
    @GET("v2/fwtservice/{id}")
    Call<Object> FetchFwtIsService(@Path("id") long requirementId);

    /**
     * Keyed by serviceid in the query rather than in the path.
     */
    @GET("v2/fwtevaluation/evaluationcount")
    Call<Object> FetchFwtEvaluationCount(@Query("serviceid") String serviceid);

    /**
     * The demand id travels in the query here, while FetchFWXQDetails in IResource puts it in the
     * path.
     */
    @GET("v2/fwtdemand/detail")
    Call<Object> FetchFwtdemandId(@Query("demandid") String demandid, @Query("ssid") String ssid);

    /**
     * All sixteen fields are Strings, including price and closetime, so the caller formats them,
     * and null ones are omitted.
     */
    @FormUrlEncoded
    @POST("v3/fwtdemand")
    Call<Object> AddDemand(@Field("id") String id, @Field("ssid") String ssid,
                           @Field("title") String title,
                           @Field("province") String province,
                           @Field("city") String city,
                           @Field("email") String email,
                           @Field("content") String content,
                           @Field("kind1") String kind1,
                           @Field("kind2") String kind2,
                           @Field("price") String price,
                           @Field("tell") String tell,
                           @Field("mobile") String mobile,
                           @Field("enterprisename") String enterprisename,
                           @Field("closetime") String closetime,
                           @Field("isurgent") String isurgent,
                           @Field("publishtype") String publishtype);

    /**
     * Sends ssid and uid as query values on a DELETE; both are Strings and are dropped if null.
     */
    @DELETE("v1/fwservice")
    Call<Object> DeleteMyservice(@Query("ssid") String ssid, @Query("uid") String uid);

    /**
     * Uses the same mydemand path as FetchMydemand, split by DELETE versus GET.
     */
    @DELETE("v3/fwtdemand/mydemand")
    Call<Object> DeleteMydemand(@Query("ssid") String ssid, @Query("demandid") String demandid);

    /**
     * publishtype is optional in effect, because a null String is not added to the query.
     */
    @GET("v3/fwtdemand/mydemand")
    Call<Object> FetchMydemand(@Query("ssid") String ssid,
                               @Query("startrow") int startrow,
                               @Query("rowcount") int rowcount,
                               @Query("publishtype") String publishtype);

    /**
     * Despite the Fetch prefix, this is a form POST to v1/sysOrder; price and agencyUserId are
     * longs and quantity is an int, so those three are always sent.
     */
    @FormUrlEncoded
    @POST("v1/sysOrder")
    Call<Object> FetchOrder(@Field("ssid") String ssid,
                                     @Field("linkName") String linkName,
                                     @Field("linkMobile") String linkMobile,
                                     @Field("productId") String productId,
                                     @Field("productName") String productName,
                                     @Field("productPic") String productPic,
                                     @Field("note") String note,
                                     @Field("agencyUserId") long agencyUserId,
                                     @Field("authenticationId") String authenticationId,
                                     @Field("moduleType") String moduleType,
                                     @Field("price") long price,
                                     @Field("quantity") int quantity,
                                     @Field("platform") String platform);

    /**
     * The path ends in a slash, which Retrofit keeps, so the request goes to v2/fwtevaluation/
     * exactly.
     */
    @FormUrlEncoded
    @POST("v2/fwtevaluation/")
    Call<Object> AddFwtEvaluation(@Field("ssid") String ssid, @Field("orderid") String orderid, @Field("serviceid") String serviceid,
                                  @Field("merit") String merit,
                                  @Field("attitude") String attitude,
                                  @Field("quality") String quality,
                                  @Field("content") String content);

    /**
     * A form POST to v1/fwservice; UpdateService PUTs to the same path with only ssid, id and
     * publishtype, and DeleteMyservice deletes there by uid.
     */
    @FormUrlEncoded
    @POST("v1/fwservice")
    Call<Object> AddService(@Field("id") String id, @Field("ssid") String ssid,
                           @Field("name") String name,
                           @Field("province") String province,
                           @Field("city") String city,
                           @Field("content") String content,
                           @Field("kind1") String kind1,
                           @Field("kind2") String kind2,
                           @Field("price") String price,
                           @Field("image") String image,
                            @Field("publishtype") String publishtype);

    @FormUrlEncoded
    @PUT("v1/fwservice")
    Call<Object> UpdateService(@Field("ssid") String ssid,
                               @Field("id") String id,
                        @Field("publishtype") String publishtype);

    /**
     * Mirrors UpdateService for v3/fwtdemand, sending only ssid, id and publishtype.
     */
    @FormUrlEncoded
    @PUT("v3/fwtdemand")
    Call<Object> UpdateDemand(@Field("ssid") String ssid,
                               @Field("id") String id,
                               @Field("publishtype") String publishtype);

    /**
     * 站内信
     * */
    @FormUrlEncoded
    @POST("v1/bulletin")
    Call<Object>Sendmsg(@Field("ssid") String ssid,
                         @Field("touserid") String touserid,
                         @Field("title") String title,
                         @Field("message") String message,
                        @Field("mobile") String mobile,
                        @Field("name") String name);

    /**
     * keyword is marked encoded, so Retrofit sends it without encoding it again and the caller
     * must pass it already URL-encoded. The Java parameter mtype fills the type field. The path
     * has no version prefix, unlike the other endpoints here.
     */
    @POST("Search/SearchService")
    @FormUrlEncoded
    Call<ImsNewsWeb> SearchService(@Field("type") String mtype,
                                   @Field("field") String field,
                                   @Field(value = "keyword", encoded = true) String keyword,
                                   @Field("highlightTag") String highlightTag,
                                   @Field("index") int index,
                                   @Field("size") int size);

    /**
     * Returns Call<Object>, so the status must be read from the body by key.
     */
    @GET("v2/fwtorder/status")
    Call<Object> GetOrderStatus(@Query("ssid") String ssid, @Query("orderid") String orderid);

}
