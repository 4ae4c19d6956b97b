/*
 * Pairs a friend's phone number and name with an ImsUserInfo record and makes the three
 * parcelable. The constructor and the Parcel path set the same three fields, and the parcel order
 * is number, name, user info.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 好友数据类
 */
public class MobileFriendModel implements Parcelable {
    public String m_szName, m_szNumber;
    public ImsUserInfo m_szUserInfo;
    public static final Creator<MobileFriendModel> CREATOR = new Creator<MobileFriendModel>() {
        @Override
        public MobileFriendModel createFromParcel(Parcel in) {
            return new MobileFriendModel(in);
        }
        @Override
        public MobileFriendModel[] newArray(int size) {
            return new MobileFriendModel[size];
        }
    };

    /**
     * Argument order is number then name, the reverse of the field declaration; the user info
     * object is stored as given.
     */
    public MobileFriendModel(String szNumber, String szName, ImsUserInfo szUserInfo) {
        m_szNumber = szNumber;
        m_szName = szName;
        m_szUserInfo = szUserInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_szNumber);
        dest.writeString(m_szName);
        dest.writeParcelable(m_szUserInfo, flags);
    }

    protected MobileFriendModel(Parcel in) {
        m_szNumber = in.readString();
        m_szName = in.readString();
        m_szUserInfo = in.readParcelable(ImsUserInfo.class.getClassLoader());
    }
}
