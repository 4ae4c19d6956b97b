/*
 * Holds one to-do entry that is built either from a CmdPacket reply, by reading named attributes
 * into fields, or from a Parcel. writeToParcel and the Parcel constructor must move the fields in
 * exactly the same order, or entries passed between components come back scrambled. parse turns a
 * list of serialized packet strings into models by loading each string into a fresh CmdPacket.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办
 */

public class ToDoModel implements Parcelable {
    public long m_ulUID;           // 唯一id
    public long m_ulUserId;
    public long fromuid;
    public long m_ulToId;
    public long m_ulGroupId;
    public int type;
    public String title;
    public String message;
    public String data;
    public String m_szFromUserName;//来自谁
    public long time;//时间
    public long m_nStatus;       // 状态
    public long m_ulUserHeader = 0;
    public long m_ulHeaderPhoto = 0;        // 头像
    public String m_szRemark;           // 预留字段

    /**
     * Not read by the CmdPacket constructor, so it stays null unless set directly or restored from
     * a Parcel; the same holds for headerphoto.
     */
    public String nickname;

    public String headerphoto;

    public String linkurl;

    public ToDoModel()
    {

    }

    public ToDoModel(CmdPacket reply)
    {
        this.m_ulUID = reply.GetAttribUL("uid");
        // Both m_ulUserId and m_ulToId are taken from the same "touid" attribute, so they always
        // match after this constructor.
        this.m_ulUserId = reply.GetAttribUL("touid");
        this.fromuid = reply.GetAttribUL("fromuid");
        this.m_ulToId = reply.GetAttribUL("touid");
        this.m_ulGroupId = reply.GetAttribUL("groupid");
        this.type = reply.GetAttribUS("type");
        this.title = reply.GetAttrib("title");
        this.message = reply.GetAttrib("msg");
        this.data = reply.GetAttrib("data");
        this.m_szFromUserName = reply.GetAttrib("fromusername");
        this.time = reply.GetAttribUL("time");
        // The status value comes from the packet's "result" attribute, not from an attribute named
        // status.
        this.m_nStatus = reply.GetAttribUL("result");       // 状态
        this.m_ulUserHeader = reply.GetAttribUL("userheader");
        this.m_ulHeaderPhoto = reply.GetAttribUL("headerphoto");        // 头像
        this.m_szRemark = reply.GetAttrib("remark");           // 预留字段
        this.linkurl = reply.GetAttrib("linkurl");
    }
    /**
     * The read order is title, then m_szFromUserName, then message, which differs from the
     * declaration order but matches writeToParcel.
     */
    protected ToDoModel(Parcel in) {
        m_ulUID = in.readLong();
        m_ulUserId = in.readLong();
        fromuid = in.readLong();
        m_ulToId = in.readLong();
        m_ulGroupId = in.readLong();
        type = in.readInt();
        title = in.readString();
        m_szFromUserName = in.readString();
        message = in.readString();
        data = in.readString();
        time = in.readLong();
        m_nStatus = in.readLong();
        m_ulUserHeader = in.readLong();
        m_ulHeaderPhoto = in.readLong();
        m_szRemark = in.readString();
        nickname = in.readString();
        headerphoto = in.readString();
        linkurl = in.readString();
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.m_ulUID);
        dest.writeLong(this.m_ulUserId);
        dest.writeLong(this.fromuid);
        dest.writeLong(this.m_ulToId);
        dest.writeLong(this.m_ulGroupId);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.m_szFromUserName);
        dest.writeString(this.message);
        dest.writeString(this.data);
        dest.writeLong(this.time);
        dest.writeLong(this.m_nStatus);
        dest.writeLong(this.m_ulUserHeader);
        dest.writeLong(this.m_ulHeaderPhoto);
        dest.writeString(this.m_szRemark);
        dest.writeString(this.nickname);
        dest.writeString(this.headerphoto);
        dest.writeString(this.linkurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ToDoModel> CREATOR = new Creator<ToDoModel>() {
        @Override
        public ToDoModel createFromParcel(Parcel in) {
            return new ToDoModel(in);
        }

        @Override
        public ToDoModel[] newArray(int size) {
            return new ToDoModel[size];
        }
    };
    /**
     * Each element is cast to String, so a non-String element throws ClassCastException. An empty
     * input gives an empty list, and the result keeps the input order.
     */
    public static List<ToDoModel> parse(ArrayList modelStrs)
    {
        List<ToDoModel> nModelGroup = new ArrayList<>();
        for (int i = 0; i < modelStrs.size(); i++) {
            String modelStr = (String) modelStrs.get(i);
            CmdPacket cmd = new CmdPacket();
            cmd.SetString(modelStr);
            ToDoModel model = new ToDoModel(cmd);
            nModelGroup.add(model);
        }
        return nModelGroup;
    }
}
