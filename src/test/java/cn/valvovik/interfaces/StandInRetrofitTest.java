/*
 * Starts StandInServer once for the class on a free port, points the app's server addresses at it
 * through ServerSetting, and builds the app's Retrofit interfaces on the resulting Cmd.HttpUrl.
 * Each test then drives one endpoint: plain and HMAC-checked login, user info, regional news lists
 * with paging, search, and the request built for a cloud file download. All tests share the one
 * server and the two interface instances, so no test may stop or reconfigure them.
 */
package cn.valvovik.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.valvovik.model.ImsNews;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.ServerSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.Routes;
import standin.StandInServer;

/** The app's own Retrofit interfaces against the in-process stand-in, addressed through ServerSetting. */
public class StandInRetrofitTest {

    private static StandInServer s_server;
    private static IUserResource s_user;
    private static INewsResource s_news;

    @BeforeClass
    public static void Start() throws Exception {
        // Port 0 lets the system pick a free port, and start returns the port actually bound.
        // last() hands back the instance it created, which Stop needs later.
        int nPort = StandInServer.start(0);
        s_server = StandInServer.last();
        // apply reads the address from this system property, so the property must be set before
        // the call. It is cleared right after, so later tests in the same JVM do not inherit it.
        System.setProperty(ServerSetting.PROPERTY_SERVER, "http://127.0.0.1:" + nPort);
        ServerSetting.apply(null);
        System.clearProperty(ServerSetting.PROPERTY_SERVER);
        // Cmd.HttpUrl is read only after apply, so the base URL already carries the server's host
        // and port along with the kept path prefix.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Cmd.HttpUrl).addConverterFactory(GsonConverterFactory.create()).build();
        s_user = retrofit.create(IUserResource.class);
        s_news = retrofit.create(INewsResource.class);
    }

    @AfterClass
    public static void Stop() throws Exception {
        s_server.stop();
    }

    @Test
    public void anAddressWrittenInTheCodeReachesTheStandInThroughTheInterceptor() throws Exception {
        // The interceptor rewrites a request aimed at a hard-coded host so that it reaches the
        // configured server. The reply is packet text, so the body is searched for a key=value
        // attribute.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerSetting.GetInterceptor()).build();
        String szBody = client.newCall(new Request.Builder().url("http://service.example/app/v2/user/102").build()).execute().body().string();
        assertTrue(szBody, szBody.contains("username=qiye"));
    }

    @Test
    public void loginChecksNameAndPassword() throws Exception {
        // Login replies are Gson maps. The right password yields ret ok and a non-empty session
        // id. A wrong password and an unknown name both give Error, but each carries its own Cmd
        // code.
        Map<?, ?> ok = (Map<?, ?>) s_user.Login("qiye", "user123").execute().body();
        assertEquals("ok", ok.get("ret"));
        assertFalse(((String) ok.get("ssid")).isEmpty());

        Map<?, ?> wrong = (Map<?, ?>) s_user.Login("qiye", "user1234").execute().body();
        assertEquals("Error", wrong.get("ret"));
        assertEquals(String.valueOf(Cmd.LOGIN_SYSTEM_PASSWORD_ERROR), wrong.get("code"));

        Map<?, ?> missing = (Map<?, ?>) s_user.Login("nobody", "user123").execute().body();
        assertEquals("Error", missing.get("ret"));
        assertEquals(String.valueOf(Cmd.LOGIN_SYSTEM_USER_NOT_EXIST), missing.get("code"));
    }

    @Test
    public void checkedLoginNeedsTheRightHmac() throws Exception {
        String szTime = "1700000000";
        // The check value is the HMAC over name, password and timestamp joined as a query string.
        // The forged call reuses it with another password, so the server's recomputed check no
        // longer matches and the login fails.
        String szCheck = Routes.Hmac("name=zhengwu&pwd=gov123&timestamp=" + szTime);
        Map<?, ?> ok = (Map<?, ?>) s_user.Login("zhengwu", "gov123", szTime, szCheck).execute().body();
        assertEquals("ok", ok.get("ret"));
        assertEquals("1", ok.get("isgov"));
        Map<?, ?> forged = (Map<?, ?>) s_user.Login("zhengwu", "wrong", szTime, szCheck).execute().body();
        assertEquals("Error", forged.get("ret"));
    }

    @Test
    public void userInfoParsesIntoImsUserInfo() throws Exception {
        // The body is cast to a raw ArrayList because ImsUserInfo.parse takes the untyped list
        // Gson produces.
        List<ImsUserInfo> users = ImsUserInfo.parse((ArrayList) s_user.FetchUserInfo(103).execute().body());
        assertEquals(1, users.size());
        assertEquals("admin", users.get(0).m_szUserName);
        assertEquals(Cmd.IMS_USER_ROLE_ADMINISTRATOR, users.get(0).m_usRole);
    }

    @Test
    public void typeNewsIsFilteredByRegionAndPaged() throws Exception {
        // The arguments are positional query parameters; the province and city pair narrows the
        // results. In the second call, index 1 with size 1 returns exactly the second item of the
        // full list.
        List<ImsNews> all = s_news.FetchTypeNews("政策快讯", "", "", "", "河南省", "洛阳市", "", 0, 10, "", "", "").execute().body();
        // the two central items and Luoyang's own, newest first; 申报快讯 and 郑州's items are left out
        assertEquals(3, all.size());
        for (ImsNews news : all)
            assertTrue(news.m_szTitle, news.m_szCity == null || news.m_szCity.equals("洛阳市"));
        assertTrue(all.get(0).m_ulDate > all.get(1).m_ulDate);

        List<ImsNews> second = s_news.FetchTypeNews("政策快讯", "", "", "", "河南省", "洛阳市", "", 1, 1, "", "", "").execute().body();
        assertEquals(1, second.size());
        assertEquals(all.get(1).m_ulNewsID, second.get(0).m_ulNewsID);
    }

    @Test
    public void searchMatchesTheKeyAndAnswersEmptyPastTheEnd() throws Exception {
        List<ImsNews> found = ImsNews.parse((ArrayList) s_news.SearchTypeNews(0, 10, "洛阳", null).execute().body());
        assertEquals(2, found.size());
        for (ImsNews news : found)
            assertTrue(news.m_szTitle.contains("洛阳") || news.m_szContent.contains("洛阳"));
        // There are two matches, so starting at index 2 runs past the end. The reply is then a map
        // whose ret is Cmd.HttpResultEmpty instead of a list.
        Map<?, ?> empty = (Map<?, ?>) s_news.SearchTypeNews(2, 10, "洛阳", null).execute().body();
        assertEquals(Cmd.HttpResultEmpty, empty.get("ret"));
    }

    @Test
    public void aCloudFileIsAskedForByItsIdInThePath() {
        // The call is cancelled before it is sent. request() still exposes the built URL, so the
        // file id in the path and the userid query can be checked without any network traffic.
        retrofit2.Call<?> call = cn.valvovik.utils.DownFileUtil.DownUserCloud(101, "token", 5, null, null);
        call.cancel();
        assertEquals("/LYKJRESTful/app/v2/user/file/5", call.request().url().encodedPath());
        assertEquals("101", call.request().url().queryParameter("userid"));
    }
}
