package standin;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in's SOAP LogService and C2N line form, started in-process on free ports (REST: cn.valvovik.interfaces.StandInRetrofitTest). */
public class StandInServerTest {

    private static StandInServer s_server;

    @BeforeClass
    public static void Start() throws Exception {
        StandInServer.start(0);
        s_server = StandInServer.last();
    }

    @AfterClass
    public static void Stop() throws Exception {
        s_server.stop();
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
}
