/*
 * Turns order-demand rows received as CmdPacket strings into entities and passes them between
 * Android components as Parcelables. parse wraps each raw string in its own packet and feeds it to
 * the packet constructor, which copies attributes into public fields by key. writeToParcel and the
 * Parcel constructor must keep the same field order, because a parcel stores values without names.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class ServerOrderNeedListEntity implements Parcelable {
    /**
     * demandid
     */
    public String m_szDemandid;
    /**
     * 机构ID
     */
    public long m_ulAgencyid;
    /**
     * 需求发起人工号
     */
    public long m_ulUserid;
    /**
     * 需求发起人名称
     */
    public String m_szUsername;
    /**
     * 需求名称
     */
    public String m_szDemandName;
    /**
     * 提交时间
     */
    public long m_ulSubmittime;
    public long m_ulCreatetime;
    public String m_szStatus;//需求状态
    public String m_szId;
    public String m_szAgencyname;//机构名称

    public static Creator<ServerOrderNeedListEntity> getCREATOR() {
        return CREATOR;
    }

    /**
     * 实例化
     */
    public ServerOrderNeedListEntity(CmdPacket aoPacket) {
        // Each field is looked up by its attribute key: GetAttribUL fills the long fields and
        // GetAttrib fills the strings. Whatever the packet returns for an absent key is stored as
        // it is, with no check here.
        m_ulSubmittime = aoPacket.GetAttribUL("submittime");
        m_ulCreatetime = aoPacket.GetAttribUL("createtime");

        m_ulAgencyid = aoPacket.GetAttribUL("agencyid");
        m_ulUserid = aoPacket.GetAttribUL("userid");
        m_szUsername = aoPacket.GetAttrib("username");
        m_szDemandName = aoPacket.GetAttrib("demandName");

        m_szDemandid = aoPacket.GetAttrib("demandid");
        m_szAgencyname = aoPacket.GetAttrib("agencyname");
        m_szStatus = aoPacket.GetAttrib("status");
        m_szId = aoPacket.GetAttrib("id");
    }

    /**
     * packet集合类实例化
     */
    public static List<ServerOrderNeedListEntity> parse(ArrayList aoList) {
        // The result has one entity per input element, in input order, and an empty input gives an
        // empty list. Every element must be a String, or the cast below throws ClassCastException.
        List<ServerOrderNeedListEntity> aoOrder = new ArrayList<ServerOrderNeedListEntity>();
        for (int i = 0; i < aoList.size(); i++) {
            String aoString = (String) aoList.get(i);
            // Each element gets a packet of its own, so two entities are never built from the same
            // packet object.
            CmdPacket aoCmdPacket = new CmdPacket();
            aoCmdPacket.SetString(aoString);
            ServerOrderNeedListEntity aoOrderlist = new ServerOrderNeedListEntity(aoCmdPacket);
            aoOrder.add(aoOrderlist);
        }
        return aoOrder;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special content, such as file descriptors, is written into the
        // parcel.
        return 0;
    }

    /**
     * Writes four longs and then six strings. m_szUsername goes last here, not next to m_ulUserid
     * as in the packet constructor. Adding or moving a field means changing the Parcel constructor
     * in the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.m_ulSubmittime);
        dest.writeLong(this.m_ulCreatetime);

        dest.writeLong(this.m_ulAgencyid);
        dest.writeLong(this.m_ulUserid);
        dest.writeString(this.m_szDemandName);

        dest.writeString(this.m_szDemandid);
        dest.writeString(this.m_szId);
        dest.writeString(this.m_szAgencyname);
        dest.writeString(this.m_szStatus);
        dest.writeString(this.m_szUsername);
    }

    /**
     * Reads back in exactly the writeToParcel order: submittime, createtime, agencyid, userid,
     * then demandName, demandid, id, agencyname, status and username. Any mismatch would shift
     * every later value into the wrong field.
     */
    protected ServerOrderNeedListEntity(Parcel in) {
        this.m_ulSubmittime = in.readLong();
        this.m_ulCreatetime = in.readLong();
        this.m_ulAgencyid = in.readLong();
        this.m_ulUserid = in.readLong();
        this.m_szDemandName = in.readString();
        this.m_szDemandid = in.readString();
        this.m_szId = in.readString();
        this.m_szAgencyname = in.readString();
        this.m_szStatus = in.readString();
        this.m_szUsername = in.readString();
    }

    /**
     * Android uses this Creator to rebuild entities and arrays from a parcel, and getCREATOR
     * returns this same static instance.
     */
    public static final Creator<ServerOrderNeedListEntity> CREATOR = new Creator<ServerOrderNeedListEntity>() {
        @Override
        public ServerOrderNeedListEntity createFromParcel(Parcel source) {
            return new ServerOrderNeedListEntity(source);
        }

        @Override
        public ServerOrderNeedListEntity[] newArray(int size) {
            return new ServerOrderNeedListEntity[size];
        }
    };
}
