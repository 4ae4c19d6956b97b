package cn.valvovik.interfaces;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Downloads one file of the user's cloud storage.
 */
public interface IDownFile {

    @Streaming
    @GET("v2/user/file/{cloudid}")
    Call<ResponseBody> downFile(@Path("cloudid") long cloudid, @Query("userid") long userid, @Query("token") String token);

    /**
     * The session user's files, each a CmdPacket string (cloudid, filename, size, time).
     */
    @GET("v2/user/file")
    Call<Object> FetchFileList(@Query("ssid") String ssid);
}
