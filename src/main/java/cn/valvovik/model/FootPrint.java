/*
 * Holds one footprint record and moves it between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an object through the
 * protected Parcel constructor, which reads them back in that same order. Coordinates are kept as
 * strings and the three int fields as primitives, so unset ints travel as 0. The public
 * no-argument constructor allows building an empty instance and filling it with setters.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

//数据model对象
public class FootPrint  implements Parcelable {
    private String week;

    private String base_Id;
    private String m_szAddress;
    private String m_szCreateTime;
    private String m_szImage;
    private String latitude;
    private String longitude;
    private String m_szRemark;
    private int status;
    private int userid;
    private int resign;
    private String m_szName;
    private String province;
    private String city;
    private String area;

    public int getResign() {
        return resign;
    }

    public void setResign(int resign) {
        this.resign = resign;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public String getM_szAddress() {
        return m_szAddress;
    }

    public void setM_szAddress(String m_szAddress) {
        this.m_szAddress = m_szAddress;
    }

    public String getM_szCreateTime() {
        return m_szCreateTime;
    }

    public void setM_szCreateTime(String m_szCreateTime) {
        this.m_szCreateTime = m_szCreateTime;
    }

    public String getM_szImage() {
        return m_szImage;
    }

    public void setM_szImage(String m_szImage) {
        this.m_szImage = m_szImage;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getM_szRemark() {
        return m_szRemark;
    }

    public void setM_szRemark(String m_szRemark) {
        this.m_szRemark = m_szRemark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getM_szName() {
        return m_szName;
    }

    public void setM_szName(String m_szName) {
        this.m_szName = m_szName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public FootPrint() {
    }
    /**
     * Parcel data is untyped and positional, so this write sequence (eight strings, three ints,
     * four strings) must match the reads in FootPrint(Parcel) exactly. A new field must go in at
     * the same position in both methods, or every later field reads a shifted value. The flags
     * argument i is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null and readString returns it as null, so unset string fields
        // survive the round trip.
        parcel.writeString(week);
        parcel.writeString(base_Id);
        parcel.writeString(m_szAddress);
        parcel.writeString(m_szCreateTime);
        parcel.writeString(m_szImage);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(m_szRemark);
        parcel.writeInt(status);
        parcel.writeInt(userid);
        parcel.writeInt(resign);
        parcel.writeString(m_szName);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(area);

    }
    /**
     * Android looks up this public static final field by the name CREATOR when unmarshalling, so
     * renaming or removing it breaks reading a FootPrint from a Parcel or an Intent extra.
     */
    public static final Creator<FootPrint> CREATOR = new Creator<FootPrint>() {
        @Override
        public FootPrint createFromParcel(Parcel parcel) {
            return new FootPrint(parcel);
        }

        @Override
        public FootPrint[] newArray(int i) {
            // Allocates an array of the requested size with every slot null.
            return new FootPrint[i];
        }
    };
    /**
     * 0 declares that the flattened data carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads the fields in the order writeToParcel wrote them. It is protected, so code outside
     * this package and its subclasses gets instances from a Parcel only through CREATOR.
     */
    protected FootPrint(Parcel in) {
        week = in.readString();
        base_Id = in.readString();
        m_szAddress = in.readString();
        m_szCreateTime = in.readString();
        m_szImage = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        m_szRemark = in.readString();
        status = in.readInt();
        userid = in.readInt();
        resign = in.readInt();
        m_szName = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();

    }

}
