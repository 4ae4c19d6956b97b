/*
 * Runs a JDK HttpServer on a free local port that answers every path with the JSON in m_szReply,
 * and builds the app's INewsResource on it through Retrofit with Gson. Each test sets the reply,
 * hands a Retrofit call to UtilModel.FetchList or FetchMap with a callback that records into
 * m_result, then waits for a result. The server ignores the path, so SearchUser serves only to
 * obtain a call.
 */
package cn.valvovik.viewModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.interfaces.INewsResource;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsNews;
import cn.valvovik.utils.cmdpacket.CmdPacket;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** A REST reply goes through Retrofit and the listener callbacks to the caller's success or failure. */
@RunWith(RobolectricTestRunner.class)
public class UtilModelTest {

    private HttpServer m_server;
    private String m_szReply;
    private INewsResource m_resource;
    /**
     * The callbacks and the test thread share this list. await stops as soon as it is non-empty,
     * so a test must clear it before waiting for a second result.
     */
    private final List<Object> m_result = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler reads m_szReply per request, so a test can change the reply between calls on
        // the same server.
        m_server.createContext("/", exchange -> {
            byte[] body = m_szReply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        m_server.start();
        m_resource = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + m_server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(INewsResource.class);
    }

    @After
    public void tearDown() {
        m_server.stop(0);
    }

    /**
     * Polls up to 500 times at ten milliseconds, about five seconds in all. Idling the main looper
     * each round lets callbacks posted to the main thread run. On timeout it just returns, and the
     * following get(0) fails.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && m_result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listReplyReachesOnSuccessAsPacketStrings() throws Exception {
        CmdPacket packet = new CmdPacket();
        packet.SetAttribUL("newsid", 7);
        packet.SetAttrib("title", "高新技术企业认定");
        // The reply is a JSON array holding one packet string, the form list endpoints answer in.
        m_szReply = "[\"" + packet.GetString() + "\"]";
        // The cast picks the FetchList overload that takes a BaseActivity; a null activity is
        // accepted here.
        UtilModel.FetchList((BaseActivity) null, m_resource.SearchUser("1"), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_result.add(ImsNews.parse(list));
            }

            @Override
            public void onFailure(String error) {
                m_result.add("failure " + error);
            }
        });
        await();
        List<ImsNews> news = (List<ImsNews>) m_result.get(0);
        assertEquals(7, news.get(0).m_ulNewsID);
        assertEquals("高新技术企业认定", news.get(0).m_szTitle);
    }

    @Test
    public void emptyAndErrorRepliesReachOnFailure() throws Exception {
        // A map instead of an array carries no list. A ret of Empty reaches onFailure as that
        // word, and an Error reply reaches it with its error text.
        m_szReply = "{\"ret\":\"Empty\"}";
        ResultArrayCallBackNew callBack = new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_result.add(list);
            }

            @Override
            public void onFailure(String error) {
                m_result.add(error);
            }
        };
        UtilModel.FetchList((BaseActivity) null, m_resource.SearchUser("1"), callBack);
        await();
        assertEquals("Empty", m_result.get(0));

        m_result.clear();
        m_szReply = "{\"ret\":\"Error\",\"error\":\"Auth Error\"}";
        UtilModel.FetchList((BaseActivity) null, m_resource.SearchUser("1"), callBack);
        await();
        assertEquals("Auth Error", m_result.get(0));
    }

    @Test
    public void mapReplyValuesArriveAsStrings() throws Exception {
        // Gson reads the JSON number 12 into a map as a double. FetchMap still delivers the string
        // 12 rather than 12.0.
        m_szReply = "{\"ret\":\"ok\",\"count\":12,\"id\":\"A1\"}";
        UtilModel.FetchMap(null, m_resource.SearchUser("1"), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                m_result.add(map);
            }

            @Override
            public void onFailure(String error) {
                m_result.add("failure " + error);
            }
        });
        await();
        Map<String, String> map = (Map<String, String>) m_result.get(0);
        assertEquals("ok", map.get("ret"));
        assertEquals("12", map.get("count"));
        assertEquals("A1", map.get("id"));
    }
}
