/*
 * Carries one wealth total as a double, built empty, from a CmdPacket's "sum" attribute, or from a
 * Parcel.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

public class MyWealthEntity implements Parcelable {
    /** 我的财富：sum */
    public double sum;

    public MyWealthEntity() {
    }

    public MyWealthEntity(CmdPacket pkt) {
        // Read with GetAttribDB as a floating-point value, unlike the long-valued attribute reads
        // used by the other packet models here.
        sum=pkt.GetAttribDB("sum");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(sum);
    }
    public static final Creator<MyWealthEntity> CREATOR = new Creator<MyWealthEntity>() {
        @Override
        public MyWealthEntity createFromParcel(Parcel in) {
            return new MyWealthEntity(in);
        }
        @Override
        public MyWealthEntity[] newArray(int size) {
            return new MyWealthEntity[size];
        }
    };

    /**
     * The parcel holds only this one double.
     */
    protected MyWealthEntity(Parcel in) {
        sum = in.readDouble();
    }
}
