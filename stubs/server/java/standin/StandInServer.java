/*
 * Stand-in for the app's servers: the REST API behind Cmd.HttpUrl and its sibling URLs, the SOAP
 * LogService behind utils/impl/PlanMgr, and the C2N socket (Cmd.m_c2nHost, Cmd.m_c2nPort). One
 * HTTP port serves REST (Routes) and SOAP (LogService, any POST to a path ending in .asmx or
 * carrying an XML body); a second port serves C2N. Data: stubs/server/data.json (or the file the
 * system property standin.data names), kept in memory.
 *
 * As its own process:  StandInServer <httpPort> [c2nPort]   (c2nPort defaults to 6888)
 * In-process (tests):  int nPort = StandInServer.start(0);  (C2N on a free port, see last())
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StandInServer s_last;
    private static StandInServer s_shared;

    private final Path m_dataFile;
    private volatile Store m_store;
    private final Map<String, String> m_mapSessions = new ConcurrentHashMap<>();
    private final Api m_api = new Api();
    private final LogService m_logService = new LogService();
    private final SecureRandom m_random = new SecureRandom();
    private HttpServer m_http;
    private C2n m_c2n;

    StandInServer(Path dataFile) throws IOException {
        m_dataFile = dataFile;
        m_store = Store.Load(dataFile);
        Routes.Define(m_api);
    }

    /** Starts a stand-in with HTTP on the port (0: a free one) and C2N on a free port; answers the HTTP port. */
    public static int start(int nPort) throws IOException {
        return start(nPort, 0);
    }

    public static synchronized int start(int nPort, int nC2nPort) throws IOException {
        StandInServer server = new StandInServer(DataFile());
        server.Open(nPort, nC2nPort);
        s_last = server;
        return server.GetPort();
    }

    /** The stand-in that start() started last. */
    public static synchronized StandInServer last() {
        return s_last;
    }

    /**
     * One stand-in for the whole test JVM, started on free ports at the first call; it also sets
     * the system properties valvovik.server and valvovik.c2nPort that ServerSetting reads.
     */
    public static synchronized StandInServer shared() throws IOException {
        if (s_shared == null) {
            start(0);
            s_shared = s_last;
            System.setProperty("valvovik.server", "http://127.0.0.1:" + s_shared.GetPort());
            System.setProperty("valvovik.c2nPort", String.valueOf(s_shared.GetC2nPort()));
        }
        return s_shared;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int nPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int nC2nPort = args.length > 1 ? Integer.parseInt(args[1]) : cn.valvovik.utils.Cmd.m_c2nPort;
        start(nPort, nC2nPort);
        System.out.println("stand-in server: http://127.0.0.1:" + s_last.GetPort() + "/ (REST, SOAP LogService.asmx), C2N on port "
                + s_last.GetC2nPort() + ", data " + s_last.m_dataFile);
        // serve until the process is stopped
        Thread.currentThread().join();
    }

    static Path DataFile() {
        String szFile = System.getProperty("standin.data");
        if (szFile != null)
            return Paths.get(szFile);
        for (Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path file = dir.resolve("stubs/server/data.json");
            if (Files.exists(file))
                return file;
        }
        return Paths.get("stubs/server/data.json");
    }

    void Open(int nPort, int nC2nPort) throws IOException {
        m_http = HttpServer.create(new InetSocketAddress(nPort), 50);
        m_http.createContext("/", this::Serve);
        m_http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-http");
            thread.setDaemon(true);
            return thread;
        }));
        m_http.start();
        m_c2n = new C2n(this, nC2nPort);
    }

    public void stop() throws IOException {
        m_http.stop(0);
        m_c2n.Close();
    }

    public int GetPort() {
        return m_http.getAddress().getPort();
    }

    public int GetC2nPort() {
        return m_c2n.GetPort();
    }

    public Store GetStore() {
        return m_store;
    }

    /** Reloads the data file and forgets the sessions. */
    public void Reset() throws IOException {
        m_store = Store.Load(m_dataFile);
        m_mapSessions.clear();
    }

    String NewSession(String szUserId) {
        byte[] bytes = new byte[12];
        m_random.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes)
            builder.append(String.format("%02x", b));
        m_mapSessions.put(builder.toString(), szUserId);
        return builder.toString();
    }

    /** The user id of the session, or null. */
    String SessionUser(String szSsid) {
        return szSsid == null || szSsid.isEmpty() ? null : m_mapSessions.get(szSsid);
    }

    /** Sends a C2N packet (attributes in order, xns and cmd among them) to the user's connections; null: to all. */
    public int Push(String szUserId, Map<String, String> packet) {
        return m_c2n.Push(szUserId, packet);
    }

    /** A web page (the document previewer's), answered as text/html with its status. */
    public static class Page {
        final int m_nStatus;
        final String m_szHtml;

        public Page(int nStatus, String szHtml) {
            m_nStatus = nStatus;
            m_szHtml = szHtml;
        }
    }

    private void Serve(HttpExchange exchange) throws IOException {
        try {
            String szMethod = exchange.getRequestMethod().toUpperCase();
            String szPath = exchange.getRequestURI().getPath();
            byte[] body = ReadAll(exchange.getRequestBody());
            String szType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (szMethod.equals("POST") && (szPath.toLowerCase().endsWith(".asmx") || szType.contains("xml"))) {
                String szReply = m_logService.Answer(body, m_store);
                if (szReply == null)
                    Send(exchange, 500, "text/xml; charset=utf-8", "<error>unknown SOAP method</error>");
                else
                    Send(exchange, 200, szType.contains("soap+xml") ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8", szReply);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            ParseForm(exchange.getRequestURI().getRawQuery(), params);
            if (szType.contains("application/x-www-form-urlencoded"))
                ParseForm(new String(body, StandardCharsets.UTF_8), params);
            if (szType.contains("multipart/form-data"))
                ParseMultipart(body, exchange.getRequestHeaders().getFirst("Content-Type"), params);
            Api.Route route = m_api.Find(szMethod.equals("HEAD") ? "GET" : szMethod, szPath, params);
            Object reply;
            int nStatus = 200;
            if (route == null) {
                System.err.println("stand-in: no endpoint for " + szMethod + " " + szPath);
                nStatus = 404;
                reply = Req.Ret("Error", "error", "no endpoint " + szMethod + " " + szPath);
            } else {
                Req req = new Req(this, szMethod, szPath, params);
                synchronized (this) {
                    reply = route.m_handler.Handle(req);
                }
            }
            if (reply instanceof Page) {
                Send(exchange, ((Page) reply).m_nStatus, "text/html; charset=utf-8", ((Page) reply).m_szHtml);
                return;
            }
            if (reply instanceof byte[]) {
                // a file (an audio item's tone)
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                exchange.sendResponseHeaders(nStatus, ((byte[]) reply).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) reply);
                }
                return;
            }
            Send(exchange, nStatus, "application/json; charset=utf-8", GSON.toJson(reply));
        } catch (Exception e) {
            e.printStackTrace();
            Send(exchange, 500, "application/json; charset=utf-8", GSON.toJson(Req.Ret("Error", "error", String.valueOf(e))));
        }
    }

    /**
     * A multipart form: a text part becomes a param; a file part (one with a filename) becomes the
     * param <name> holding its bytes in Base64 and <name>.filename holding its file name.
     */
    static void ParseMultipart(byte[] body, String szType, Map<String, String> params) {
        int nAt = szType.indexOf("boundary=");
        if (nAt < 0)
            return;
        String szBoundary = "--" + szType.substring(nAt + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        String szBody = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : szBody.split(java.util.regex.Pattern.quote(szBoundary))) {
            int nHead = part.indexOf("\r\n\r\n");
            if (nHead < 0)
                continue;
            String szHeaders = part.substring(0, nHead);
            String szContent = part.substring(nHead + 4);
            if (szContent.endsWith("\r\n"))
                szContent = szContent.substring(0, szContent.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(szHeaders);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(szHeaders);
            if (!name.find())
                continue;
            byte[] content = szContent.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                params.put(name.group(1), java.util.Base64.getEncoder().encodeToString(content));
                params.put(name.group(1) + ".filename", file.group(1));
            } else {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    static void ParseForm(String szForm, Map<String, String> params) throws IOException {
        if (szForm == null || szForm.isEmpty())
            return;
        for (String field : szForm.split("&")) {
            if (field.isEmpty())
                continue;
            int nEq = field.indexOf('=');
            String szKey = URLDecoder.decode(nEq < 0 ? field : field.substring(0, nEq), "UTF-8");
            String szValue = nEq < 0 ? "" : URLDecoder.decode(field.substring(nEq + 1), "UTF-8");
            params.put(szKey, szValue);
        }
    }

    static byte[] ReadAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void Send(HttpExchange exchange, int nStatus, String szType, String szBody) throws IOException {
        byte[] bytes = szBody.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", szType);
        if (exchange.getRequestMethod().equalsIgnoreCase("HEAD")) {
            // a HEAD is answered as its GET, without the body
            exchange.sendResponseHeaders(nStatus, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(nStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
