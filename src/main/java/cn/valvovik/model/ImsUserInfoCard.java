/*
 * Pairs a user record with company details and flattens both into one Parcel. The nested
 * ImsUserInfo is written with writeParcelable, which stores its class name before its fields. It
 * is read back with ImsUserInfo's class loader so that name can be resolved. The remaining fields
 * follow in a fixed order that the Parcel constructor repeats exactly.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImsUserInfoCard implements Parcelable {
    public ImsUserInfo imsUserInfo;
    public String company;
    public String position;
    /**
     * Stored and parcelled as a long; the code here gives no mapping of its values.
     */
    public long publics;     //单位是否公示
    public String companyAddress;
    public String industry;

    public ImsUserInfoCard() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null imsUserInfo is written as a null marker and comes back as null.
        dest.writeParcelable(this.imsUserInfo, flags);
        dest.writeString(this.company);
        dest.writeString(this.position);
        dest.writeLong(this.publics);
        dest.writeString(this.companyAddress);
        dest.writeString(this.industry);
    }

    protected ImsUserInfoCard(Parcel in) {
        // The class loader lets the stored class name resolve to ImsUserInfo, whose CREATOR then
        // reads the nested fields.
        this.imsUserInfo = in.readParcelable(ImsUserInfo.class.getClassLoader());
        this.company = in.readString();
        this.position = in.readString();
        this.publics = in.readLong();
        this.companyAddress = in.readString();
        this.industry = in.readString();
    }

    public static final Creator<ImsUserInfoCard> CREATOR = new Creator<ImsUserInfoCard>() {
        @Override
        public ImsUserInfoCard createFromParcel(Parcel source) {
            return new ImsUserInfoCard(source);
        }

        @Override
        public ImsUserInfoCard[] newArray(int size) {
            return new ImsUserInfoCard[size];
        }
    };
}
