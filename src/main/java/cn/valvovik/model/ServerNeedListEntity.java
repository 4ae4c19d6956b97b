/*
 * Holds one service-need search row and moves it between screens as a Parcelable. It is built only
 * from a CmdPacket, either directly or through parse over packet strings, or from a Parcel.
 * writeToParcel and the Parcel constructor use the same order of five fields.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务需求（搜索结果列表的一行），由命令包生成；列表把它作为 "item" 交给详情页
 */
public class ServerNeedListEntity implements Parcelable {
    public String m_szUid;          // 需求ID
    public String m_szTitle;
    public long m_ulUserid;         // 发布人
    public String m_szUsername;
    public long m_ulCreatetime;

    /**
     * Copies the five named attributes, with userid and createtime read through GetAttribUL into
     * longs.
     */
    public ServerNeedListEntity(CmdPacket packet) {
        m_szUid = packet.GetAttrib("uid");
        m_szTitle = packet.GetAttrib("title");
        m_ulUserid = packet.GetAttribUL("userid");
        m_szUsername = packet.GetAttrib("username");
        m_ulCreatetime = packet.GetAttribUL("createtime");
    }

    /**
     * 每个元素是一个命令包字符串
     */
    public static List<ServerNeedListEntity> parse(ArrayList list) {
        // Each element is cast to String and loaded into a new CmdPacket. A non-String element
        // throws ClassCastException, and an empty list gives an empty result.
        List<ServerNeedListEntity> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CmdPacket packet = new CmdPacket();
            packet.SetString((String) list.get(i));
            result.add(new ServerNeedListEntity(packet));
        }
        return result;
    }

    /**
     * Reads uid, title, userid, username and createtime, the order writeToParcel writes them.
     */
    protected ServerNeedListEntity(Parcel in) {
        m_szUid = in.readString();
        m_szTitle = in.readString();
        m_ulUserid = in.readLong();
        m_szUsername = in.readString();
        m_ulCreatetime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_szUid);
        dest.writeString(m_szTitle);
        dest.writeLong(m_ulUserid);
        dest.writeString(m_szUsername);
        dest.writeLong(m_ulCreatetime);
    }

    /**
     * Android uses this static field to rebuild the item from a Parcel.
     */
    public static final Creator<ServerNeedListEntity> CREATOR = new Creator<ServerNeedListEntity>() {
        public ServerNeedListEntity createFromParcel(Parcel source) {
            return new ServerNeedListEntity(source);
        }

        public ServerNeedListEntity[] newArray(int size) {
            return new ServerNeedListEntity[size];
        }
    };
}
