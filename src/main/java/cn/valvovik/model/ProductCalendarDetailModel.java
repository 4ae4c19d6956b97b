/*
 * Holds one project-calendar detail response: a Projectcalendar record, a list of related policy
 * items (ImsNews), a list of Relatedread items, and a ret string beside them. Each of the three
 * Parcelable types writes its fields in a fixed order and reads them back in that same order,
 * through a constructor that takes a Parcel and is reached via its CREATOR. The outer
 * writeToParcel nests the record with writeParcelable and the lists with writeTypedList. The outer
 * Parcel constructor must therefore read the record first, then the ImsNews list, then the
 * Relatedread list.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class ProductCalendarDetailModel implements Parcelable{

    public String ret;
    public Projectcalendar projectcalendar;
    /**
     * Related policy items are parcelled through ImsNews.CREATOR, so ImsNews has to stay
     * Parcelable with a static CREATOR for the outer constructor to compile and run.
     */
    public List<ImsNews> relatedpolicy;
    public List<Relatedread> relatedread;

    /**
     * Calendar entry for a project. Its parcel form is the forty-two String and int fields
     * declared from applyUrl through Place, each read and written at the same position.
     */
    public static class Projectcalendar implements Parcelable{

        public String applyUrl;
        public String areaId;
        public String base_CreateTime;
        public String base_Id;
        public String cityId;
        public String competentDepartment;
        public String finally_Apply_Time;
        public String financeMeasure;
        public String huiQiBType;
        public String huiQiSType;
        public int id;
        public int m_nIsCollection;
        public String instructions;
        public int leftDay;
        public String logicDesc;
        public String logicRelation;
        public String money;
        public int pageViews;
        public int parentId;
        public String place_id;
        public String projectType;
        public String provinceId;
        public String quarter;
        public String recycle_Time;
        public String sName;
        public String source;
        public String statusText;
        public int styleId;
        public String supportMethod;
        public String systemType;
        public String type;
        public String user_Id;
        public String projectTypes;
        public String province;
        public String crity;
        public String area;
        public String zc_coreId;
        public String zcpMethod;
        public String projectTypeName;
        public String provinceName;
        public String cityName;
        public String Place;

        public Date applyDate;
        public Date base_UpdateTime;
        public String endTime;
        public String startTime;

        /**
         * Rebuilds an entry from a parcel positioned at data written by writeToParcel. readString
         * and readInt consume values purely by position, so adding, dropping or moving a line here
         * without the same change in writeToParcel shifts every later field. For example, it could
         * read a String where an int was written.
         */
        protected Projectcalendar(Parcel in) {
            applyUrl = in.readString();
            areaId = in.readString();
            base_CreateTime = in.readString();
            base_Id = in.readString();
            cityId = in.readString();
            competentDepartment = in.readString();
            finally_Apply_Time = in.readString();
            financeMeasure = in.readString();
            huiQiBType = in.readString();
            huiQiSType = in.readString();
            // id, m_nIsCollection, leftDay, pageViews, parentId and styleId are the int slots, and
            // each must stay paired with a writeInt at the same position.
            id = in.readInt();
            m_nIsCollection = in.readInt();
            instructions = in.readString();
            leftDay = in.readInt();
            logicDesc = in.readString();
            logicRelation = in.readString();
            money = in.readString();
            pageViews = in.readInt();
            parentId = in.readInt();
            place_id = in.readString();
            projectType = in.readString();
            provinceId = in.readString();
            quarter = in.readString();
            recycle_Time = in.readString();
            sName = in.readString();
            source = in.readString();
            statusText = in.readString();
            styleId = in.readInt();
            supportMethod = in.readString();
            systemType = in.readString();
            type = in.readString();
            user_Id = in.readString();
            projectTypes = in.readString();
            province = in.readString();
            crity = in.readString();
            area = in.readString();
            zc_coreId = in.readString();
            zcpMethod = in.readString();
            projectTypeName = in.readString();
            provinceName = in.readString();
            cityName = in.readString();
            Place = in.readString();

        }

        /**
         * Writes the forty-two fields in the order the Parcel constructor reads them. flags is not
         * used because nothing nested is written here. A null String is stored as a null marker
         * and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(applyUrl);
            dest.writeString(areaId);
            dest.writeString(base_CreateTime);
            dest.writeString(base_Id);
            dest.writeString(cityId);
            dest.writeString(competentDepartment);
            dest.writeString(finally_Apply_Time);
            dest.writeString(financeMeasure);
            dest.writeString(huiQiBType);
            dest.writeString(huiQiSType);
            dest.writeInt(id);
            dest.writeInt(m_nIsCollection);
            dest.writeString(instructions);
            dest.writeInt(leftDay);
            dest.writeString(logicDesc);
            dest.writeString(logicRelation);
            dest.writeString(money);
            dest.writeInt(pageViews);
            dest.writeInt(parentId);
            dest.writeString(place_id);
            dest.writeString(projectType);
            dest.writeString(provinceId);
            dest.writeString(quarter);
            dest.writeString(recycle_Time);
            dest.writeString(sName);
            dest.writeString(source);
            dest.writeString(statusText);
            dest.writeInt(styleId);
            dest.writeString(supportMethod);
            dest.writeString(systemType);
            dest.writeString(type);
            dest.writeString(user_Id);
            dest.writeString(projectTypes);
            dest.writeString(province);
            dest.writeString(crity);
            dest.writeString(area);
            dest.writeString(zc_coreId);
            dest.writeString(zcpMethod);
            dest.writeString(projectTypeName);
            dest.writeString(provinceName);
            dest.writeString(cityName);
            dest.writeString(Place);

        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this static field by name when unparcelling, as readParcelable does in the
         * outer constructor. newArray sizes typed arrays of entries.
         */
        public static final Creator<Projectcalendar> CREATOR = new Creator<Projectcalendar>() {
            @Override
            public Projectcalendar createFromParcel(Parcel in) {
                return new Projectcalendar(in);
            }

            @Override
            public Projectcalendar[] newArray(int size) {
                return new Projectcalendar[size];
            }
        };
    }

    /**
     * Related-read item.
     */
    public static class Relatedread implements Parcelable{

        /**
         * The two dates travel through Java serialization via writeSerializable rather than as
         * primitive values.
         */
        public Date base_CreateTime;
        public Date base_UpdateTime;
        public int m_nIsCollection;
        public String source;
        public String policyTitle;
        public String base_Id;
        public String base_Note;
        public String read_Content;
        public String read_PicUrl;
        public String read_Title;
        public String read_Url;
        public int read_ViewCount;
        public String read_Policy;
        public int policy_OriginId;

        /**
         * Reads an int, eight strings, an int, a string, an int and the two dates. This is the same
         * order writeToParcel uses, and the two must change together.
         */
        public Relatedread(Parcel in) {
            m_nIsCollection = in.readInt();
            source = in.readString();
            policyTitle = in.readString();
            base_Id = in.readString();
            base_Note = in.readString();
            read_Content = in.readString();
            read_PicUrl = in.readString();
            read_Title = in.readString();
            read_Url = in.readString();
            read_ViewCount = in.readInt();
            read_Policy = in.readString();
            policy_OriginId = in.readInt();
            // readSerializable yields a Serializable that is cast back to Date. A null date
            // written by writeSerializable comes back as null.
            base_CreateTime = (Date) in.readSerializable();
            base_UpdateTime = (Date) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(m_nIsCollection);
            dest.writeString(source);
            dest.writeString(policyTitle);
            dest.writeString(base_Id);
            dest.writeString(base_Note);
            dest.writeString(read_Content);
            dest.writeString(read_PicUrl);
            dest.writeString(read_Title);
            dest.writeString(read_Url);
            dest.writeInt(read_ViewCount);
            dest.writeString(read_Policy);
            dest.writeInt(policy_OriginId);
            dest.writeSerializable(base_CreateTime);
            dest.writeSerializable(base_UpdateTime);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets callers build an item and set its public fields directly; parcel data arrives only
         * through the Parcel constructor.
         */
        public Relatedread() {
        }

        /**
         * createTypedArrayList in the outer constructor calls createFromParcel once for each list
         * element.
         */
        public static final Creator<Relatedread> CREATOR = new Creator<Relatedread>() {
            @Override
            public Relatedread createFromParcel(Parcel in) {
                return new Relatedread(in);
            }

            @Override
            public Relatedread[] newArray(int size) {
                return new Relatedread[size];
            }
        };
    }

    public ProductCalendarDetailModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the record, then the ImsNews list, then the Relatedread list. writeParcelable stores
     * the class name before the content and accepts a null record. writeTypedList stores the
     * element count first, or -1 for a null list, then each element without its class name.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(projectcalendar, flags);
        out.writeTypedList(relatedpolicy);
        out.writeTypedList(relatedread);
    }

    /**
     * Must read in the write order. The class loader lets readParcelable resolve Projectcalendar
     * from the stored class name. createTypedArrayList returns null when the stored count is -1,
     * so a list written as null stays null.
     */
    protected ProductCalendarDetailModel(Parcel in) {
        projectcalendar = in.readParcelable(Projectcalendar.class.getClassLoader());
        relatedpolicy = in.createTypedArrayList(ImsNews.CREATOR);
        relatedread = in.createTypedArrayList(Relatedread.CREATOR);
    }

    /**
     * Used when a whole response is passed in an Intent or Bundle and unparcelled by the
     * framework.
     */
    public static final Creator<ProductCalendarDetailModel> CREATOR = new Creator<ProductCalendarDetailModel>() {
        @Override
        public ProductCalendarDetailModel createFromParcel(Parcel source) {
            return new ProductCalendarDetailModel(source);
        }

        @Override
        public ProductCalendarDetailModel[] newArray(int size) {
            return new ProductCalendarDetailModel[size];
        }
    };
}
