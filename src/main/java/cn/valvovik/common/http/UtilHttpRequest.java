package cn.valvovik.common.http;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import cn.valvovik.interfaces.ICalendar;
import cn.valvovik.interfaces.IContactsResource;
import cn.valvovik.interfaces.IDayListenResource;
import cn.valvovik.interfaces.IEntrepreneurResource;
import cn.valvovik.interfaces.IHomeResource;
import cn.valvovik.interfaces.ILivePlaying;
import cn.valvovik.interfaces.IMeetingResource;
import cn.valvovik.interfaces.IMyWealth;
import cn.valvovik.interfaces.INewsResource;
import cn.valvovik.interfaces.IOAResource;
import cn.valvovik.interfaces.IOrgResource;
import cn.valvovik.interfaces.IRedbagResource;
import cn.valvovik.interfaces.IResource;
import cn.valvovik.interfaces.IServerResource;
import cn.valvovik.interfaces.ISignResource;
import cn.valvovik.interfaces.ITechnologyResource;
import cn.valvovik.interfaces.IToDoResource;
import cn.valvovik.interfaces.IUserResource;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.ServerSetting;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the Retrofit services, one OkHttp client for all. The app's REST services live under
 * Cmd.HttpUrl, the OA services under Cmd.HttpOAUrl. The base URL is read when a service is asked
 * for, so a server setting applied at start-up is in force; the session goes with each call as
 * the interfaces' own ssid parameter.
 */
public class UtilHttpRequest {

    /**
     * Replies are handled on the main thread, where the callers touch their views (Retrofit picks
     * the main thread by itself only on a Dalvik VM).
     */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler m_handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            m_handler.post(command);
        }
    };

    private static OkHttpClient m_client;
    private static final Map<String, Retrofit> m_mapRetrofit = new HashMap<String, Retrofit>();

    private static synchronized OkHttpClient getClient() {
        if (m_client == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            m_client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(ServerSetting.GetInterceptor())
                    .addInterceptor(logging)
                    .build();
        }
        return m_client;
    }

    public static synchronized <T> T create(String szBaseUrl, Class<T> service) {
        Retrofit retrofit = m_mapRetrofit.get(szBaseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(szBaseUrl)
                    .client(getClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(RetConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            m_mapRetrofit.put(szBaseUrl, retrofit);
        }
        return retrofit.create(service);
    }

    public static <T> T create(Class<T> service) {
        return create(Cmd.HttpUrl, service);
    }

    public static IUserResource getIUserResource() {
        return create(IUserResource.class);
    }

    public static IResource getIResource() {
        return create(IResource.class);
    }

    public static INewsResource getINewsResource() {
        return create(INewsResource.class);
    }

    public static INewsResource getINewsResources() {
        return create(INewsResource.class);
    }

    public static IServerResource getIServerResource() {
        return create(IServerResource.class);
    }

    public static ITechnologyResource getITechnologyResource() {
        return create(ITechnologyResource.class);
    }

    public static ITechnologyResource getITechnologyResources() {
        return create(ITechnologyResource.class);
    }

    public static IMeetingResource getIMeetingResources() {
        return create(IMeetingResource.class);
    }

    public static IOrgResource getIOrgResource() {
        return create(IOrgResource.class);
    }

    public static ISignResource getISignResource() {
        return create(ISignResource.class);
    }

    public static IOAResource getIOAResource() {
        return create(Cmd.HttpOAUrl, IOAResource.class);
    }

    public static IToDoResource getIToDoResource() {
        return create(IToDoResource.class);
    }

    public static IMyWealth getIMyWealth() {
        return create(IMyWealth.class);
    }

    public static IRedbagResource getIRedbagResource() {
        return create(IRedbagResource.class);
    }

    public static ICalendar getICalendar() {
        return create(ICalendar.class);
    }

    public static IContactsResource getIContactsResource() {
        return create(IContactsResource.class);
    }

    public static IDayListenResource getIDayListenResource() {
        return create(IDayListenResource.class);
    }

    public static IEntrepreneurResource getIEntrepreneurResource() {
        return create(IEntrepreneurResource.class);
    }

    public static IHomeResource getIHomeResource() {
        return create(IHomeResource.class);
    }

    public static ILivePlaying getILiveing() {
        return create(ILivePlaying.class);
    }
}
