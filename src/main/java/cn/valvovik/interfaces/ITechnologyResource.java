/*
 * Declares the Retrofit endpoints for technology postings, which are split into demand and supply
 * sides under matching paths, plus expert and company search. Each side has list, detail, favorite
 * add, list and delete, lists of your own postings, draft submission, and form posts that create
 * or modify postings of several kinds. Paging uses long or int startrow and rowcount, depending on
 * the method.
 */
package cn.valvovik.interfaces;

import cn.valvovik.model.ImsExpertInfo;
import cn.valvovik.model.ImsTechnologyInfo;
import cn.valvovik.model.TechnologyModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The form posts at the end come in pairs. Each create call goes to a v2/technology path, and its
 * update partner goes to a v1/technology/Demand or Supply path. The update form lists the same
 * fields in the same order as the create form, with id inserted after ssid.
 */
public interface ITechnologyResource
{
    /**
     * The demand and supply list calls take the same parameters and differ only in path. A null
     * String filter is dropped from the query, so callers can pass null to skip a filter.
     */
    @GET("v1/technology/Demand")
    Call<List<ImsTechnologyInfo>> FetchTechnology(@Query("startrow") long startrow, @Query("rowcount") long rowcount, @Query("type") String type, @Query("industry") String industry, @Query("ssid") String ssid, @Query("technologytype") String technologytype, @Query("province") String province, @Query("city") String city, @Query("region") String region, @Query("key") String key,@Query("field") String field);

    @GET("v1/technology/Supply")
    Call<List<ImsTechnologyInfo>> FetchTechnologySupply(@Query("startrow") long startrow, @Query("rowcount") long rowcount, @Query("type") String type, @Query("industry") String industry, @Query("ssid") String ssid, @Query("technologytype") String technologytype, @Query("province") String province, @Query("city") String city, @Query("region") String region, @Query("key") String key,@Query("field") String field);

    /**
     * Uses the unversioned path with only four filters. The body is declared as Object, so callers
     * get whatever the converter builds for an untyped result.
     */
    @GET("v1/technology")
    Call<Object> FetchTechnologyOld(@Query("startrow") long startrow, @Query("rowcount") long rowcount, @Query("type") String type, @Query("industry") String industry);

    /**
     * Has more filters than FetchExpertOld, which uses the same path: experttype, province, city
     * and region. FetchExpert also returns typed expert records rather than an untyped body.
     */
    @GET("v1/expert")
    Call<List<ImsExpertInfo>> FetchExpert(@Query("startrow") long startrow, @Query("rowcount") long rowcount, @Query("field") String field, @Query("expertname") String expertname, @Query("professionaltitle") String professionaltitle, @Query("experttype") String experttype, @Query("province") String province, @Query("city") String city, @Query("region") String region);

    @GET("v1/expert")
    Call<Object> FetchExpertOld(@Query("startrow") long startrow, @Query("rowcount") long rowcount, @Query("field") String field, @Query("expertname") String expertname, @Query("professionaltitle") String professionaltitle);

    /**
     * The numeric id fills the path placeholder. Because it is a long it is always present, unlike
     * a String path value, which Retrofit rejects when null.
     */
    @GET("v1/corporation/{id}")
    Call<Object> FetchCompanyInfo(@Path("id") long id);

    /**
     * Company search goes to a v2 path, while company detail above uses a v1 path with the id in
     * the URL. Null filters are left out of the query.
     */
    @GET("v2/corporation/search")
    Call<Object> FetchCompany(@Query("startrow") long startrow, @Query("rowcount") long rowcount, @Query("corpname") String corpname, @Query("industry") String industry, @Query("province") String province, @Query("city") String city);

    /**
     * The expert id is a String path value here, but a long form field in AddFavoriteExpert.
     */
    @GET("v1/expert/{expertId}")
    Call<ImsExpertInfo> FetchExpertInfo(@Path("expertId") String expertId, @Query("ssid") String ssid);

    /**
     * Demand detail takes the id as a String path value and sends no ssid. The supply detail below
     * has the same shape.
     */
    @GET("v1/technology/Demand/{id}")
    Call<ImsTechnologyInfo> FetchTechnologyInfo(@Path("id") String id);

    @GET("v1/technology/Supply/{id}")
    Call<ImsTechnologyInfo> FetchTechnologyInfoSupply(@Path("id") String id);

    /**
     * Favorite experts are listed with GET and added with a form POST, both on the same path
     * ending in a slash. They are removed with DELETE, with the id in the path.
     */
    @GET("v2/favoriteExpert/")
    Call<Object> FetchFavoriteExpert(@Query("ssid") String ssid, @Query("startrow") int startrow, @Query("rowcount") int rowcount);

    @FormUrlEncoded
    @POST("v2/favoriteExpert/")
    Call<Object> AddFavoriteExpert(@Field("ssid") String ssid, @Field("expertid") long expertid);

    /**
     * A DELETE here carries no form body, so the ssid travels as a query parameter next to the
     * path id.
     */
    @DELETE("v2/favoriteExpert/{id}")
    Call<Object> DeleteFavoriteExpert(@Path("id") long id, @Query("ssid") String ssid);

    /**
     * The favorite technology lists return ArrayList rather than List. The technologytype argument
     * goes out under the query name type.
     */
    @GET("v1/technology/Demand/favorite")
    Call<ArrayList<ImsTechnologyInfo>> FetchFavoriteTechnology(@Query("ssid") String ssid, @Query("startrow") int startrow, @Query("rowcount") int rowcount, @Query("type") String technologytype);

    /**
     * Supply counterpart of the favorite list above, with the same parameters and return type.
     */
    @GET("v1/technology/Supply/favorite")
    Call<ArrayList<ImsTechnologyInfo>> FetchFavoriteTechnologySupply(@Query("ssid") String ssid, @Query("startrow") int startrow, @Query("rowcount") int rowcount, @Query("type") String technologytype);


    /**
     * The technology id goes as a String form field. The matching delete takes a String id in the
     * path.
     */
    @FormUrlEncoded
    @POST("v1/technology/Demand/favorite")
    Call<Object> AddFavoriteTechnology(@Field("ssid") String ssid, @Field("technologyid") String technologyid, @Field("type") String technologytype);

    /**
     * Supply counterpart of the favorite add above, differing only in path.
     */
    @FormUrlEncoded
    @POST("v1/technology/Supply/favorite")
    Call<Object> AddFavoriteTechnologySupply(@Field("ssid") String ssid, @Field("technologyid") String technologyid, @Field("type") String technologytype);

    /**
     * Removes a demand favorite by path id, with ssid in the query because DELETE has no form
     * body.
     */
    @DELETE("v1/technology/Demand/favorite/{id}")
    Call<Object> DeleteFavoriteTechnology(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * Supply counterpart of the favorite delete above.
     */
    @DELETE("v1/technology/Supply/favorite/{id}")
    Call<Object> DeleteFavoriteTechnologySupply(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * Reads your own supply postings, filtered by publishType. FetchTechnologyXQ below does the
     * same for the demand side.
     */
    @GET("v1/technology/Supply/mine")
    Call<List<TechnologyModel>> FetchTechnologyCG(@Query("startrow") long startrow, @Query("rowcount") long rowcount, @Query("ssid") String ssid,  @Query("publishType") String publishType);

    /**
     * Demand counterpart of FetchTechnologyCG, with the same parameters and the same
     * TechnologyModel result.
     */
    @GET("v1/technology/Demand/mine")
    Call<List<TechnologyModel>> FetchTechnologyXQ(@Query("startrow") long startrow, @Query("rowcount") long rowcount, @Query("ssid") String ssid,  @Query("publishType") String publishType);

    /**
     * Submitting a demand draft is a bare POST with only the id in the path: there is no body and
     * no ssid.
     */
    @POST("v1/technology/Demand/submit/{ID}")
    Call<Object> updateDraftProject(@Path("ID") String id);

    @POST("v1/technology/Supply/submit/{ID}")
    Call<Object> updateDraftSupply(@Path("ID") String id);

    //保存技术需求的技术
    @FormUrlEncoded
    @POST("v2/technology/xqtechnology")
    Call<Object> addXQTechnology(@Field("ssid") String ssid,@Field("title") String title,@Field("investment") String investment,@Field("industry") String industry,@Field("cooperation") String cooperation,@Field("deadlinedate") String deadlinedate,@Field("content") String content,@Field("publishtype") String publishtype);

    //保存技术需求的项目
    @FormUrlEncoded
    @POST("v2/technology/xqproject")
    Call<Object> addXQProject(@Field("ssid") String ssid,@Field("title") String title,@Field("industry") String industry,@Field("cooperation") String cooperation,@Field("deadlinedate") String deadlinedate,@Field("content") String content,@Field("publishtype") String publishtype);

    //保存技术需求的服务
    @FormUrlEncoded
    @POST("v2/technology/xqservice")
    Call<Object> addXQService(@Field("ssid") String ssid,@Field("title") String title,@Field("industry") String industry,@Field("infotype") String infotype,@Field("deadlinedate") String deadlinedate,@Field("content") String content,@Field("publishtype") String publishtype);

    //保存技术供给的专利
    @FormUrlEncoded
    @POST("v2/technology/cgpatent")
    Call<Object> addCGPatent(@Field("ssid") String ssid,@Field("title") String title,@Field("patentnum") String patentnum,@Field("industry") String industry,@Field("cooperationtype") String cooperationtype,@Field("patenttradetype") String patenttradetype,@Field("infotype") String infotype,@Field("content") String content,@Field("publishtype") String publishtype);

    //保存技术供给的项目
    @FormUrlEncoded
    @POST("v2/technology/cgproject")
    Call<Object> addCGProject(@Field("ssid") String ssid,@Field("title") String title,@Field("maturitytype") String maturitytype,@Field("industry") String industry,@Field("cooperation") String cooperation,@Field("tradetype") String tradetype,@Field("infotype") String infotype,@Field("content") String content,@Field("publishtype") String publishtype);


    //保存技术供给的服务
    @FormUrlEncoded
    @POST("v2/technology/cgservice")
    Call<Object> addCGService(@Field("ssid") String ssid,@Field("title") String title,@Field("industry") String industry,@Field("content") String content,@Field("publishtype") String publishtype);

    //修改技术需求的专利
    @FormUrlEncoded
    @POST("v1/technology/Demand/patent")
    Call<Object> updateXQProject(@Field("ssid") String ssid, @Field("id") String id, @Field("title") String title, @Field("industry") String industry, @Field("cooperation") String cooperation, @Field("deadlinedate") String deadlinedate, @Field("content") String content, @Field("publishtype") String publishtype);

    //修改技术需求的技术
    @FormUrlEncoded
    @POST("v1/technology/Demand/technology")
    Call<Object> updateXQTechnology(@Field("ssid") String ssid, @Field("id") String id, @Field("title") String title, @Field("investment") String investment, @Field("industry") String industry, @Field("cooperation") String cooperation, @Field("deadlinedate") String deadlinedate, @Field("content") String content, @Field("publishtype") String publishtype);

    //修改技术需求的服务
    @FormUrlEncoded
    @POST("v1/technology/Demand/service")
    Call<Object> updateXQService(@Field("ssid") String ssid, @Field("id") String id, @Field("title") String title, @Field("industry") String industry, @Field("infotype") String infotype, @Field("deadlinedate") String deadlinedate, @Field("content") String content, @Field("publishtype") String publishtype);

    //修改技术供给的专利
    @FormUrlEncoded
    @POST("v1/technology/Supply/patent")
    Call<Object> updateCGPatent(@Field("ssid") String ssid, @Field("id") String id, @Field("title") String title, @Field("patentnum") String patentnum, @Field("industry") String industry, @Field("cooperationtype") String cooperationtype, @Field("patenttradetype") String patenttradetype, @Field("infotype") String infotype, @Field("content") String content, @Field("publishtype") String publishtype);


    //修改技术供给的技术
    @FormUrlEncoded
    @POST("v1/technology/Supply/technology")
    Call<Object> updateCGProject(@Field("ssid") String ssid, @Field("id") String id, @Field("title") String title, @Field("maturitytype") String maturitytype, @Field("industry") String industry, @Field("cooperation") String cooperation, @Field("tradetype") String tradetype, @Field("infotype") String infotype, @Field("content") String content, @Field("publishtype") String publishtype);


    //修改技术供给的服务
    @FormUrlEncoded
    @POST("v1/technology/Supply/service")
    Call<Object> updateCGService(@Field("ssid") String ssid, @Field("id") String id, @Field("title") String title, @Field("industry") String industry, @Field("content") String content, @Field("publishtype") String publishtype);
}
