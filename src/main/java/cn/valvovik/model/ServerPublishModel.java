/*
 * Holds the six string fields of a service being published and carries them between Android
 * components as a Parcelable. It is built empty with the public constructor and filled by writing
 * the public fields directly. The Parcel constructor restores them in the order writeToParcel
 * writes them.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerPublishModel implements Parcelable {

    public String image;
    public String kindFirst;
    public String m_textDescribe ;
    public String m_textServerDescribe ;
    public String m_szPriceStr;
    public String kindSecond;

    public ServerPublishModel(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.kindFirst);
        dest.writeString(this.m_textDescribe);
        dest.writeString(this.m_textServerDescribe);
        dest.writeString(this.m_szPriceStr);
        dest.writeString(this.kindSecond);
    }

    /**
     * Positional read: swapping any two lines here or in writeToParcel would put values into the
     * wrong fields, for example the price string into the description.
     */
    protected ServerPublishModel(Parcel in) {
        this.image = in.readString();
        this.kindFirst = in.readString();
        this.m_textDescribe = in.readString();
        this.m_textServerDescribe = in.readString();
        this.m_szPriceStr = in.readString();
        this.kindSecond = in.readString();
    }

    public static final Parcelable.Creator<ServerPublishModel> CREATOR = new Parcelable.Creator<ServerPublishModel>() {
        public ServerPublishModel createFromParcel(Parcel source) {
            return new ServerPublishModel(source);
        }

        public ServerPublishModel[] newArray(int size) {
            return new ServerPublishModel[size];
        }
    };
}
