/*
 * Id and name pair made Parcelable by hand. The Parcel constructor reads the two strings in the
 * same order writeToParcel writes them, and CREATOR is the field Android looks up to rebuild the
 * object.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会场所属的会议
 */
public class ImsMeetings implements Parcelable {
    public String base_Id;
    public String base_Name;

    public ImsMeetings() {
    }

    protected ImsMeetings(Parcel in) {
        base_Id = in.readString();
        base_Name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order requires the same change in the Parcel constructor.
        dest.writeString(base_Id);
        dest.writeString(base_Name);
    }

    public static final Creator<ImsMeetings> CREATOR = new Creator<ImsMeetings>() {
        @Override
        public ImsMeetings createFromParcel(Parcel in) {
            return new ImsMeetings(in);
        }

        @Override
        public ImsMeetings[] newArray(int size) {
            return new ImsMeetings[size];
        }
    };
}
