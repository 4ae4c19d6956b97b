/*
 * Holds one user's profile and moves it between two forms: text packets read through CmdPacket
 * attributes, and Android Parcels. parse turns a list of raw packet strings into objects. It loads
 * each string into a fresh CmdPacket and hands it to the CmdPacket constructor, which fills every
 * field by attribute key. writeToParcel and the Parcel constructor must keep the same field order
 * and types. CREATOR is the entry point Android uses to rebuild instances from a Parcel. The
 * fields are public and assigned directly, so nothing stands between callers and the data.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class ImsUserInfo implements Parcelable {
    /**
     * Holds the same string as ImsUserInfos.PAR_KEY, so the two classes cannot be told apart by
     * this key alone.
     */
    public  static final String PAR_KEY = "cn.lykjzjcsenghe.ImsUserInfo";
    public long m_ulUserID;     //用户ID
    public String m_szUserName; //用户名
    public String m_szPassword; //用户密码
    public String m_szNickName;     //昵称
    public String m_szEmail;        //Email
    public String m_szRealName; //真实姓名
    public short m_usGender;        //性别
    public String m_szBirthDay; //生日
    public String m_szCountry;  //国家
    public String m_szProvince; //省
    public String m_szCity; //城市
    public String m_szRegion; //区
    public String m_szAddress;  //地址
    public String m_szTelephone; //联系方式
    public String m_szMobile;   //手机
    public String m_szSite;
    public String m_szPostalcode;   //邮编
    public String m_szTheme;        //个人主题
    public String m_szNoteWord;     //个人简介
    public long m_ulRegTime;        //注册时间
    public short m_usRole;      //用户角色
    public short m_usAuth;      //用户权限
    public long m_ulUserHeader;  //头像
    public short m_usStatus;        //用户状态
    public String szIpInfo; //在线IP信息
    public short m_usOnlineDays;        //在线天数
    public short m_usOnlineToday;       //今日在线时间
    public String szVersion;    //客户端版本
    public String szClient;     //客户端信息
    public long m_ulHeaderPhoto; //头像
    public String m_szCompany;
    public String m_szPosition;
    public String m_szCompanyAdd;
    public String m_szIndustry;
    /**
     * Both coordinates are filled from the "lat" and "lng" attributes and travel through the
     * Parcel as doubles, unlike the string fields around them.
     */
    public double m_lslatitude;
    public double m_lslongitude;
    public long m_ulFriendCount;    //好友数
    public String m_szToken;
    public String m_szDate;
    /**
     * Expects a raw list whose elements are packet strings. Any other element type fails the
     * String cast with ClassCastException, a null list throws NullPointerException, and an empty
     * list yields an empty result. Output order matches input order, one object per element.
     */
    public static List<ImsUserInfo> parse(ArrayList cmdPackets) {
        List<ImsUserInfo> items = new ArrayList<ImsUserInfo>();
        for (int i = 0; i < cmdPackets.size(); i++) {
            String packet = (String) cmdPackets.get(i);
            // A fresh CmdPacket per element means each object is read only from its own string.
            CmdPacket cmdpacket = new CmdPacket();
            cmdpacket.SetString(packet);
            ImsUserInfo info = new ImsUserInfo(cmdpacket);
            items.add(info);
        }
        return items;
    }

    /**
     * Reads each field by its attribute key, and the typed getters decide how text becomes long,
     * short or double. Keys must match the sender exactly, including the mixed-case
     * "companyAddress" among otherwise lower-case keys.
     */
    public ImsUserInfo(CmdPacket cmdpack) {
        m_ulUserID = cmdpack.GetAttribUL("userid");
        m_szUserName = cmdpack.GetAttrib("username");
        m_szPassword = cmdpack.GetAttrib("password");
        m_szNickName = cmdpack.GetAttrib("nickname");
        m_szEmail = cmdpack.GetAttrib("email");
        m_szRealName = cmdpack.GetAttrib("realname");
        m_usGender = cmdpack.GetAttribUS("gender");
        m_szBirthDay = cmdpack.GetAttrib("birthday");
        m_szCountry = cmdpack.GetAttrib("country");
        m_szProvince = cmdpack.GetAttrib("province");
        m_szCity = cmdpack.GetAttrib("city");
        m_szRegion = cmdpack.GetAttrib("region");
        m_szAddress = cmdpack.GetAttrib("address");
        m_szTelephone = cmdpack.GetAttrib("telephone");
        m_szMobile = cmdpack.GetAttrib("mobile");
        m_szSite = cmdpack.GetAttrib("site");
        m_szPostalcode = cmdpack.GetAttrib("postalcode");
        m_szTheme = cmdpack.GetAttrib("theme");
        m_szNoteWord = cmdpack.GetAttrib("noteword");
        m_ulRegTime = cmdpack.GetAttribUL("regtime");
        m_usRole = cmdpack.GetAttribUS("role");
        m_usAuth = cmdpack.GetAttribUS("auth");
        m_ulUserHeader = cmdpack.GetAttribUL("userheader");
        m_usStatus = cmdpack.GetAttribUS("status");
        szIpInfo = cmdpack.GetAttrib("ipinfo");
        m_usOnlineDays = cmdpack.GetAttribUS("onlinedays");
        m_usOnlineToday = cmdpack.GetAttribUS("onlinetoday");
        szVersion = cmdpack.GetAttrib("version");
        szClient = cmdpack.GetAttrib("client");
        m_ulHeaderPhoto = cmdpack.GetAttribUL("headerphoto");
        m_szCompany = cmdpack.GetAttrib("company");
        m_szPosition = cmdpack.GetAttrib("position");
        m_szCompanyAdd = cmdpack.GetAttrib("companyAddress");
        m_szIndustry = cmdpack.GetAttrib("industry");
        m_lslatitude = cmdpack.GetAttribDB("lat");
        m_lslongitude = cmdpack.GetAttribDB("lng");
        m_ulFriendCount = cmdpack.GetAttribUL("friendcount");
        m_szToken = cmdpack.GetAttrib("token");
        m_szDate = cmdpack.GetAttrib("date");
    }

    /**
     * Leaves every field at its Java default (0, 0.0 or null); ImsUserItem uses it to start with
     * an empty record.
     */
    public ImsUserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.m_ulUserID);
        dest.writeString(this.m_szUserName);
        dest.writeString(this.m_szPassword);
        dest.writeString(this.m_szNickName);
        dest.writeString(this.m_szEmail);
        dest.writeString(this.m_szRealName);
        // Short fields are widened to int because Parcel has no short writer; the reader casts
        // back, so a value such as -1 or 300 returns unchanged.
        dest.writeInt(this.m_usGender);
        dest.writeString(this.m_szBirthDay);
        dest.writeString(this.m_szCountry);
        dest.writeString(this.m_szProvince);
        dest.writeString(this.m_szCity);
        dest.writeString(this.m_szRegion);
        dest.writeString(this.m_szAddress);
        dest.writeString(this.m_szTelephone);
        dest.writeString(this.m_szMobile);
        dest.writeString(this.m_szSite);
        dest.writeString(this.m_szPostalcode);
        dest.writeString(this.m_szTheme);
        dest.writeString(this.m_szNoteWord);
        dest.writeLong(this.m_ulRegTime);
        dest.writeInt(this.m_usRole);
        dest.writeInt(this.m_usAuth);
        dest.writeLong(this.m_ulUserHeader);
        dest.writeInt(this.m_usStatus);
        dest.writeString(this.szIpInfo);
        dest.writeInt(this.m_usOnlineDays);
        dest.writeInt(this.m_usOnlineToday);
        dest.writeString(this.szVersion);
        dest.writeString(this.szClient);
        dest.writeLong(this.m_ulHeaderPhoto);
        dest.writeDouble(this.m_lslatitude);
        dest.writeDouble(this.m_lslongitude);
        dest.writeLong(this.m_ulFriendCount);
        dest.writeString(this.m_szToken);
        dest.writeString(this.m_szDate);
        dest.writeString(this.m_szCompany);
        dest.writeString(this.m_szPosition);
        dest.writeString(this.m_szCompanyAdd);
        dest.writeString(this.m_szIndustry);
    }

    /**
     * Mirrors writeToParcel slot for slot and is reached through CREATOR; reading a type other
     * than the one written at a position misaligns every later field.
     */
    protected ImsUserInfo(Parcel in) {
        this.m_ulUserID = in.readLong();
        this.m_szUserName = in.readString();
        this.m_szPassword = in.readString();
        this.m_szNickName = in.readString();
        this.m_szEmail = in.readString();
        this.m_szRealName = in.readString();
        // The int was written from a short, so the cast back to short loses nothing.
        this.m_usGender = (short) in.readInt();
        this.m_szBirthDay = in.readString();
        this.m_szCountry = in.readString();
        this.m_szProvince = in.readString();
        this.m_szCity = in.readString();
        this.m_szRegion = in.readString();
        this.m_szAddress = in.readString();
        this.m_szTelephone = in.readString();
        this.m_szMobile = in.readString();
        this.m_szSite = in.readString();
        this.m_szPostalcode = in.readString();
        this.m_szTheme = in.readString();
        this.m_szNoteWord = in.readString();
        this.m_ulRegTime = in.readLong();
        this.m_usRole = (short) in.readInt();
        this.m_usAuth = (short) in.readInt();
        this.m_ulUserHeader = in.readLong();
        this.m_usStatus = (short) in.readInt();
        this.szIpInfo = in.readString();
        this.m_usOnlineDays = (short) in.readInt();
        this.m_usOnlineToday = (short) in.readInt();
        this.szVersion = in.readString();
        this.szClient = in.readString();
        this.m_ulHeaderPhoto = in.readLong();
        this.m_lslatitude = in.readDouble();
        this.m_lslongitude = in.readDouble();
        this.m_ulFriendCount = in.readLong();
        this.m_szToken = in.readString();
        this.m_szDate = in.readString();
        this.m_szCompany = in.readString();
        this.m_szPosition = in.readString();
        this.m_szCompanyAdd = in.readString();
        this.m_szIndustry = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild objects from a Parcel, including when
     * ImsUserInfoCard reads its nested user; without it, unparcelling fails.
     */
    public static final Creator<ImsUserInfo> CREATOR = new Creator<ImsUserInfo>() {
        @Override
        public ImsUserInfo createFromParcel(Parcel source) {
            return new ImsUserInfo(source);
        }

        @Override
        public ImsUserInfo[] newArray(int size) {
            // Gives an array of nulls of the requested size for typed array reads.
            return new ImsUserInfo[size];
        }
    };
}
