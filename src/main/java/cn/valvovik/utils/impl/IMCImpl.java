/*
 * Keeps one line-based TCP session to the chat server and caches what it pushes. Connect starts a
 * receive thread that opens the socket and sends LOGIN, FETCH_FRIEND_LIST and FETCH_GROUP_LIST. It
 * then turns each non-empty line into a CmdPacket and posts it to the main thread for
 * MyApplication.OnC2SReceivedPacket. This class's own OnC2SReceivedPacket folds XNS_IM packets
 * into the friend map, alert and recommendation lists, meeting tickets, system messages and red
 * bag limit. Outgoing packets queue on one sender thread, and Disconnect, run when reading ends or
 * a write fails, lets a later Connect start over.
 */
package cn.valvovik.utils.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import cn.valvovik.MyApplication;
import io.rong.imkit.RongIM;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.HttpCallBack;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.model.ImsMeetingTicket;
import cn.valvovik.model.ImsMessageItem;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.model.ImsNewsAlertMark;
import cn.valvovik.model.ImsSysNotify;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.EventBusKey;
import cn.valvovik.utils.cmdpacket.CmdPacket;

/**
 * The C2N client (namespace XNS_IM): one TCP connection to Cmd.m_c2nHost, one packet per line in
 * CmdPacket's string form. It connects once the user is logged in (LOGIN with the session and user
 * id), keeps what the server pushes (friends, news alerts, recommendations, meeting tickets, system
 * notices) and hands every packet to the application, which passes it to the screens' listeners.
 */
public class IMCImpl {
    private static final String TAG = "IMCImpl";

    private MyApplication m_application;
    /**
     * Bound to the main looper, so every received packet reaches the application on the UI thread,
     * in the order the lines were read.
     */
    private Handler m_handler = new Handler(Looper.getMainLooper());

    private Socket m_socket;
    private OutputStream m_outputStream;
    private Thread m_threadRecv;
    /**
     * Set true before the socket exists, so it means a session is starting or open; that is what
     * stops a second Connect from starting another receive thread.
     */
    private volatile boolean m_bConnected;
    /**
     * A single worker thread writes packets one at a time, in the order SendPacket was called, and
     * keeps socket writes off the UI thread.
     */
    private final ExecutorService m_sender = Executors.newSingleThreadExecutor();

    /**
     * Keyed by user id; insertion order gives GetFriendList its arrival order, and a repeated id
     * replaces the value but keeps its first position.
     */
    private Map<Long, ImsUserInfo> m_mapFriend = new LinkedHashMap<Long, ImsUserInfo>();
    // temporary contacts (a consult, 仅聊天): they can be chatted with but are no friends
    private Map<Long, ImsUserInfo> m_mapTempFriend = new LinkedHashMap<Long, ImsUserInfo>();
    /**
     * Holds at most one mark per alert id, because NEWS_ALERT_ITEM drops the older entry before
     * adding.
     */
    private List<ImsNewsAlertMark> m_listNewsAlertMark = new ArrayList<ImsNewsAlertMark>();
    private List<ImsNewsAlert> m_listRecommendNews = new ArrayList<ImsNewsAlert>();
    private List<ImsMeetingTicket> m_listMeetingTicket = new ArrayList<ImsMeetingTicket>();
    private List<ImsMessageItem> m_listSysMessage = new ArrayList<ImsMessageItem>();
    /**
     * Stays 0 until a REDBAG_LIMITE reply arrives.
     */
    private long m_ulRedbagLimite;

    public IMCImpl(MyApplication application) {
        m_application = application;
    }

    // ---- connection ----

    /**
     * Opens the connection on a background thread and logs in with the session. Nothing happens
     * when no one is logged in or no C2N host is set.
     */
    public synchronized void Connect(final String szHost, final int nPort) {
        if (m_bConnected || !m_application.IsLogin() || szHost == null || szHost.length() == 0) {
            return;
        }
        // Set before the thread starts, so a second call made while the socket is still connecting
        // returns at the guard above.
        m_bConnected = true;
        m_threadRecv = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket();
                    // Waits at most 5000 ms for the connection; a timeout or refusal goes to the
                    // catch, and the finally block resets the state.
                    socket.connect(new InetSocketAddress(szHost, nPort), 5000);
                    // The socket and its stream are published together under the instance lock,
                    // which SendPacket and Disconnect also take, so neither sees one without the
                    // other.
                    synchronized (IMCImpl.this) {
                        m_socket = socket;
                        m_outputStream = socket.getOutputStream();
                    }
                    // LOGIN is queued first; since the sender thread keeps call order, the server
                    // receives it before the two fetch requests.
                    CmdPacket login = NewPacket("XNS_IM", "LOGIN");
                    login.SetAttrib("ssid", MyApplication.m_szSessionId);
                    login.SetAttribUL("userid", m_application.GetLocalUserID());
                    login.SetAttrib("client", Cmd.IMS_CLIENT_ANDROID);
                    SendPacket(login);
                    SendPacket(NewPacket("XNS_IM", "FETCH_FRIEND_LIST"));
                    SendPacket(NewPacket("XNS_GROUP", "FETCH_GROUP_LIST"));

                    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    String szLine;
                    // readLine blocks until a full line arrives and returns null when the server
                    // closes the stream; a socket closed by Disconnect makes it throw instead.
                    while ((szLine = reader.readLine()) != null) {
                        if (szLine.length() == 0) {
                            continue;
                        }
                        // A fresh packet per line, so each posted runnable keeps its own packet
                        // while the loop reads the next one.
                        final CmdPacket packet = new CmdPacket();
                        packet.SetString(szLine);
                        m_handler.post(new Runnable() {
                            @Override
                            public void run() {
                                m_application.OnC2SReceivedPacket(packet);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w(TAG, "C2N " + szHost + ":" + nPort + " " + e);
                } finally {
                    // Runs after a normal close or any exception, leaving m_bConnected false so
                    // Connect can be called again.
                    Disconnect();
                }
            }
        }, "c2n-recv");
        // Daemon, so a receive thread blocked in readLine does not keep the process alive.
        m_threadRecv.setDaemon(true);
        m_threadRecv.start();
    }

    public synchronized void Disconnect() {
        // Closing the socket unblocks readLine on the receive thread, whose finally calls
        // Disconnect again; that second call finds m_socket null and only clears the flags.
        m_bConnected = false;
        if (m_socket != null) {
            try {
                m_socket.close();
            } catch (Exception e) {
            }
        }
        m_socket = null;
        m_outputStream = null;
    }

    public boolean IsConnected() {
        // False while a connect is still in progress, because the socket is only set once it has
        // connected.
        return m_bConnected && m_socket != null;
    }

    /**
     * Writes one packet line on the sender thread, as screens call this on the UI thread; false
     * when there is no connection.
     */
    public boolean SendPacket(final CmdPacket packet) {
        final OutputStream out;
        synchronized (this) {
            // Takes a snapshot of the stream; if Disconnect runs after this, the queued write
            // fails, is logged and calls Disconnect again.
            out = m_outputStream;
        }
        // With no connection the packet is dropped rather than queued for later.
        if (out == null) {
            return false;
        }
        m_sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    out.write((packet.GetString() + "\n").getBytes("UTF-8"));
                    out.flush();
                } catch (Exception e) {
                    Log.w(TAG, "send " + e);
                    Disconnect();
                }
            }
        });
        // True means the write was queued, not that it reached the server.
        return true;
    }

    public static CmdPacket NewPacket(String szXns, String szCmd) {
        CmdPacket packet = new CmdPacket();
        packet.SetXns(szXns);
        packet.SetCmd(szCmd);
        return packet;
    }

    /**
     * Drops what belongs to the user who logged out.
     */
    public void Clear() {
        // Disconnects first, then empties the caches; m_ulRedbagLimite is left as it is.
        Disconnect();
        m_mapFriend.clear();
        m_mapTempFriend.clear();
        m_listNewsAlertMark.clear();
        m_listRecommendNews.clear();
        m_listMeetingTicket.clear();
        m_listSysMessage.clear();
    }

    // ---- received packets ----

    /**
     * Keeps what an XNS_IM packet carries. Packets that come from a REST reply are handed in here
     * too, so the caches match the server.
     */
    public void OnC2SReceivedPacket(CmdPacket packet) {
        // Packets of other namespaces, such as the XNS_GROUP replies, change nothing here.
        if (!"XNS_IM".equals(packet.GetXns())) {
            return;
        }
        String szCmd = packet.GetCmd();
        // These three commands all carry a user record; a record whose id is 0 or less is skipped,
        // and a known id is replaced.
        if (szCmd.equals("FRIEND_ITEM") || szCmd.equals("ADD_FRIEND") || szCmd.equals("ACCEPT_FRIEND")) {
            ImsUserInfo info = new ImsUserInfo(packet);
            if (info.m_ulUserID > 0) {
                m_mapFriend.put(info.m_ulUserID, info);
            }
        } else if (szCmd.equals("DELETE_FRIEND")) {
            // An error reply leaves the friend map untouched and posts no event.
            if ("Error".equals(packet.GetAttrib("ret"))) {
                return;
            }
            // After DeleteFriend the entry is already gone locally, so this removal changes
            // nothing in that case, but the event is still posted.
            m_mapFriend.remove(packet.GetAttribUL("userid"));
            // the screens showing this friend (profile, settings) close on it
            EventBus.getDefault().post(new EventBaseModel("DeleteFriend", "" + packet.GetAttribUL("userid")));
        } else if (szCmd.equals("NEWS_ALERT_ITEM")) {
            // An alert that is already listed is moved to the end with its new data; for example,
            // with alert ids 5, 7, 9 and a new item for 7 the list becomes 5, 9, 7.
            ImsNewsAlertMark mark = new ImsNewsAlertMark();
            mark.m_imsNewsAlert = new ImsNewsAlert(packet);
            for (int i = 0; i < m_listNewsAlertMark.size(); i++) {
                if (m_listNewsAlertMark.get(i).m_imsNewsAlert.m_ulAlertID == mark.m_imsNewsAlert.m_ulAlertID) {
                    m_listNewsAlertMark.remove(i);
                    break;
                }
            }
            m_listNewsAlertMark.add(mark);
        } else if (szCmd.equals("NEWS_RECOMMEND_ITEM")) {
            // Recommendations are appended as they come; the same item sent twice appears twice.
            m_listRecommendNews.add(new ImsNewsAlert(packet));
        } else if (szCmd.equals("MEETING_TICKET_ITEM")) {
            ImsMeetingTicket ticket = new ImsMeetingTicket();
            // Only the ticket id, status and group id are read from the packet.
            ticket.m_ulTicketID = packet.GetAttribUL("ticketid");
            ticket.m_ulTicketStatus = packet.GetAttribUL("status");
            ticket.m_imsMeeting.m_ulGroupID = packet.GetAttribUL("groupid");
            m_listMeetingTicket.add(ticket);
        } else if (szCmd.equals("SYS_NOTIFY")) {
            ImsMessageItem item = new ImsMessageItem();
            item.m_imsSysNotify = new ImsSysNotify();
            PopCmdPacketToImsSysNotify(packet, item.m_imsSysNotify);
            m_listSysMessage.add(item);
        } else if (szCmd.equals("REDBAG_LIMITE")) {
            // The reply to the request sent by GetRedbagLimite.
            m_ulRedbagLimite = packet.GetAttribUL("limite");
        } else if (szCmd.equals("FETCH_BULLETIN")) {
            // a notice has arrived: the services screen shows its new-message icon
            MyApplication.isServerMsgVis = true;
            EventBus.getDefault().post(EventBusKey.HAVESERVERMSG);
        }
    }

    // ---- friends ----

    public boolean IsMyFriend(long ulUserID) {
        return m_mapFriend.containsKey(ulUserID);
    }

    public ImsUserInfo GetFriend(long ulUserID) {
        return m_mapFriend.get(ulUserID);
    }

    public ImsUserInfo GetTempFriend(long ulUserID) {
        return m_mapTempFriend.get(ulUserID);
    }

    /**
     * The friends in the order they arrived.
     */
    public List<ImsUserInfo> GetFriendList() {
        // A copy, so callers can sort or change it without touching the map.
        return new ArrayList<ImsUserInfo>(m_mapFriend.values());
    }

    public void DeleteFriend(long ulUserID) {
        // The friend is removed locally at once, whether or not the packet is sent; the server's
        // DELETE_FRIEND reply is handled in OnC2SReceivedPacket.
        m_mapFriend.remove(ulUserID);
        CmdPacket packet = NewPacket("XNS_IM", "DELETE_FRIEND");
        packet.SetAttribUL("userid", ulUserID);
        SendPacket(packet);
    }

    /**
     * Someone not yet a friend: the server adds them as a temporary contact, kept apart from the
     * friends, then the chat opens.
     */
    public void AddTempFriend(final Activity activity, final long ulUserID) {
        // Calls the REST addTemp with the session; the reply comes either as an array of user
        // records or as a map of result attributes.
        UtilHttpRequest.getIUserResource().addTemp(MyApplication.m_szSessionId, ulUserID).enqueue(new HttpCallBack(activity) {
            @Override
            public void onArrayCallBack(ArrayList array) {
                // Each array element, in its string form, is parsed as one packet line and kept as
                // a temporary contact if its user id is positive.
                for (Object item : array) {
                    CmdPacket packet = new CmdPacket();
                    packet.SetString(String.valueOf(item));
                    ImsUserInfo info = new ImsUserInfo(packet);
                    if (info.m_ulUserID > 0) {
                        m_mapTempFriend.put(info.m_ulUserID, info);
                    }
                }
                // Opened only after all records are stored, so OpenChat can find the nickname.
                OpenChat(activity, ulUserID);
            }

            @Override
            public void onMapCallBack(Map<String, String> map) {
                // A map reply with ret Error is shown through onFailure with the server's error
                // text; any other map reply opens the chat.
                if ("Error".equals(map.get("ret"))) {
                    onFailure(map.get("error"));
                } else {
                    OpenChat(activity, ulUserID);
                }
            }

            @Override
            public void onFailure(String error) {
                // A null error, as from a failed request, shows Cmd.NETWORKERROR instead.
                Toast.makeText(activity, error == null ? Cmd.NETWORKERROR : error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void OpenChat(Activity activity, long ulUserID) {
        ImsUserInfo info = m_mapTempFriend.get(ulUserID);
        // The nickname comes only from the temporary contacts; an unknown id opens the chat with
        // an empty title.
        RongIM.getInstance().startPrivateChat(activity, "" + ulUserID, info == null ? "" : info.m_szNickName);
    }

    // ---- news alerts ----

    public List<ImsNewsAlertMark> GetNewsAlertMark() {
        // Returns the live list, so callers see later updates and their own changes alter the
        // cache.
        return m_listNewsAlertMark;
    }

    public List<ImsNewsAlert> GetRecommendNewsList() {
        return m_listRecommendNews;
    }

    /**
     * The alert's new items have been read.
     */
    public void UpdateNewsAlertMatchNum(long ulAlertID) {
        // Clears the match count locally at once, then tells the server with
        // UPDATE_NEWS_ALERT_MATCHNUM.
        for (ImsNewsAlertMark mark : m_listNewsAlertMark) {
            if (mark.m_imsNewsAlert.m_ulAlertID == ulAlertID) {
                mark.m_imsNewsAlert.m_ulMatchNum = 0;
            }
        }
        CmdPacket packet = NewPacket("XNS_IM", "UPDATE_NEWS_ALERT_MATCHNUM");
        packet.SetAttribUL("alertid", ulAlertID);
        SendPacket(packet);
    }

    // ---- meetings, red bags, groups, notices ----

    public List GetMeetingTicket() {
        return m_listMeetingTicket;
    }

    /**
     * Asks for the red bag limit; the answer (REDBAG_LIMITE) is kept in GetRedbagLimiteValue.
     */
    public void GetRedbagLimite() {
        SendPacket(NewPacket("XNS_IM", "FETCH_REDBAG_LIMITE"));
    }

    public long GetRedbagLimiteValue() {
        return m_ulRedbagLimite;
    }

    public void GetGroupList() {
        SendPacket(NewPacket("XNS_GROUP", "FETCH_GROUP_LIST"));
    }

    public List<ImsMessageItem> GetImsSysMessageItem() {
        return m_listSysMessage;
    }

    public void ClearImsSysMessageItem() {
        m_listSysMessage.clear();
    }

    // ---- packet to model ----

    public void PopCmdPacketToImsSysNotify(CmdPacket packet, ImsSysNotify notify) {
        // Fills each field from the packet attribute of the matching name; the caller's object is
        // changed in place.
        notify.m_usType = packet.GetAttribUS("type");
        notify.m_ulFromUID = packet.GetAttribUL("fromuid");
        notify.m_szFromNickName = packet.GetAttrib("fromnickname");
        notify.m_ulToUID = packet.GetAttribUL("touid");
        notify.m_ulGroupID = packet.GetAttribUL("groupid");
        notify.m_ulUserHeader = packet.GetAttribUL("userheader");
        notify.m_ulHeaderPhoto = packet.GetAttribUL("headerphoto");
        notify.m_szNotifyText = packet.GetAttrib("notifytext");
        notify.m_szMsg = packet.GetAttrib("msg");
        notify.m_ulTime = packet.GetAttribUL("time");
        notify.m_ulStatus = packet.GetAttribUL("status");
    }

    public void PopCmdPacketToUserInfo(CmdPacket packet, ImsUserInfo userInfo) {
        // Parses into a new object, then copies into the caller's, so references the caller
        // already holds see the new values.
        CopyFields(new ImsUserInfo(packet), userInfo);
    }

    public void PopCmdPacketToImsNews(CmdPacket packet, ImsNews news) {
        CopyFields(new ImsNews(packet, false), news);
    }

    /**
     * Copies every instance field of a model read from a packet into the caller's object.
     */
    static void CopyFields(Object from, Object to) {
        // Walks the class chain of the source up to Object, so inherited fields are copied too;
        // static fields are skipped.
        for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // A field that cannot be read or set, for example when the target is not of the
                // source's class, is logged and the other fields are still copied.
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (Exception e) {
                    Log.w(TAG, "copy " + field.getName() + " " + e);
                }
            }
        }
    }
}
