package org.ksoap2.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSETest {

    private HttpServer m_server;
    private String m_szAction;

    /** A tiny SOAP 1.2 service: answers MethodResult with the empCode it was sent, echoed back. */
    @Before
    public void startServer() throws IOException {
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        m_server.createContext("/LogService.asmx", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                m_szAction = ex.getRequestHeaders().getFirst("SOAPAction");
                String szRequest = read(ex.getRequestBody());
                Matcher m = Pattern.compile("<PlanList xmlns=\"http://tempuri.org/\">.*<empCode>([^<]*)</empCode>").matcher(szRequest);
                String szEcho = m.find() ? m.group(1) : "missing";
                byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                        + "<PlanListResponse xmlns=\"http://tempuri.org/\"><PlanListResult>{\"rows\":[\"" + szEcho
                        + "\"]}</PlanListResult></PlanListResponse></soap:Body></soap:Envelope>").getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
                ex.sendResponseHeaders(200, reply.length);
                OutputStream os = ex.getResponseBody();
                os.write(reply);
                os.close();
            }
        });
        m_server.start();
    }

    @After
    public void stopServer() {
        m_server.stop(0);
    }

    /** PlanMgr's call shape: the property goes out in the envelope and the Result comes back. */
    @Test
    public void roundTripsAPlanMgrCall() throws Exception {
        String szUrl = "http://127.0.0.1:" + m_server.getAddress().getPort() + "/LogService.asmx";
        HttpTransportSE transport = new HttpTransportSE(szUrl);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        SoapObject request = new SoapObject("http://tempuri.org/", "PlanList");
        request.addProperty("empCode", "张三&<1>");
        request.addProperty("Userid", 7L);
        envelope.bodyOut = request;
        envelope.dotNet = true;

        transport.call("http://tempuri.org/PlanList", envelope);

        assertTrue(envelope.getResponse() != null);
        SoapObject response = (SoapObject) envelope.bodyIn;
        assertEquals("{\"rows\":[\"张三&<1>\"]}", response.getProperty("PlanListResult").toString());
        assertEquals("\"http://tempuri.org/PlanList\"", m_szAction);
    }

    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0)
            bos.write(buf, 0, n);
        return bos.toString("UTF-8");
    }
}
