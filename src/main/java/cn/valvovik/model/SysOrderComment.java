/*
 * Order comment with a note and two long ratings, rank1 and rank2, passed between components as a
 * Parcelable. The parcel order is rank1, rank2, then note in both writeToParcel and the Parcel
 * constructor; changing one without the other would shift the values.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SysOrderComment  implements Parcelable {
    public String note;
    public long rank1;
    public long rank2;

    public SysOrderComment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rank1);
        dest.writeLong(this.rank2);
        dest.writeString(this.note);
    }

    protected SysOrderComment(Parcel in) {
        this.rank1 = in.readLong();
        this.rank2 = in.readLong();
        this.note = in.readString();
    }

    public static final Creator<SysOrderComment> CREATOR = new Creator<SysOrderComment>() {
        public SysOrderComment createFromParcel(Parcel source) {
            return new SysOrderComment(source);
        }

        public SysOrderComment[] newArray(int size) {
            return new SysOrderComment[size];
        }
    };
}
