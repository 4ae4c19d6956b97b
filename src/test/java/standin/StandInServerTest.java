/*
 * Starts one server for the whole class and checks two of its interfaces: the SOAP log service,
 * called through ksoap2, and the line-based C2N socket. The SOAP test chains its calls so each
 * feeds the next: the PWID from CheckPlan goes into AddPlan, the PWDID of the plan then listed
 * goes into AddNormalLog, and the log list must show that plan's title and load. The C2N test
 * writes one name=value line and checks the fields sent back. Soap and Rows make the SOAP calls
 * and turn their JSON answers into rows.
 */
package standin;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** The stand-in's SOAP LogService (through the ksoap2 stand-in, as PlanMgr calls it) and C2N line form, on free ports (REST: cn.valvovik.interfaces.StandInRetrofitTest). */
public class StandInServerTest {

    /**
     * Shared by both tests: set once in Start and stopped once in Stop, so state written by one
     * test stays visible to the other.
     */
    private static StandInServer s_server;

    @BeforeClass
    public static void Start() throws Exception {
        // Port 0 is passed here; the tests later ask the instance for its real ports through
        // GetPort and GetC2nPort.
        StandInServer.start(0);
        s_server = StandInServer.last();
    }

    @AfterClass
    public static void Stop() throws Exception {
        s_server.stop();
    }

    @Test
    public void soapAddPlanAndLogShowInTheLists() throws Exception {
        String szWeek = (String) ((Map<?, ?>) Rows(Soap("CheckPlan")).get(0)).get("PWID");
        // The content holds &, < and >, which must survive the XML request and come back unchanged
        // in the JSON list below; the Chinese title is checked the same way at the end.
        assertEquals("true", Soap("AddPlan", "PWID", szWeek, "Plan_Title", "测试计划", "Plan_Content", "c & <d>",
                "Plan_StartDate", "2024-01-01", "Plan_EndDate", "2024-01-02", "Plan_Load", "2", "ProjectId", "1",
                "empCode", "qiye", "Userid", 102L, "Remark", "r"));
        List<?> next = Rows(Soap("NextPlanListAll", "empCode", "qiye", "Userid", 102L));
        // Exactly one row holds only while no other test in this class adds plans to the shared
        // server.
        assertEquals(1, next.size());
        Map<?, ?> plan = (Map<?, ?>) next.get(0);
        assertEquals("c & <d>", plan.get("Plan_Content"));

        assertEquals("true", Soap("AddNormalLog", "empCode", "qiye", "LogSummary", "做了一半", "Real_Load", "1",
                "PWDID", plan.get("PWDID"), "Plan_Status", "1", "Userid", 102L));
        List<?> logs = Rows(Soap("LogEveryListNew", "empCode", "qiye", "Userid", 102L, "startDT1", "20000101",
                "endDT1", "20991231", "startRow", 1, "PageSize", 20));
        assertEquals(1, logs.size());
        assertEquals("测试计划", ((Map<?, ?>) logs.get(0)).get("Plan_Title"));
        assertEquals("1", ((Map<?, ?>) logs.get(0)).get("TotalLoad"));
    }

    @Test
    public void c2nAnswersEachLineWithTheSameCommand() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", s_server.GetC2nPort())) {
            socket.getOutputStream().write("xns=XNS_IM&cmd=HEARTBEAT&seq=7\n".getBytes(StandardCharsets.UTF_8));
            // readLine returns only once the reply ends with a line break or the socket closes.
            String szLine = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            Map<String, String> reply = Packet.Parse(szLine);
            assertEquals("XNS_IM", reply.get("xns"));
            assertEquals("HEARTBEAT", reply.get("cmd"));
            assertEquals("7", reply.get("seq"));
            assertEquals("ok", reply.get("ret"));
        }
    }

    /** Calls the LogService the way PlanMgr does (ksoap2, envelope version 120, dotNet) and answers <Method>Result. */
    static String Soap(String szMethod, Object... params) throws Exception {
        HttpTransportSE transport = new HttpTransportSE("http://127.0.0.1:" + s_server.GetPort() + "/LogService.asmx");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(120);
        SoapObject request = new SoapObject(LogService.NS, szMethod);
        // Arguments are read as name/value pairs, so ("empCode", "qiye", "Userid", 102L) gives two
        // properties; a trailing unpaired argument is skipped.
        for (int i = 0; i + 1 < params.length; i += 2)
            request.addProperty((String) params[i], params[i + 1]);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        // The SOAPAction is the namespace followed directly by the method name.
        transport.call(LogService.NS + szMethod, envelope);
        // The answer is read from the property named after the method plus "Result", e.g.
        // AddPlanResult, and passed on as text.
        return ((SoapObject) envelope.bodyIn).getProperty(szMethod + "Result").toString();
    }

    static List<?> Rows(String szJson) {
        // Gson reads the JSON object into a Map and the "rows" array into a List; a reply without
        // "rows" gives null.
        return (List<?>) new Gson().fromJson(szJson, Map.class).get("rows");
    }
}
