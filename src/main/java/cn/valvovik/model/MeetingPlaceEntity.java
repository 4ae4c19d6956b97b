/*
 * Describes a meeting place that travels between Android components as a Parcel, carrying its
 * identifiers, name, a numeric oriID and a nested ImsMeetings object. writeToParcel and the Parcel
 * constructor handle the same six values in the same order.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetingPlaceEntity implements Parcelable {
    public String base_Id, base_CreateTime, meetingId, name;
    public int oriID;
    /**
     * Starts as an empty ImsMeetings, so an entity made with the no-argument constructor has a
     * non-null meeting; the Parcel constructor replaces it with the unparcelled one.
     */
    public ImsMeetings meeting = new ImsMeetings();

    public static final Creator<MeetingPlaceEntity> CREATOR = new Creator<MeetingPlaceEntity>() {
        @Override
        public MeetingPlaceEntity createFromParcel(Parcel in) {
            return new MeetingPlaceEntity(in);
        }

        @Override
        public MeetingPlaceEntity[] newArray(int size) {
            return new MeetingPlaceEntity[size];
        }
    };

    public MeetingPlaceEntity() {
    }

    protected MeetingPlaceEntity(Parcel in) {
        base_Id = in.readString();
        base_CreateTime = in.readString();
        meetingId = in.readString();
        name = in.readString();
        oriID = in.readInt();
        // The ImsMeetings class loader lets the Parcel locate the nested type when rebuilding it.
        meeting = in.readParcelable(ImsMeetings.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(base_Id);
        dest.writeString(base_CreateTime);
        dest.writeString(meetingId);
        dest.writeString(name);
        dest.writeInt(oriID);
        dest.writeParcelable(meeting, flags);
    }
}
