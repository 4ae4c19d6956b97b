/*
 * Sign-in record with address, remark, time, image, user name, coordinates, province, city, area
 * and a resign flag. When built from a CmdPacket, only four of these are filled; the rest keep
 * null or 0 until set directly. parse converts raw packet strings one by one. The Parcel pair
 * carries all eleven fields in a fixed order that both sides must share.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class SignModel implements Parcelable {
    public String m_szAddress;//地址
    public String m_szRemark;//备注
    public String m_szCreateTime;
    public String m_szImage;//签到图片
    public String m_szName;//用户姓名

    public String latitude;
    public String longitude;
    public String province;//省
    public String city;//市
    public String area;//区
    public int resign;//是否允许重新签到

    /**
     * The time attribute key is createTime with a capital T, unlike the createtime key read by
     * ServerOrgZizhiEntity; name, coordinates, region fields and resign are not read here.
     */
    public SignModel(CmdPacket msg) {
        this.m_szAddress = msg.GetAttrib("address");
        this.m_szRemark = msg.GetAttrib("remark");
        this.m_szCreateTime = msg.GetAttrib("createTime");
        this.m_szImage = msg.GetAttrib("image");
    }

    /**
     * An empty input list gives an empty result; each element is cast to String before it is
     * parsed.
     */
    public static List<SignModel> parse(ArrayList listString) {
        List<SignModel> list = new ArrayList<>();
        for (int i = 0; i < listString.size(); i++) {
            String msgString = (String) listString.get(i);
            CmdPacket msg = new CmdPacket();
            msg.SetString(msgString);
            list.add(new SignModel(msg));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order differs from the field declarations: image comes first, then address, createtime
     * and remark. The Parcel constructor mirrors exactly this order, and resign ends it as an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_szImage);
        dest.writeString(this.m_szAddress);
        dest.writeString(this.m_szCreateTime);
        dest.writeString(this.m_szRemark);
        dest.writeString(this.m_szName);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeInt(this.resign);
    }

    protected SignModel(Parcel in) {
        this.m_szImage = in.readString();
        this.m_szAddress = in.readString();
        this.m_szCreateTime = in.readString();
        this.m_szRemark = in.readString();
        this.m_szName = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.area = in.readString();
        this.resign = in.readInt();
    }

    public static final Creator<SignModel> CREATOR = new Creator<SignModel>() {
        public SignModel createFromParcel(Parcel source) {
            return new SignModel(source);
        }

        public SignModel[] newArray(int size) {
            return new SignModel[size];
        }
    };
}
