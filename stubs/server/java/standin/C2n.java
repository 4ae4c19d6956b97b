/*
 * Stand-in for the app's servers (REST, SOAP LogService, C2N socket): the C2N socket. One packet
 * per line, its CmdPacket string form then "\n", UTF-8 (CMDPACKET.md). Each packet the client
 * sends is answered by a packet with the same xns and cmd (and seq, when it has one) and "ret":
 * "ok", or "Error" with "error" when it names an ssid that no login made. A packet carrying an
 * ssid ties the connection to that session's user, for Push.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class C2n {

    private final StandInServer m_server;
    private final ServerSocket m_socket;
    private final List<Client> m_listClients = new CopyOnWriteArrayList<>();

    class Client {
        final Socket m_socket;
        volatile String m_szUserId;

        Client(Socket socket) {
            m_socket = socket;
        }

        synchronized void Send(Map<String, String> packet) throws IOException {
            OutputStream out = m_socket.getOutputStream();
            out.write((Packet.ToString(packet) + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        void Run() {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(m_socket.getInputStream(), StandardCharsets.UTF_8))) {
                String szLine;
                while ((szLine = reader.readLine()) != null) {
                    if (szLine.trim().isEmpty())
                        continue;
                    Send(Answer(Packet.Parse(szLine.trim())));
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                m_listClients.remove(this);
                try {
                    m_socket.close();
                } catch (IOException e) {
                    // closed already
                }
            }
        }

        Map<String, String> Answer(Map<String, String> request) {
            Map<String, String> reply = new LinkedHashMap<>();
            reply.put("xns", Or(request.get("xns")));
            reply.put("cmd", Or(request.get("cmd")));
            if (request.containsKey("seq"))
                reply.put("seq", request.get("seq"));
            String szSsid = request.get("ssid");
            if (szSsid != null && !szSsid.isEmpty()) {
                String szUserId = m_server.SessionUser(szSsid);
                if (szUserId == null) {
                    reply.put("ret", "Error");
                    reply.put("error", "会话无效");
                    return reply;
                }
                m_szUserId = szUserId;
                reply.put("userid", szUserId);
            }
            reply.put("ret", "ok");
            Command command = s_mapCommands.get(reply.get("xns") + "/" + reply.get("cmd"));
            if (command != null)
                command.Answer(m_server, m_szUserId, request, reply);
            return reply;
        }
    }

    /** An area's answer to one command: computes from the request and the store, fills the reply (or pushes). */
    interface Command {
        void Answer(StandInServer server, String szUserId, Map<String, String> request, Map<String, String> reply);
    }

    private static final Map<String, Command> s_mapCommands = new java.util.concurrent.ConcurrentHashMap<>();

    /** Defines the answer to xns/cmd (called from an area's Routes). */
    static void Define(String szXns, String szCmd, Command command) {
        s_mapCommands.put(szXns + "/" + szCmd, command);
    }

    C2n(StandInServer server, int nPort) throws IOException {
        m_server = server;
        m_socket = new ServerSocket(nPort, 50, InetAddress.getByName("0.0.0.0"));
        Thread thread = new Thread(this::Accept, "standin-c2n");
        thread.setDaemon(true);
        thread.start();
    }

    int GetPort() {
        return m_socket.getLocalPort();
    }

    private void Accept() {
        while (!m_socket.isClosed()) {
            try {
                Client client = new Client(m_socket.accept());
                m_listClients.add(client);
                Thread thread = new Thread(client::Run, "standin-c2n-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Sends the packet to every connection of the user (every connection when szUserId is null); answers how many. */
    int Push(String szUserId, Map<String, String> packet) {
        int nSent = 0;
        for (Client client : m_listClients) {
            if (szUserId != null && !szUserId.equals(client.m_szUserId))
                continue;
            try {
                client.Send(packet);
                nSent++;
            } catch (IOException e) {
                m_listClients.remove(client);
            }
        }
        return nSent;
    }

    void Close() throws IOException {
        m_socket.close();
        for (Client client : m_listClients)
            client.m_socket.close();
    }

    static String Or(String s) {
        return s == null ? "" : s;
    }
}
