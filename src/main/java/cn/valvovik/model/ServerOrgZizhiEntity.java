/*
 * Holds one organisation qualification record as six string fields, filled either from a
 * CmdPacket's named attributes or from a Parcel. The static parse turns a list of raw packet
 * strings into entities, one fresh CmdPacket per string, in input order. writeToParcel and the
 * Parcel constructor must keep the same field order, because Parcel reads are positional.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构资质
 */
public class ServerOrgZizhiEntity implements Parcelable {
    public String m_szUid;
    public String m_szAgencyid;
    public String m_szImage;
    public String m_szTitle;
    public String m_szContent;
    public String m_szCreatetime;
    /**
     * Copies six attributes by name into the matching fields; unlike the parcel methods, the order
     * of these assignments does not matter.
     */
    public ServerOrgZizhiEntity(CmdPacket msg) {
        this.m_szUid = msg.GetAttrib("uid");
        this.m_szAgencyid = msg.GetAttrib("agencyid");
        this.m_szImage = msg.GetAttrib("image");
        this.m_szTitle = msg.GetAttrib("title");
        this.m_szContent = msg.GetAttrib("content");
        this.m_szCreatetime = msg.GetAttrib("createtime");
    }
    /**
     * Each element must be a String or the cast throws ClassCastException; an empty input gives an
     * empty list, and output index i always matches input index i.
     */
    public static List<ServerOrgZizhiEntity> parse(ArrayList listString) {
        List<ServerOrgZizhiEntity> list = new ArrayList<>();
        for (int i = 0; i < listString.size(); i++) {
            String msgString = (String) listString.get(i);
            CmdPacket msg = new CmdPacket();
            msg.SetString(msgString);
            list.add(new ServerOrgZizhiEntity(msg));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_szUid);
        dest.writeString(this.m_szAgencyid);
        dest.writeString(this.m_szImage);
        dest.writeString(this.m_szTitle);
        dest.writeString(this.m_szContent);
        dest.writeString(this.m_szCreatetime);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: uid, agencyid, image, title, content,
     * createtime.
     */
    protected ServerOrgZizhiEntity(Parcel in) {
        this.m_szUid = in.readString();
        this.m_szAgencyid = in.readString();
        this.m_szImage = in.readString();
        this.m_szTitle = in.readString();
        this.m_szContent = in.readString();
        this.m_szCreatetime = in.readString();
    }

    public static final Creator<ServerOrgZizhiEntity> CREATOR = new Creator<ServerOrgZizhiEntity>() {
        public ServerOrgZizhiEntity createFromParcel(Parcel source) {
            return new ServerOrgZizhiEntity(source);
        }

        public ServerOrgZizhiEntity[] newArray(int size) {
            return new ServerOrgZizhiEntity[size];
        }
    };
}
