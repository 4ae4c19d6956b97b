package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in over plain HTTP, SOAP and the C2N line form, started in-process on free ports. */
public class StandInServerTest {

    private static StandInServer s_server;
    private static String s_szBase;

    @BeforeClass
    public static void Start() throws Exception {
        int nPort = StandInServer.start(0);
        s_server = StandInServer.last();
        s_szBase = "http://127.0.0.1:" + nPort + "/LYKJRESTful/app/";
    }

    @AfterClass
    public static void Stop() throws Exception {
        s_server.stop();
    }

    @Test
    public void loginChecksTheUsersPassword() throws Exception {
        Map<?, ?> ok = (Map<?, ?>) Call("POST", "v1/login/rylogin", "name=qiye&pwd=user123");
        assertEquals("ok", ok.get("ret"));
        assertEquals("102", ok.get("userid"));
        assertFalse(((String) ok.get("ssid")).isEmpty());

        Map<?, ?> wrong = (Map<?, ?>) Call("POST", "v1/login/rylogin", "name=qiye&pwd=nope");
        assertEquals("Error", wrong.get("ret"));
        assertEquals("4", wrong.get("code"));

        Map<?, ?> missing = (Map<?, ?>) Call("POST", "v1/login/rylogin", "name=nobody&pwd=user123");
        assertEquals("Error", missing.get("ret"));
        assertEquals("3", missing.get("code"));
    }

    @Test
    public void checkedLoginNeedsTheHmac() throws Exception {
        String szCheck = Routes.Hmac("name=zhengwu&pwd=gov123&timestamp=1700000000");
        Map<?, ?> ok = (Map<?, ?>) Call("POST", "v2/login/rylogin",
                "name=zhengwu&pwd=gov123&timestamp=1700000000&checkResult=" + URLEncoder.encode(szCheck, "UTF-8"));
        assertEquals("ok", ok.get("ret"));
        assertEquals("1", ok.get("isgov"));

        Map<?, ?> forged = (Map<?, ?>) Call("POST", "v2/login/rylogin",
                "name=zhengwu&pwd=gov123&timestamp=1700000001&checkResult=" + URLEncoder.encode(szCheck, "UTF-8"));
        assertEquals("Error", forged.get("ret"));
    }

    @Test
    public void newsListIsFilteredAndPaged() throws Exception {
        String szQuery = "newstype=" + Enc("政策快讯") + "&province=" + Enc("河南省") + "&city=" + Enc("洛阳市");
        List<?> all = (List<?>) Call("GET", "v1/news/typenews?" + szQuery, null);
        // 政策快讯 for 洛阳: the central items (no province) and Luoyang's own, newest first; 郑州's and 申报快讯 are out
        assertEquals(3, all.size());
        for (Object item : all)
            assertTrue(String.valueOf(((Map<?, ?>) item).get("m_szTitle")), !String.valueOf(((Map<?, ?>) item).get("m_szCity")).equals("郑州市"));

        List<?> second = (List<?>) Call("GET", "v1/news/typenews?" + szQuery + "&startrow=1&rowcount=1", null);
        assertEquals(1, second.size());
        assertEquals(((Map<?, ?>) all.get(1)).get("m_ulNewsID"), ((Map<?, ?>) second.get(0)).get("m_ulNewsID"));

        Map<?, ?> beyond = (Map<?, ?>) Call("GET", "v1/news/typenews?" + szQuery + "&startrow=3&rowcount=10", null);
        assertEquals("Empty", beyond.get("ret"));
    }

    @Test
    public void userInfoIsAPacketList() throws Exception {
        List<?> list = (List<?>) Call("GET", "v2/user/103", null);
        Map<String, String> user = Packet.Parse((String) list.get(0));
        assertEquals("admin", user.get("username"));
        assertFalse(user.containsKey("password"));
    }

    @Test
    public void soapAddPlanAndLogShowInTheLists() throws Exception {
        String szWeek = (String) ((Map<?, ?>) ((List<?>) new Gson().fromJson(Soap("CheckPlan", ""), Map.class).get("rows")).get(0)).get("PWID");
        assertEquals("true", Soap("AddPlan", "<PWID>" + szWeek + "</PWID><Plan_Title>测试计划</Plan_Title><Plan_Content>c</Plan_Content>"
                + "<Plan_StartDate>2024-01-01</Plan_StartDate><Plan_EndDate>2024-01-02</Plan_EndDate><Plan_Load>2</Plan_Load>"
                + "<ProjectId>1</ProjectId><empCode>qiye</empCode><Userid>102</Userid><Remark>r</Remark>"));
        List<?> next = (List<?>) new Gson().fromJson(Soap("NextPlanListAll", "<empCode>qiye</empCode><Userid>102</Userid>"), Map.class).get("rows");
        assertEquals(1, next.size());
        Map<?, ?> plan = (Map<?, ?>) next.get(0);
        assertEquals("测试计划", plan.get("Plan_Title"));

        assertEquals("true", Soap("AddNormalLog", "<empCode>qiye</empCode><LogSummary>做了一半</LogSummary><Real_Load>1</Real_Load>"
                + "<PWDID>" + plan.get("PWDID") + "</PWDID><Plan_Status>1</Plan_Status><Userid>102</Userid>"));
        List<?> logs = (List<?>) new Gson().fromJson(Soap("LogEveryListNew", "<empCode>qiye</empCode><Userid>102</Userid>"
                + "<startDT1>20000101</startDT1><endDT1>20991231</endDT1><startRow>1</startRow><PageSize>20</PageSize>"), Map.class).get("rows");
        assertEquals(1, logs.size());
        assertEquals("测试计划", ((Map<?, ?>) logs.get(0)).get("Plan_Title"));
        assertEquals("1", ((Map<?, ?>) logs.get(0)).get("TotalLoad"));
    }

    @Test
    public void c2nAnswersEachLineWithTheSameCommand() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", s_server.GetC2nPort())) {
            socket.getOutputStream().write("xns=XNS_IM&cmd=HEARTBEAT&seq=7\n".getBytes(StandardCharsets.UTF_8));
            String szLine = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            Map<String, String> reply = Packet.Parse(szLine);
            assertEquals("XNS_IM", reply.get("xns"));
            assertEquals("HEARTBEAT", reply.get("cmd"));
            assertEquals("7", reply.get("seq"));
            assertEquals("ok", reply.get("ret"));
        }
    }

    static Object Call(String szMethod, String szPath, String szForm) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(s_szBase + szPath).openConnection();
        connection.setRequestMethod(szMethod);
        if (szForm != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(szForm.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Gson().fromJson(Read(connection), Object.class);
    }

    /** Posts a SOAP 1.1 call to LogService.asmx and answers the text of <MethodResult>. */
    static String Soap(String szMethod, String szParams) throws Exception {
        String szEnvelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<v:Body><" + szMethod + " xmlns=\"http://tempuri.org/\">" + szParams + "</" + szMethod + "></v:Body></v:Envelope>";
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + s_server.GetPort() + "/LogService.asmx").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "http://tempuri.org/" + szMethod);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(szEnvelope.getBytes(StandardCharsets.UTF_8));
        }
        String szReply = Read(connection);
        String szOpen = "<" + szMethod + "Result>";
        String szText = szReply.substring(szReply.indexOf(szOpen) + szOpen.length(), szReply.indexOf("</" + szMethod + "Result>"));
        return szText.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    static String Read(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new String(StandInServer.ReadAll(in), StandardCharsets.UTF_8);
    }

    static String Enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
