package cn.valvovik.interfaces;

import cn.valvovik.model.EntrepreneurAreaListEntity;
import cn.valvovik.model.EntrepreneurFinanceListEntity;
import cn.valvovik.model.EntrepreneurInvestOrgListEntity;
import cn.valvovik.model.EntrepreneurMoocsListEntity;
import cn.valvovik.model.EntrepreneurTypeListEntity;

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
 * Retrofit service for entrepreneurship: carriers (spaces), moocs, their kinds and favorites.
 */
public interface IEntrepreneurResource {

    /**
     * Sub-kinds of the code codeId.
     */
    @GET("v1/entrepreneur/kind")
    Call<List<EntrepreneurTypeListEntity>> FetchEntrepreneurKindType(@Query("codeId") String codeId);

    /**
     * Carriers (spaces). Empty String filters mean no filter.
     */
    @GET("v1/entrepreneur/space")
    Call<List<EntrepreneurAreaListEntity>> FetchEntrepreneurAreaList(@Query("startrow") int startrow, @Query("rowcount") int rowcount,
                                                                     @Query("province") String province, @Query("city") String city,
                                                                     @Query("district") String district, @Query("spacetype") String spacetype,
                                                                     @Query("spacesize") String spacesize, @Query("chargetype") String chargetype,
                                                                     @Query("servicetype") String servicetype);

    @GET("v1/entrepreneur/mooc/{id}")
    Call<EntrepreneurMoocsListEntity> FetchMoc(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * The course's chapters, each a CmdPacket string (MoocOutlineModel.parse).
     */
    @GET("v1/entrepreneur/mooc/{id}/outline")
    Call<Object> FetchMoocOutline(@Path("id") String id);

    /**
     * One carrier (space), one project seeking finance, one investment organisation, with
     * isCollection for the session's user.
     */
    @GET("v1/entrepreneur/space/{id}")
    Call<EntrepreneurAreaListEntity> FetchSpace(@Path("id") String id, @Query("ssid") String ssid);

    @GET("v1/entrepreneur/finance/{id}")
    Call<EntrepreneurFinanceListEntity> FetchFinance(@Path("id") String id, @Query("ssid") String ssid);

    @GET("v1/entrepreneur/investorg/{id}")
    Call<EntrepreneurInvestOrgListEntity> FetchInvestOrg(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * The session user's favourites of one kind (AddFavorite's type: "space", "mooc", "finance",
     * "investorg").
     */
    @GET("v1/entrepreneur/space/favorite")
    Call<List<EntrepreneurAreaListEntity>> FetchFavoriteSpace(@Query("ssid") String ssid);

    @GET("v1/entrepreneur/mooc/favorite")
    Call<List<EntrepreneurMoocsListEntity>> FetchFavoriteMooc(@Query("ssid") String ssid);

    @GET("v1/entrepreneur/finance/favorite")
    Call<List<EntrepreneurFinanceListEntity>> FetchFavoriteFinance(@Query("ssid") String ssid);

    @GET("v1/entrepreneur/investorg/favorite")
    Call<List<EntrepreneurInvestOrgListEntity>> FetchFavoriteInvestOrg(@Query("ssid") String ssid);

    /**
     * type names what is collected, for example "mooc" or "jrproduct".
     */
    @FormUrlEncoded
    @POST("v1/sysFavorite")
    Call<Object> AddFavorite(@Field("id") String id, @Field("type") String type, @Field("ssid") String ssid);

    @DELETE("v1/sysFavorite/{id}")
    Call<Object> DelFavorite(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * Entrepreneurship training courses (moocs), newest first.
     */
    @GET("v1/entrepreneur/mooc")
    Call<List<EntrepreneurMoocsListEntity>> FetchEntrepreneurMoocList(@Query("startrow") int startrow, @Query("rowcount") int rowcount);

    /**
     * Entrepreneurship projects seeking finance.
     */
    @GET("v1/entrepreneur/finance")
    Call<List<EntrepreneurFinanceListEntity>> FetchEntrepreneurFinanceList(@Query("startrow") int startrow, @Query("rowcount") int rowcount);

    /**
     * Investment organisations.
     */
    @GET("v1/entrepreneur/investorg")
    Call<List<EntrepreneurInvestOrgListEntity>> FetchEntrepreneurInvestOrgList(@Query("startrow") int startrow, @Query("rowcount") int rowcount);
}
