/*
 * Represents one course-outline entry built from a CmdPacket or from a Parcel. parse converts a
 * list of packet strings into entries in input order, and the Parcel constructor reads title,
 * base_Id, id_Parent and id_Level in the order writeToParcel writes them.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程大纲
 */
public class MoocOutlineModel implements Parcelable {
    public String title, base_Id,id_Parent;
    public long id_Level;

    /**
     * Only name, moocid and levelId are read from the packet; id_Parent is not among them, so it
     * is parcelled with whatever value a caller has put in it.
     */
    public MoocOutlineModel(CmdPacket pkt) {
        title = pkt.GetAttrib("name");
        base_Id = pkt.GetAttrib("moocid");
        id_Level=pkt.GetAttribUL("levelId");

    }
    /**
     * Each element of L must be a String to survive the cast; an empty list gives an empty result.
     */
    public static List<MoocOutlineModel> parse(ArrayList L) {
        List<MoocOutlineModel> list = new ArrayList<>();
        for (int i = 0; i < L.size(); i++) {
            String str = (String) L.get(i);
            CmdPacket sub = new CmdPacket();
            sub.SetString(str);
            list.add(new MoocOutlineModel(sub));
        }
        return list;

    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(base_Id);
        dest.writeString(id_Parent);
        dest.writeLong(id_Level);
    }

    public static final Creator<MoocOutlineModel> CREATOR = new Creator<MoocOutlineModel>() {
        @Override
        public MoocOutlineModel createFromParcel(Parcel in) {
            return new MoocOutlineModel(in);
        }

        @Override
        public MoocOutlineModel[] newArray(int size) {
            return new MoocOutlineModel[size];
        }
    };

    protected MoocOutlineModel(Parcel in) {
        title = in.readString();
        base_Id = in.readString();
        id_Parent=in.readString();
        id_Level=in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
