/*
 * Declares multipart upload endpoints for chat images, header images, general images and user
 * files, plus deleting a user file by name. In each upload the map keys become part names and the
 * map values become the part bodies.
 */
package cn.valvovik.interfaces;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 文件上传接口
 *
 */
public interface IUploadFile {

    //聊天图片上传
    @Multipart
    @POST("v1/chat/image")
    Call<Object> uploadChatImage(@PartMap Map<String, RequestBody> files);

    //头像大图上传
    @Multipart
    @POST("v1/image/header")
    Call<Object> uploadBigHeaderImage(@PartMap Map<String, RequestBody> files);

    //图片上传
    @Multipart
    @POST("AppHandler.ashx")
    Call<Object> uploadDotNetImage(@PartMap Map<String, RequestBody> files, @Part("project") RequestBody project, @Part("folder") RequestBody folder);

    //图片上传（旧接口）
    @Multipart
    @POST("FwtHandler.ashx")
    Call<Object> uploadDotNetImageOld(@PartMap Map<String, RequestBody> files);

    //用户文件上传
    @Multipart
    @POST("v2/user/file/{id}")
    Call<Object> uploadUserFile(@Path("id") String userId, @PartMap Map<String, RequestBody> files);

    /**
     * Identifies the file by uid and file name in the query, whereas the upload puts the user id
     * in the path.
     */
    @DELETE("v2/user/file")
    Call<Object> DeleteUserFile(@Query("ssid") String ssid, @Query("uid") String userId, @Query("filename") String fileName);
}
