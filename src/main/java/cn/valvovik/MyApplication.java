package cn.valvovik;

import android.app.Application;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import cn.valvovik.interfaces.IPacketNotify;
import cn.valvovik.model.ImsGroupInfo;
import cn.valvovik.model.ImsGroupMemberItem;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.model.MyConcernKeysModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.ServerSetting;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.impl.GroupMgrImpl;
import cn.valvovik.utils.impl.IMCImpl;
import cn.valvovik.utils.impl.SetMgr;

/**
 * The application: the logged-in user and session, the last location, the C2N client (m_IMCImpl,
 * m_GroupMgrImpl) and the listeners that receive its packets. The server setting is read first,
 * before anything names a server address.
 */
public class MyApplication extends Application {

    public static String m_szSessionId = "";

    // 定位
    public static String m_szLocationProvince;
    public static String m_szLocationCity;
    public static String m_szLocationDistrict;
    public static String m_szLocationStreet;
    public static double m_ulatitude;
    public static double m_ulongitude;

    // 每日一听：最新一条的ID和标题
    public static String m_szListen = "";
    public static String m_szDaylisten = "";

    public static boolean isServerMsgVis = false;

    public IMCImpl m_IMCImpl;
    public GroupMgrImpl m_GroupMgrImpl;

    // 政府用户及其所辖区域
    public boolean m_bIsGov = false;
    public String m_szGovProvince = "";
    public String m_szGovCity = "";
    public String m_szGovArea = "";
    public boolean m_bIsService = false;
    public String m_szUserAuth;

    public MyConcernKeysModel m_myConcernKeysModel;

    /**
     * 0 hides the finance entries of the services tab.
     */
    public int m_isShow = 1;

    private LocationClient m_locationClient;
    private BDLocationListener m_locationListener;

    private ImsUserInfo m_localUserInfo;
    private List<IPacketNotify> m_listPacketNotify = new ArrayList<IPacketNotify>();

    @Override
    public void onCreate() {
        super.onCreate();
        ServerSetting.apply(this);
        SetMgr.Init(this);
        CMTool.Init(this);
        m_IMCImpl = new IMCImpl(this);
        m_GroupMgrImpl = new GroupMgrImpl();
    }

    // ---- the logged-in user ----

    public boolean IsLogin() {
        return m_localUserInfo != null && m_szSessionId != null && m_szSessionId.length() > 0;
    }

    public ImsUserInfo GetLocalUserInfo() {
        if (m_localUserInfo == null) {
            return new ImsUserInfo();
        }
        return m_localUserInfo;
    }

    public long GetLocalUserID() {
        return m_localUserInfo == null ? 0 : m_localUserInfo.m_ulUserID;
    }

    /**
     * Called by the login screen: keeps the user and session, saves the session in the settings
     * and connects the C2N client.
     */
    public void SetLogin(ImsUserInfo userInfo, String szSessionId) {
        m_localUserInfo = userInfo;
        m_szSessionId = szSessionId;
        SetMgr.PutString(Cmd.LOGINSESSION, szSessionId);
        SetMgr.PutString(Cmd.USERNAME, userInfo.m_szUserName);
        m_IMCImpl.Connect(Cmd.m_c2nHost, ServerSetting.m_nC2nPort);
    }

    public void Logout() {
        m_localUserInfo = null;
        m_szSessionId = "";
        SetMgr.Remove(Cmd.LOGINSESSION);
        // logged out, no account is certified (LoginActvity stores the state of the one logging in)
        SetMgr.PutLong("category", 0);
        SetMgr.Remove("auditstatus");
        SetMgr.Remove("authstatus");
        SetMgr.Remove("step");
        m_IMCImpl.Clear();
        m_GroupMgrImpl.Clear();
    }

    /**
     * The local user, a friend, a temporary contact, or a member of a known group; null when unknown.
     */
    public ImsUserInfo GetUserInfo(long ulUserID) {
        if (m_localUserInfo != null && m_localUserInfo.m_ulUserID == ulUserID) {
            return m_localUserInfo;
        }
        ImsUserInfo info = m_IMCImpl.GetFriend(ulUserID);
        if (info == null) {
            info = m_IMCImpl.GetTempFriend(ulUserID);
        }
        if (info != null) {
            return info;
        }
        for (ImsGroupInfo group : m_GroupMgrImpl.GetGroupList()) {
            List<ImsGroupMemberItem> members = m_GroupMgrImpl.GetGroupMemberList("" + group.m_ulGroupID);
            if (members != null) {
                for (ImsGroupMemberItem item : members) {
                    if (item.m_imsUserInfo.m_ulUserID == ulUserID) {
                        return item.m_imsUserInfo;
                    }
                }
            }
        }
        return null;
    }

    public ImsGroupInfo GetGroupInfo(long ulGroupID) {
        return m_GroupMgrImpl.GetGroupInfo(ulGroupID);
    }

    public List<ImsGroupMemberItem> GetGroupMemberList(String szGroupID) {
        return m_GroupMgrImpl.GetGroupMemberList(szGroupID);
    }

    /**
     * A stored image at the given size; a full url is used as it is.
     */
    public String GetUrlImage(String szPath, int nWidth, int nHeight) {
        if (szPath == null || szPath.length() == 0) {
            return "";
        }
        if (szPath.startsWith("http://") || szPath.startsWith("https://")) {
            return szPath;
        }
        if (szPath.startsWith("/")) {
            szPath = szPath.substring(1);
        }
        return Cmd.HttpPostFileUrl + szPath + "?w=" + nWidth + "&h=" + nHeight;
    }

    // ---- location ----

    public boolean isStartedLocationClient() {
        return m_locationClient != null && m_locationClient.isStarted();
    }

    /**
     * Starts locating; the listener (the screen that asked) hears the fix. One listener at a time:
     * a new one replaces the one before.
     */
    public void startLocationClient(BDLocationListener listener) {
        if (m_locationClient == null) {
            m_locationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            m_locationClient.setLocOption(option);
        }
        setLocationListener(listener);
        m_locationClient.start();
    }

    /**
     * Asks the started client for a new fix.
     */
    public void requestLocationClient(BDLocationListener listener) {
        if (!isStartedLocationClient()) {
            startLocationClient(listener);
            return;
        }
        setLocationListener(listener);
        m_locationClient.requestLocation();
    }

    private void setLocationListener(BDLocationListener listener) {
        if (m_locationListener != null) {
            m_locationClient.unRegisterLocationListener(m_locationListener);
        }
        m_locationListener = listener;
        m_locationClient.registerLocationListener(listener);
    }

    // ---- C2N packets ----

    public void AddPacketNotifyListener(IPacketNotify listener) {
        if (!m_listPacketNotify.contains(listener)) {
            m_listPacketNotify.add(listener);
        }
    }

    public void RemovePacketNotifyListener(IPacketNotify listener) {
        m_listPacketNotify.remove(listener);
    }

    /**
     * A packet from the C2N connection (on the main thread): the client keeps what it carries,
     * then every listener hears it.
     */
    public void OnC2SReceivedPacket(CmdPacket packet) {
        m_IMCImpl.OnC2SReceivedPacket(packet);
        m_GroupMgrImpl.OnC2SReceivedPacket(packet);
        for (IPacketNotify listener : new ArrayList<IPacketNotify>(m_listPacketNotify)) {
            listener.OnC2SReceivedPacket(packet);
        }
    }
}
