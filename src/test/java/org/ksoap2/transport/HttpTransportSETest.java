/*
 * Starts StandInServer once and calls its LogService SOAP endpoint through ksoap2's
 * HttpTransportSE with a SOAP 1.2 envelope in .NET mode. The test adds a plan whose title holds
 * XML special characters, then lists the plans and checks that the title comes back intact inside
 * the JSON result string.
 */
package org.ksoap2.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import standin.StandInServer;

/** The ksoap2 stand-in against the server stand-in's SOAP LogService, called the way PlanMgr calls it. */
public class HttpTransportSETest {

    private static final String NS = "http://tempuri.org/";
    private static StandInServer s_server;

    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start(0);
        s_server = StandInServer.last();
    }

    @AfterClass
    public static void stop() throws Exception {
        s_server.stop();
    }

    /**
     * Params alternate name and value, so they must come in pairs; an odd count throws on params[i
     * + 1]. The SOAP action is the namespace followed by the method name. The incoming body is
     * returned so callers can read its Result property.
     */
    private static SoapObject call(String szMethod, Object... params) throws Exception {
        HttpTransportSE transport = new HttpTransportSE("http://127.0.0.1:" + s_server.GetPort() + "/LogService.asmx");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        SoapObject request = new SoapObject(NS, szMethod);
        for (int i = 0; i < params.length; i += 2)
            request.addProperty((String) params[i], params[i + 1]);
        envelope.bodyOut = request;
        // dotNet switches ksoap2 to the encoding .NET web services expect.
        envelope.dotNet = true;
        transport.call(NS + szMethod, envelope);
        assertTrue(envelope.getResponse() != null);
        return (SoapObject) envelope.bodyIn;
    }

    /** A plan whose title needs escaping goes out in one envelope and comes back in another's Result. */
    @Test
    public void addedPlanComesBackInTheList() throws Exception {
        SoapObject added = call("AddPlan", "PWID", "1", "Plan_Title", "走访<企业> & 座谈", "Plan_Content", "c",
                "Plan_Load", "1", "ProjectId", "2", "Plan_StartDate", "20240101", "Plan_EndDate", "20240102", "empCode", "zhengwu", "Userid", 101L, "Remark", "");
        assertEquals("true", added.getProperty("AddPlanResult").toString());

        SoapObject list = call("PlanListAll", "empCode", "zhengwu", "Userid", 101L);
        String szJson = list.getProperty("PlanListAllResult").toString();
        // The < and & in the title are escaped inside the XML envelopes in both directions, yet
        // appear unescaped in the JSON string.
        assertTrue(szJson, szJson.contains("\"Plan_Title\":\"走访<企业> & 座谈\""));
    }
}
