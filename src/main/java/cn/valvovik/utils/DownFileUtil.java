/*
 * Starts an asynchronous download of one cloud file through Retrofit, building a new client on
 * every call with full-body logging and a progress hook from ProgressHelper. The progress handler
 * is registered before the request is queued, failures reach the callback with a fixed message,
 * and the queued Call is returned to the caller.
 */
package cn.valvovik.utils;

import cn.valvovik.common.http.progress.DownloadProgressHandler;
import cn.valvovik.common.http.progress.ProgressHelper;
import cn.valvovik.interfaces.IDownFile;
import cn.valvovik.listener.ResultStringCallBack;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownFileUtil {

    //下载文件
    public static Call DownUserCloud(long userId, String token, long clouId, DownloadProgressHandler handler, final ResultStringCallBack callBack) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the complete request and response bodies, including the downloaded file
        // content.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Cmd.HttpUrl);

        //set the interceptor
        OkHttpClient.Builder httpClient = ProgressHelper.addProgress(null);
        httpClient.addInterceptor(logging);

        Retrofit retrofit = builder.client(httpClient.build()).build();

        //server call
        IDownFile downService = retrofit.create(IDownFile.class);

        // Registered through a static call before enqueue, so the progress hook has a handler when
        // bytes start arriving.
        ProgressHelper.setProgressHandler(handler);
        Call<ResponseBody> serverCall = downService.downFile(clouId, userId, token);
        serverCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // With a null callBack a failed download is silently dropped.
                if (callBack != null) {
                    callBack.onFailure("下载失败");
                }
            }
        });
        // The call is already queued; the caller can cancel it, but executing it again throws
        // IllegalStateException because a Retrofit Call runs once.
        return serverCall;
    }
}
