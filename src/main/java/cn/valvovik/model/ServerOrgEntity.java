/*
 * Maps organization rows from CmdPacket attributes into public fields and moves the result between
 * Android components as a Parcelable, or through Java serialization. parse turns a list of raw
 * strings into entities through the packet constructor. writeToParcel and the Parcel constructor
 * must name fields in the same order, because the parcel stores values without names. The packet
 * fills only some fields and the parcel carries only some, so which fields hold data depends on
 * the path an instance took.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServerOrgEntity implements Parcelable, Serializable {

    public String exp_Brief;
    public String base_Id;
    public String org_ScopeBussiness;
    public String base_Name;
    public String baseName;
    public String image;
    public String org_LegalAdress;
    public long idCreator;
    public String m_nIsCollection;
    public double rate_Reputation;
    public String m_szAgencyid;
    public double latitude;
    public double longitude;

    public long createUser;

    public String spaceCase;
    public String servicekind;

    public String districtname;
    public String cityname;
    public String provincename;


    public String m_szMobile;
    public String rel_Id;
    public boolean isCheck = false;
    public String m_szTelephone;

    public String m_szProvince;
    public String m_szCity;


    public String m_szBrief;

    /**
     * Reads in writeToParcel order: seven strings, then m_szCity before m_szProvince, brief, two
     * longs, and so on up to spaceCase. servicekind, districtname, cityname and provincename are
     * not in the parcel and come back null.
     */
    protected ServerOrgEntity(Parcel in) {
        this.exp_Brief = in.readString();
        this.base_Id = in.readString();
        this.org_ScopeBussiness = in.readString();
        this.base_Name = in.readString();
        this.baseName = in.readString();
        this.image = in.readString();
        this.org_LegalAdress = in.readString();
        this.m_szCity = in.readString();
        this.m_szProvince = in.readString();
        this.m_szBrief = in.readString();
        this.idCreator = in.readLong();
        this.createUser = in.readLong();
        this.m_nIsCollection = in.readString();
        this.rate_Reputation = in.readDouble();
        this.m_szAgencyid = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.m_szMobile = in.readString();
        this.rel_Id = in.readString();
        // isCheck is sent as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        this.isCheck = in.readByte() != 0;
        this.m_szTelephone = in.readString();
        this.spaceCase = in.readString();

    }

    /**
     * Gives one entity per element, in order, and an empty list for empty input. Each element must
     * be a String, or the cast throws ClassCastException.
     */
    public static List<ServerOrgEntity> parse(ArrayList list) {
        List<ServerOrgEntity> aoOrder = new ArrayList<ServerOrgEntity>();
        for (int i = 0; i < list.size(); i++) {
            String aoString = (String) list.get(i);
            CmdPacket aoCmdPacket = new CmdPacket();
            aoCmdPacket.SetString(aoString);
            ServerOrgEntity aoCreate = new ServerOrgEntity(aoCmdPacket);
            aoOrder.add(aoCreate);
        }
        return aoOrder;
    }

    /**
     * base_Id comes from the "uid" key and base_Name from "agencyname", while m_szAgencyid holds
     * "agencyid". exp_Brief, createUser, rel_Id, spaceCase, servicekind and the three name fields
     * stay null or 0, and isCheck keeps its false initializer.
     */
    public ServerOrgEntity(CmdPacket orgPacket) {
        base_Id = orgPacket.GetAttrib("uid");//机构主键ID
        org_ScopeBussiness = orgPacket.GetAttrib("mainservice");//机构业务
        base_Name = orgPacket.GetAttrib("agencyname");//机构名称
        baseName = orgPacket.GetAttrib("companyname");//机构公司名称
        image = orgPacket.GetAttrib("image");//机构图片

        m_szProvince = orgPacket.GetAttrib("province");//省
        m_szCity = orgPacket.GetAttrib("city");//城市
        org_LegalAdress = orgPacket.GetAttrib("address");//地址
        m_szBrief = orgPacket.GetAttrib("brief");//简介
        // GetAttribUL supplies the long here, and GetAttribDB supplies the doubles for goodrate,
        // latitude and longitude.
        idCreator = orgPacket.GetAttribUL("userid");
        m_nIsCollection = orgPacket.GetAttrib("iscollection");//是否收藏
        rate_Reputation = orgPacket.GetAttribDB("goodrate");//好评率
        m_szAgencyid = orgPacket.GetAttrib("agencyid");//机构ID
        latitude = orgPacket.GetAttribDB("latitude");//纬度
        longitude = orgPacket.GetAttribDB("longitude");//经度
        m_szMobile = orgPacket.GetAttrib("mobile");//手机
        m_szTelephone = orgPacket.GetAttrib("telephone");//固定电话
    }

    /**
     * Leaves every field at its default: null, 0 or 0.0, with isCheck false.
     */
    public ServerOrgEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exp_Brief);
        dest.writeString(this.base_Id);
        dest.writeString(this.org_ScopeBussiness);
        dest.writeString(this.base_Name);
        dest.writeString(this.baseName);
        dest.writeString(this.image);
        dest.writeString(this.org_LegalAdress);
        dest.writeString(this.m_szCity);
        dest.writeString(this.m_szProvince);
        dest.writeString(this.m_szBrief);
        dest.writeLong(this.idCreator);
        dest.writeLong(this.createUser);
        dest.writeString(this.m_nIsCollection);
        dest.writeDouble(this.rate_Reputation);
        dest.writeString(this.m_szAgencyid);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.m_szMobile);
        dest.writeString(this.rel_Id);
        // Paired with the readByte check in the Parcel constructor.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.m_szTelephone);
        dest.writeString(this.spaceCase);

    }



    /**
     * Android uses this Creator to rebuild entities and arrays through the Parcel constructor.
     */
    public static final Creator<ServerOrgEntity> CREATOR = new Creator<ServerOrgEntity>() {
        @Override
        public ServerOrgEntity createFromParcel(Parcel source) {
            return new ServerOrgEntity(source);
        }

        @Override
        public ServerOrgEntity[] newArray(int size) {
            return new ServerOrgEntity[size];
        }
    };
}
