package cn.valvovik.utils;

import android.content.Context;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 服务器设置: the one place that points every server address at one server. apply() reads the base
 * address from the system property valvovik.server, else from the asset server.properties (key
 * server, e.g. server=http://127.0.0.1:8080), and rewrites Cmd's URLs keeping each URL's path,
 * Cmd.m_c2nHost, and PlanMgr's and CarMgr's SOAP service URL. The C2N port comes from valvovik.c2nPort, else
 * the key c2nPort, else Cmd.m_c2nPort. MyApplication.onCreate calls it first. Addresses written
 * into the code elsewhere (absolute Retrofit paths) reach the server through GetInterceptor().
 */
public class ServerSetting {

    public static final String PROPERTY_SERVER = "valvovik.server";
    public static final String PROPERTY_C2N_PORT = "valvovik.c2nPort";
    public static final String ASSET_NAME = "server.properties";

    public static String m_szServer = "";
    /** 文档在线预览服务 (MeetinginfoWebActivity); apply() points it at the server's ow365/. */
    public static String m_szPreviewer = "http://ow365.cn/";
    public static int m_nC2nPort = Cmd.m_c2nPort;

    public static void apply(Context context) {
        Properties properties = new Properties();
        if (context != null) {
            try (InputStream in = context.getAssets().open(ASSET_NAME)) {
                properties.load(in);
            } catch (Exception e) {
                // no asset: the system properties alone decide
            }
        }
        String szServer = System.getProperty(PROPERTY_SERVER, properties.getProperty("server", "")).trim();
        String szPort = System.getProperty(PROPERTY_C2N_PORT, properties.getProperty("c2nPort", "")).trim();
        m_nC2nPort = Cmd.m_c2nPort;
        if (szPort.length() > 0) {
            try {
                m_nC2nPort = Integer.parseInt(szPort);
            } catch (NumberFormatException e) {
                m_nC2nPort = Cmd.m_c2nPort;
            }
        }
        if (szServer.length() == 0)
            return;
        if (szServer.endsWith("/"))
            szServer = szServer.substring(0, szServer.length() - 1);
        m_szServer = szServer;

        Cmd.HttpUrl = Rebase(Cmd.HttpUrl, szServer);
        Cmd.HttpBaseUrl = Rebase(Cmd.HttpBaseUrl, szServer);
        Cmd.HttpUrls = Rebase(Cmd.HttpUrls, szServer);
        Cmd.approvalHttpUrls = Rebase(Cmd.approvalHttpUrls, szServer);
        Cmd.HttpOAUrl = Rebase(Cmd.HttpOAUrl, szServer);
        Cmd.HttpPostFileUrl = Rebase(Cmd.HttpPostFileUrl, szServer);
        Cmd.businessHttpUrls = Rebase(Cmd.businessHttpUrls, szServer);
        Cmd.HttpWebUrl = Rebase(Cmd.HttpWebUrl, szServer);
        Cmd.HttpMeetingUrl = Rebase(Cmd.HttpMeetingUrl, szServer);
        Cmd.HttpMeetingActivity = Rebase(Cmd.HttpMeetingActivity, szServer);
        Cmd.HttpMeetingVote = Rebase(Cmd.HttpMeetingVote, szServer);
        Cmd.m_c2nHost = Host(szServer);
        m_szPreviewer = szServer + "/ow365/";

        // PlanMgr and CarMgr keep their LogService address in a private static field.
        for (String szClass : new String[]{"cn.valvovik.utils.impl.PlanMgr", "cn.valvovik.utils.impl.CarMgr"}) {
            try {
                Field field = Class.forName(szClass).getDeclaredField("SERVICE_URL");
                field.setAccessible(true);
                field.set(null, Rebase((String) field.get(null), szServer));
            } catch (Exception e) {
                // not in the build
            }
        }
    }

    /**
     * For the app's OkHttpClient: once apply() has found a server, every request goes to that
     * server's scheme, host and port, keeping its path and query.
     */
    public static Interceptor GetInterceptor() {
        return chain -> {
            Request request = chain.request();
            HttpUrl server = m_szServer.length() == 0 ? null : HttpUrl.parse(m_szServer);
            HttpUrl url = request.url();
            if (server == null || (url.scheme().equals(server.scheme()) && url.host().equals(server.host()) && url.port() == server.port()))
                return chain.proceed(request);
            HttpUrl rebased = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(request.newBuilder().url(rebased).build());
        };
    }

    /** The URL with its scheme, host and port replaced by the server's; path and query stay. */
    public static String Rebase(String szUrl, String szServer) {
        if (szUrl == null)
            return null;
        int nScheme = szUrl.indexOf("://");
        if (nScheme < 0)
            return szUrl;
        int nPath = szUrl.indexOf('/', nScheme + 3);
        return szServer + (nPath < 0 ? "/" : szUrl.substring(nPath));
    }

    /** The host of a base address: http://127.0.0.1:8080 gives 127.0.0.1. */
    public static String Host(String szServer) {
        int nScheme = szServer.indexOf("://");
        String szHost = nScheme < 0 ? szServer : szServer.substring(nScheme + 3);
        int nEnd = szHost.length();
        for (char c : new char[]{':', '/'}) {
            int n = szHost.indexOf(c);
            if (n >= 0 && n < nEnd)
                nEnd = n;
        }
        return szHost.substring(0, nEnd);
    }
}
