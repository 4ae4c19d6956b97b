/*
 * Holds four evaluation counters read from CmdPacket attributes and lets Android carry them
 * between components as a Parcelable. parse turns a list of packet strings into one entity per
 * element, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 *@description 服务评价统计
 */

public class ServerEvaluationCountEntity implements Parcelable
{
    public long m_ulCountall;                                       // 评论总次数
    public long m_ulCountgood;                                      // 好评次数
    public long m_ulCountmiddle;                                    // 中评次数
    public long m_ulCountbad;                                       // 差评次数

    public ServerEvaluationCountEntity(CmdPacket rq)
    {
        // Each counter is read through GetAttribUL under a fixed attribute key; what a missing key
        // yields is decided by CmdPacket.
        m_ulCountall = rq.GetAttribUL("countall");
        m_ulCountgood = rq.GetAttribUL("countgood");
        m_ulCountmiddle = rq.GetAttribUL("countmiddle");
        m_ulCountbad = rq.GetAttribUL("countbad");
    }

    /**
     *@description 解析服务评价统计
     */
    public static List<ServerEvaluationCountEntity> parse(ArrayList array)
    {
        List<ServerEvaluationCountEntity>    list = new ArrayList<>();
        CmdPacket rq = null;

        // One entity is produced per element, in order. An empty input list yields an empty
        // result, and because the raw ArrayList is cast element by element, a non-String element
        // throws ClassCastException.
        for (int i = 0; i < array.size(); i++)
        {
            String szParam = (String) array.get(i);
            // A fresh CmdPacket is built for each element, so no packet is shared between
            // entities.
            rq = new CmdPacket();
            rq.SetString(szParam);
            ServerEvaluationCountEntity serverEvaluationCountEntity = new ServerEvaluationCountEntity(rq);
            list.add(serverEvaluationCountEntity);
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
        // The counters are written in a fixed order that the Parcel constructor reads back in the
        // same order; changing one side without the other shifts every value.
        dest.writeLong(m_ulCountall);
        dest.writeLong(m_ulCountgood);
        dest.writeLong(m_ulCountmiddle);
        dest.writeLong(m_ulCountbad);
    }

    protected ServerEvaluationCountEntity(Parcel in)
    {
        m_ulCountall = in.readLong();
        m_ulCountgood = in.readLong();
        m_ulCountmiddle = in.readLong();
        m_ulCountbad = in.readLong();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ServerEvaluationCountEntity> CREATOR = new Creator<ServerEvaluationCountEntity>()
    {
        @Override
        public ServerEvaluationCountEntity createFromParcel(Parcel in)
        {
            return new ServerEvaluationCountEntity(in);
        }

        @Override
        public ServerEvaluationCountEntity[] newArray(int size)
        {
            return new ServerEvaluationCountEntity[size];
        }
    };
}
