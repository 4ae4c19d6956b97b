/*
 * Carries one meeting announcement as twenty public string fields, from type and name through
 * location, times, organisers, ticket details and contacts to the content body. Callers fill
 * instances through the public fields, and Parcelable support lets them be passed between Android
 * components. Fields are written and read in one fixed order, so writeToParcel and the Parcel
 * constructor must change together.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议公告数据
 */
public class MeetingPostListEntity implements Parcelable {
    /**
     * Every value, including start and end times, ticket price and the number field, is kept as
     * text; nothing here parses or checks it.
     */
    public String m_szType, m_szName, m_szLocation, m_szSpecific_location,
            m_szPoster, m_szStarttime, m_szEndtime, m_szHost,
            m_szUndertake, m_szSignup_telephone, m_szIsopen,
            m_szIsshow, m_szNumber, m_szTicketname, m_szTiketprice,
            m_szSelltikettime, m_szSignup_endtime, m_szNotice_telephone, m_szEmail, m_szMeetingcontent;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the wire order: the Parcel constructor reads the same twenty strings
        // in this sequence, and one extra or missing write would shift every later field.
        dest.writeString(m_szType);
        dest.writeString(m_szName);
        dest.writeString(m_szLocation);
        dest.writeString(m_szSpecific_location);
        dest.writeString(m_szPoster);
        dest.writeString(m_szStarttime);
        dest.writeString(m_szEndtime);
        dest.writeString(m_szHost);
        dest.writeString(m_szUndertake);
        dest.writeString(m_szSignup_telephone);
        dest.writeString(m_szIsopen);
        dest.writeString(m_szIsshow);
        dest.writeString(m_szNumber);
        dest.writeString(m_szTicketname);
        dest.writeString(m_szTiketprice);
        dest.writeString(m_szSelltikettime);
        dest.writeString(m_szSignup_endtime);
        dest.writeString(m_szNotice_telephone);
        dest.writeString(m_szEmail);
        dest.writeString(m_szMeetingcontent);
    }

    public static final Creator<MeetingPostListEntity> CREATOR = new Creator<MeetingPostListEntity>() {
        @Override
        public MeetingPostListEntity createFromParcel(Parcel in) {
            return new MeetingPostListEntity(in);
        }

        @Override
        public MeetingPostListEntity[] newArray(int size) {
            return new MeetingPostListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves all fields null for callers to fill directly.
     */
    public MeetingPostListEntity() {
    }

    /**
     * Mirrors writeToParcel field for field.
     */
    protected MeetingPostListEntity(Parcel in) {
        m_szType = in.readString();
        m_szName = in.readString();
        m_szLocation = in.readString();
        m_szSpecific_location = in.readString();
        m_szPoster = in.readString();
        m_szStarttime = in.readString();
        m_szEndtime = in.readString();
        m_szHost = in.readString();
        m_szUndertake = in.readString();
        m_szSignup_telephone = in.readString();
        m_szIsopen = in.readString();
        m_szIsshow = in.readString();
        m_szNumber = in.readString();
        m_szTicketname = in.readString();
        m_szTiketprice = in.readString();
        m_szSelltikettime = in.readString();
        m_szSignup_endtime = in.readString();
        m_szNotice_telephone = in.readString();
        m_szEmail = in.readString();
        m_szMeetingcontent = in.readString();
    }
}
