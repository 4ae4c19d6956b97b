/*
 * Holds one alert record with place, department, region and type strings plus match, time, user
 * and subscription counters. Raw strings arrive through parse, which wraps each in a CmdPacket for
 * the packet constructor. Records move between components as Parcels through writeToParcel, the
 * Parcel constructor and CREATOR, which must agree on field order.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class ImsNewsAlert implements Parcelable {

    public long m_ulAlertID;
    /**
     * String fields start as empty strings, so an instance from the no-argument constructor has no
     * null strings. The packet constructor then replaces most of them with whatever GetAttrib
     * returns.
     */
    public String m_strBaseID = "";
    public long totalCount;
    public String m_strPlace = "", m_strDepartment = "", m_strProvince = "", m_strCity = "", m_strDistrict = "", m_strType = "";
    public long m_ulMatchNum, m_ulAddTime, m_ulUserID, nSubscribe;
    /**
     * None of tags, m_strBaseID, totalCount or nSubscribe is read from a packet. They keep their
     * initial values until assigned, yet all four are parcelled.
     */
    public String tags = "";

    /**
     * The m_ulAddTime read here is the sort key for both subscribe comparators.
     */
    public ImsNewsAlert(CmdPacket cmdPacketFromWeb) {
        m_ulAlertID = cmdPacketFromWeb.GetAttribUL("alertid");
        m_strPlace = cmdPacketFromWeb.GetAttrib("place");
        m_strDepartment = cmdPacketFromWeb.GetAttrib("department");
        m_strProvince = cmdPacketFromWeb.GetAttrib("province");
        m_strCity = cmdPacketFromWeb.GetAttrib("city");
        m_strDistrict = cmdPacketFromWeb.GetAttrib("district");
        m_ulMatchNum = cmdPacketFromWeb.GetAttribUL("matchnum");
        m_ulAddTime = cmdPacketFromWeb.GetAttribUL("addtime");
        m_ulUserID = cmdPacketFromWeb.GetAttribUL("userid");
        m_strType = cmdPacketFromWeb.GetAttrib("type");
    }

    /**
     * Follows the same flow as ImsNews.parse. Each element of the raw list is cast to String,
     * loaded into a new CmdPacket and converted, keeping list order. A non-String element throws
     * ClassCastException.
     */
    public static List<ImsNewsAlert> parse(ArrayList szNewsAlertList) {
        List<ImsNewsAlert> alertList = new ArrayList<>();
        for (int i = 0; i < szNewsAlertList.size(); i++) {
            String szAlert = (String) szNewsAlertList.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(szAlert);
            alertList.add(new ImsNewsAlert(cmdPacket));
        }
        return alertList;
    }

    public ImsNewsAlert() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_strBaseID);
        dest.writeLong(this.m_ulAlertID);
        dest.writeLong(this.totalCount);
        dest.writeString(this.m_strPlace);
        dest.writeString(this.m_strDepartment);
        dest.writeString(this.m_strProvince);
        dest.writeString(this.m_strCity);
        dest.writeString(this.m_strDistrict);
        dest.writeString(this.m_strType);
        dest.writeString(this.tags);
        dest.writeLong(this.m_ulMatchNum);
        dest.writeLong(this.m_ulAddTime);
        dest.writeLong(this.m_ulUserID);
        dest.writeLong(this.nSubscribe);
    }

    protected ImsNewsAlert(Parcel in) {
        this.m_strBaseID = in.readString();
        this.m_ulAlertID = in.readLong();
        this.totalCount = in.readLong();
        this.m_strPlace = in.readString();
        this.m_strDepartment = in.readString();
        this.m_strProvince = in.readString();
        this.m_strCity = in.readString();
        this.m_strDistrict = in.readString();
        this.m_strType = in.readString();
        this.tags = in.readString();
        this.m_ulMatchNum = in.readLong();
        this.m_ulAddTime = in.readLong();
        this.m_ulUserID = in.readLong();
        this.nSubscribe = in.readLong();
    }

    public static final Creator<ImsNewsAlert> CREATOR = new Creator<ImsNewsAlert>() {
        @Override
        public ImsNewsAlert createFromParcel(Parcel source) {
            return new ImsNewsAlert(source);
        }

        @Override
        public ImsNewsAlert[] newArray(int size) {
            return new ImsNewsAlert[size];
        }
    };
}
