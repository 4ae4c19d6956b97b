/*
 * Carries four score-related values as text, built either from a CmdPacket or from a Parcel. parse
 * loads each raw packet string into its own CmdPacket and passes it to the CmdPacket constructor,
 * keeping input order. writeToParcel and the Parcel constructor share one fixed field order.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class JiFenUpListEntity implements Parcelable {
    public String m_szReducescore;
    public String m_szAddscore;
    public String m_szLogincount;
    public String m_szSumScore;

    /**
     * All four values stay strings exactly as GetAttrib returns them; no number is parsed here, so
     * any arithmetic or formatting is left to callers.
     */
    public JiFenUpListEntity(CmdPacket cmdpack) {
        m_szReducescore = cmdpack.GetAttrib("reducescore");
        m_szAddscore    = cmdpack.GetAttrib("addscore");
        m_szLogincount  = cmdpack.GetAttrib("logincount");
        m_szSumScore    = cmdpack.GetAttrib("sumscore");
    }

    /**
     * Elements must be Strings or the cast throws ClassCastException; an empty list gives an empty
     * result, and a null list throws NullPointerException.
     */
    public static List<JiFenUpListEntity> parse(ArrayList cmdPackets) {
        List<JiFenUpListEntity> items = new ArrayList<JiFenUpListEntity>();
        for (int i = 0; i < cmdPackets.size(); i++) {
            String packet = (String) cmdPackets.get(i);
            CmdPacket cmdpacket = new CmdPacket();
            cmdpacket.SetString(packet);
            JiFenUpListEntity jifenuplist = new JiFenUpListEntity(cmdpacket);
            items.add(jifenuplist);
        }
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_szReducescore);
        dest.writeString(this.m_szAddscore);
        dest.writeString(this.m_szLogincount);
        dest.writeString(this.m_szSumScore);
    }

    protected JiFenUpListEntity(Parcel in) {
        this.m_szReducescore = in.readString();
        this.m_szAddscore = in.readString();
        this.m_szLogincount = in.readString();
        this.m_szSumScore = in.readString();
    }

    public static final Parcelable.Creator<JiFenUpListEntity> CREATOR = new Parcelable.Creator<JiFenUpListEntity>() {
        @Override
        public JiFenUpListEntity createFromParcel(Parcel source) {
            return new JiFenUpListEntity(source);
        }

        @Override
        public JiFenUpListEntity[] newArray(int size) {
            return new JiFenUpListEntity[size];
        }
    };
}
