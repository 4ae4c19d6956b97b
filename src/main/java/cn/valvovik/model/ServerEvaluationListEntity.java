/*
 * Holds one service evaluation row, filled from CmdPacket attributes, and makes it a Parcelable
 * for passing between Android components. parse maps each string in a list to its own packet and
 * entity. The Parcel write and read sides list all thirteen fields in one shared order, which
 * differs from the order in which the packet constructor reads them.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 *@description 服务评价列表
 */

public class ServerEvaluationListEntity implements Parcelable
{

    public String m_szUid;                 //  唯一编号
    public long m_ulUserid;                         //  用户id
    public String m_szServiceid;           //  服务单id
    public String m_szOrderid;             //  订单Id
    /**
     * The three rating fields are longs read with GetAttribUL, so an absent rating arrives as
     * whatever CmdPacket returns for a missing key.
     */
    public long m_ulMerit;                          //  服务功效
    public long m_ulAttitude;                       //  服务态度
    public long m_ulQuality;                        //  服务质量
    /**
     * Despite its sz prefix, this field is a double, read with GetAttribDB and parcelled with
     * writeDouble and readDouble.
     */
    public double m_szGoodrate;                 //  好评度
    public String m_szEvaluationcontent;           //  评论内容
    public long m_ulCreatetime;                  //  创建时间
    public long m_ulUpdatetime;                  //  更新时间
    public String m_szUsername;                   //  用户名
    public long m_ulEvaluationcreatetime;                   //  评论日期

    public ServerEvaluationListEntity(CmdPacket rq)
    {
        // Attributes are read by name, so the order of these assignments has no effect; only the
        // keys must match what the packet carries.
        m_szUid = rq.GetAttrib("uid");
        m_ulCreatetime = rq.GetAttribUL("createtime");
        m_ulUpdatetime = rq.GetAttribUL("updatetime");
        m_ulUserid = rq.GetAttribUL("userid");
        m_szServiceid = rq.GetAttrib("serviceid");
        m_szOrderid = rq.GetAttrib("orderid");
        m_ulMerit = rq.GetAttribUL("merit");
        m_ulAttitude = rq.GetAttribUL("attitude");
        m_ulQuality = rq.GetAttribUL("quality");
        m_szGoodrate = rq.GetAttribDB("goodrate");
        m_szEvaluationcontent = rq.GetAttrib("evaluationcontent");
        m_szUsername = rq.GetAttrib("username");
        m_ulEvaluationcreatetime = rq.GetAttribUL("evaluationcreatetime");
    }

    /**
     *@description 评价列表
     *@param array 服务评价对象
     */
    public static List<ServerEvaluationListEntity> parse(ArrayList array)
    {
        List<ServerEvaluationListEntity>    list = new ArrayList<>();
        CmdPacket rq = null;

        // This is the same per-element loop as in the count entity. An empty list gives an empty
        // result, and each element must be a String or the cast throws ClassCastException.
        for (int i = 0; i < array.size(); i++)
        {
            String szParam = (String) array.get(i);
            // A new packet per element keeps each entity tied to its own source string.
            rq = new CmdPacket();
            rq.SetString(szParam);
            ServerEvaluationListEntity serverEvaluationListEntity = new ServerEvaluationListEntity(rq);
            list.add(serverEvaluationListEntity);
        }

        return list;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in the Parcel constructor exactly. For
        // example, swapping the two time fields on one side only would silently exchange
        // createtime and updatetime after the round trip.
        dest.writeString(m_szUid);
        dest.writeLong(m_ulUserid);
        dest.writeString(m_szServiceid);
        dest.writeString(m_szOrderid);
        dest.writeLong(m_ulMerit);
        dest.writeLong(m_ulAttitude);
        dest.writeLong(m_ulQuality);
        dest.writeDouble(m_szGoodrate);
        dest.writeString(m_szEvaluationcontent);
        dest.writeLong(m_ulCreatetime);
        dest.writeLong(m_ulUpdatetime);
        dest.writeString(m_szUsername);
        dest.writeLong(m_ulEvaluationcreatetime);
    }

    protected ServerEvaluationListEntity(Parcel in)
    {
        // Reads the fields back in the same thirteen-step order used by writeToParcel. The strings
        // use readString, so null values written earlier come back as null.
        m_szUid = in.readString();
        m_ulUserid = in.readLong();
        m_szServiceid = in.readString();
        m_szOrderid = in.readString();
        m_ulMerit = in.readLong();
        m_ulAttitude = in.readLong();
        m_ulQuality = in.readLong();
        m_szGoodrate = in.readDouble();
        m_szEvaluationcontent = in.readString();
        m_ulCreatetime = in.readLong();
        m_ulUpdatetime = in.readLong();
        m_szUsername = in.readString();
        m_ulEvaluationcreatetime = in.readLong();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ServerEvaluationListEntity> CREATOR = new Creator<ServerEvaluationListEntity>()
    {
        @Override
        public ServerEvaluationListEntity createFromParcel(Parcel in)
        {
            return new ServerEvaluationListEntity(in);
        }

        @Override
        public ServerEvaluationListEntity[] newArray(int size)
        {
            return new ServerEvaluationListEntity[size];
        }
    };
}
