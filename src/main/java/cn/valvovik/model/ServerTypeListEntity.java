/*
 * Service type node for publishing, holding child nodes in m_ListSub, built from a CmdPacket, from
 * a Parcel, or empty. parse makes one node per raw packet string but never fills m_ListSub, so
 * callers add children themselves. writeToParcel and the Parcel constructor share one positional
 * order: the isSelect byte, five strings, the m_szIsSelect byte, then the child list, which is
 * written recursively.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布服务类型
 */
public class ServerTypeListEntity  implements Parcelable {
    public String base_Id;
    public String base_CreateTime;
    public String base_Name;
    public String m_szUseridTemp;
    public String base_ParentId;
    public boolean m_szIsSelect = false;

    public ServerTypeListEntity() {
    }

    protected ServerTypeListEntity(Parcel in) {
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        this.isSelect = in.readByte() != 0;
        base_Id = in.readString();
        base_CreateTime = in.readString();
        base_Name = in.readString();
        m_szUseridTemp = in.readString();
        base_ParentId = in.readString();
        m_szIsSelect = in.readByte() != 0;
        // Children are read with this class's own CREATOR, so each child restores its own subtree;
        // the empty list from the field initializer is replaced here.
        m_ListSub = in.createTypedArrayList(ServerTypeListEntity.CREATOR);
    }

    public static final Creator<ServerTypeListEntity> CREATOR = new Creator<ServerTypeListEntity>() {
        @Override
        public ServerTypeListEntity createFromParcel(Parcel in) {
            return new ServerTypeListEntity(in);
        }

        @Override
        public ServerTypeListEntity[] newArray(int size) {
            return new ServerTypeListEntity[size];
        }
    };

    public boolean isSelect;

    public ArrayList<ServerTypeListEntity> m_ListSub = new ArrayList<>();


    /**
     * Maps uid to base_Id and parentid to base_ParentId; m_szUseridTemp and both selection flags
     * keep their defaults.
     */
    public ServerTypeListEntity(CmdPacket msg) {
        this.base_Id = msg.GetAttrib("uid");
        this.base_CreateTime = msg.GetAttrib("createtime");
        this.base_Name = msg.GetAttrib("name");
        this.base_ParentId = msg.GetAttrib("parentid");
    }

    public static List<ServerTypeListEntity> parse(ArrayList listString) {
        List<ServerTypeListEntity> list = new ArrayList<>();
        for (int i = 0; i < listString.size(); i++) {
            String msgString = (String) listString.get(i);
            CmdPacket msg = new CmdPacket();
            msg.SetString(msgString);
            list.add(new ServerTypeListEntity(msg));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.base_Id);
        dest.writeString(this.base_CreateTime);
        dest.writeString(this.base_Name);
        dest.writeString(this.m_szUseridTemp);
        dest.writeString(this.base_ParentId);
        dest.writeByte(this.m_szIsSelect ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.m_ListSub);
    }
}
