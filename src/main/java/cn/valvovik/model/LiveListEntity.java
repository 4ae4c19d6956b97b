/*
 * Models one live-broadcast list item that can be built from a CmdPacket's named attributes or
 * from an Android Parcel, and written back to a Parcel so it can pass between components. parse
 * turns a list of packet strings into entities by loading each string into a fresh CmdPacket and
 * reading its attributes. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, so any added field has to go into both at the same position.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class LiveListEntity implements Parcelable {
    //m_intIsReservation 是否预约, m_intIsEnd 是否已结束
    //m_szResidueTime 预约：距离开始时间 在线：距离结束时间 结束：0
    public String m_szContent, m_szReNum, m_szLiveUrl, m_szChatRoomId, m_szTitlt, m_szPic;
    /**
     * Boxed Long filled from a numeric attribute; writeToParcel unboxes it through writeLong, so
     * it must hold a value when the entity is written.
     */
    public Long  m_szId;
    public int m_intIsReservation, m_intIsEnd,m_szIsZh,m_intStatus;
    public long m_szResidueTime;

    public static final Parcelable.Creator<LiveListEntity> CREATOR = new Parcelable.Creator<LiveListEntity>() {
        @Override
        public LiveListEntity createFromParcel(Parcel in) {
            return new LiveListEntity(in);
        }

        @Override
        public LiveListEntity[] newArray(int size) {
            return new LiveListEntity[size];
        }
    };

    public LiveListEntity(CmdPacket pkt) {
        // Numeric attributes come back as long; isReservation, isend, isZh and status are narrowed
        // to int, which keeps only the low 32 bits, while time is stored as a full long.
        m_intIsReservation = (int) pkt.GetAttribUL("isReservation");
        m_intIsEnd = (int) pkt.GetAttribUL("isend");
        m_szResidueTime = pkt.GetAttribUL("time");
        m_szContent = pkt.GetAttrib("content");
        m_szId = pkt.GetAttribUL("id");
        m_szReNum = pkt.GetAttrib("reservationNum");
        m_szLiveUrl = pkt.GetAttrib("liveUrl");
        m_szChatRoomId = pkt.GetAttrib("chatroom");
        m_szTitlt = pkt.GetAttrib("title");
        m_szPic = pkt.GetAttrib("pic");
        m_szIsZh = (int) pkt.GetAttribUL("isZh");
        m_intStatus=(int)pkt.GetAttribUL("status");

    }

    /**
     * Each element of L is cast to String, so a non-string element throws ClassCastException; an
     * empty list yields an empty result, and output order follows input order.
     */
    public static List<LiveListEntity> parse(ArrayList L) {
        List<LiveListEntity> list = new ArrayList<>();
        for (int i = 0; i < L.size(); i++) {

            String str = (String) L.get(i);

            CmdPacket sub = new CmdPacket();

            sub.SetString(str);

            list.add(new LiveListEntity(sub));

        }
        return list;

    }

    protected LiveListEntity(Parcel in) {
        m_intIsReservation = in.readInt();
        m_intIsEnd = in.readInt();
        m_szResidueTime = in.readLong();
        m_szContent = in.readString();
        m_szId = in.readLong();
        m_szReNum = in.readString();
        m_szLiveUrl = in.readString();
        m_szChatRoomId = in.readString();
        m_szTitlt = in.readString();
        m_szPic = in.readString();
        // Status is read before isZh, mirroring writeToParcel; swapping either side alone would
        // silently exchange the two values.
        m_intStatus=in.readInt();
        m_szIsZh=in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(m_intIsReservation);
        dest.writeInt(m_intIsEnd);
        dest.writeLong(m_szResidueTime);
        dest.writeString(m_szContent);
        dest.writeLong(m_szId);
        dest.writeString(m_szReNum);
        dest.writeString(m_szLiveUrl);
        dest.writeString(m_szChatRoomId);
        dest.writeString(m_szTitlt);
        dest.writeString(m_szPic);
        dest.writeInt(m_intStatus);
        dest.writeInt(m_szIsZh);
    }
}
