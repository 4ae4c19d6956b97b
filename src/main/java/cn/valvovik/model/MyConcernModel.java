/*
 * Represents one followed item with id, name, group id and parent id, built from a CmdPacket or a
 * Parcel. parse turns packet strings into a list of items, and MyConcernKeysModel builds them one
 * at a time for its group lists. The getters and setters expose the private fields unchanged, and
 * the parcel order is id, name, group id, parent id.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 *  "id": "7",
 "name": "职务名称1",
 "groupid": "1",
 "parid": "0"
 */
public class MyConcernModel implements Parcelable {
    private String m_szID, m_szName,m_szParId;
    private long m_ulGroupId;
    /**
     * groupid is read as a number while id and parid stay text, even though the sample above shows
     * all three as quoted strings.
     */
    public MyConcernModel(CmdPacket pkt) {
        m_szID = pkt.GetAttrib("id");
        m_szName = pkt.GetAttrib("name");
        m_ulGroupId=pkt.GetAttribUL("groupid");
        m_szParId=pkt.GetAttrib("parid");
    }

    /**
     * Builds a fresh CmdPacket per element; elements must be Strings, and an empty list returns an
     * empty list.
     */
    public static List<MyConcernModel> parse(ArrayList L) {
        List<MyConcernModel> list = new ArrayList<>();
        for (int i = 0; i < L.size(); i++) {
            String str = (String) L.get(i);
            CmdPacket sub = new CmdPacket();
            sub.SetString(str);
            list.add(new MyConcernModel(sub));
        }
        return list;

    }

    public String getM_szID() {
        return m_szID;
    }

    public void setM_szID(String m_szID) {
        this.m_szID = m_szID;
    }

    public String getM_szName() {
        return m_szName;
    }

    public void setM_szName(String m_szName) {
        this.m_szName = m_szName;
    }

    public long getM_ulGroupId() {
        return m_ulGroupId;
    }

    public void setM_ulGroupId(long m_ulGroupId) {
        this.m_ulGroupId = m_ulGroupId;
    }

    public String getM_szParId() {
        return m_szParId;
    }

    public void setM_szParId(String m_szParId) {
        this.m_szParId = m_szParId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_szID);
        dest.writeString(m_szName);
        dest.writeLong(m_ulGroupId);
        dest.writeString(m_szParId);
    }
    public static final Creator<MyConcernModel> CREATOR = new Creator<MyConcernModel>() {
        @Override
        public MyConcernModel createFromParcel(Parcel in) {
            return new MyConcernModel(in);
        }

        @Override
        public MyConcernModel[] newArray(int size) {
            return new MyConcernModel[size];
        }
    };

    /**
     * Must follow writeToParcel's order: the long group id sits between name and parent id.
     */
    protected MyConcernModel(Parcel in) {
        m_szID = in.readString();
        m_szName = in.readString();
        m_ulGroupId = in.readLong();
        m_szParId=in.readString();
    }
}
