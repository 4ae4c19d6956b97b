/*
 * Carries one demand record as a mutable Serializable bean: contact strings, a double price, text
 * timestamps, int creator and audit values, and a code-type object. The location is held twice,
 * once as three plain strings and once as three nested area objects, and nothing here links the
 * two forms, so callers who read both must set both. The nested classes are static and each
 * implements Serializable, so a fully populated object graph can pass through Java serialization
 * without a NotSerializableException. No setter checks, converts or copies its argument; each one
 * only stores it.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM computes one from each
 * class's shape. Adding, removing or retyping a field changes that value, and bytes serialized
 * before the change then fail to read back with InvalidClassException.
 */
public class FWDemandEntity  implements  Serializable {
    /**
     * Kept as text, separate from the numeric price field; nothing in this class converts or
     * relates the two.
     */
    private String type_Price;
    private String type_First;//第一关注度
    private String base_Id;//招标ID
    /**
     * A primitive double, so a record whose price was never set reads 0.0, not null, and cannot be
     * told apart from one set to zero.
     */
    private double price;//预估金额
    private String contactUser;//联系人
    private String contactTel;//联系电话
    private String email;//联系邮箱
    private String detail;//招标详情
    /**
     * Create and update times are plain strings; no format is enforced or parsed here, so
     * comparing or ordering them depends on the format the producer wrote.
     */
    private String base_CreateTime;//默认(本地)创建时间
    private String base_UpdateTime;//默认(本地)更新时间
    private String base_Name;//备注名称
    /**
     * These three strings are stored independently of the sysArea objects below; setting one never
     * updates the other.
     */
    private String province;//项目省份
    private String city;//项目城市
    private String district;//项目县/区
    /**
     * Each area object is null until its setter runs, so callers must check for null before
     * reading its fields.
     */
    private SysAreaProvinceBean sysAreaProvince;
    private SysAreaCityBean sysAreaCity;
    private SysAreaDistrictBean sysAreaDistrict;
    /**
     * Null until setSysCodeType is called, like the area objects.
     */
    private SysCodeTypeBean sysCodeType;
    /**
     * These int fields read 0 when never set, so a 0 does not show on its own whether a value was
     * supplied.
     */
    private int create_User;//创建人
    private int audit_Status;//审核状态
    private int audit_Id;//审核ID
    /**
     * Kept as text, unlike the int audit fields, with no format check.
     */
    private String audit_Time;//审核时间
    /**
     * An int rather than a boolean, so any value can be stored; this class gives no meaning to
     * particular values.
     */
    private int isCollection;

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Returns null until setBase_Id is called; this class never generates an id.
     */
    public String getBase_Id() {
        return base_Id;
    }

    /**
     * Accepts null or a repeated id; uniqueness is not checked here.
     */
    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public String getBase_Name() {
        return base_Name;
    }

    public void setBase_Name(String base_Name) {
        this.base_Name = base_Name;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The value is stored unchecked, so negative, NaN or infinite amounts are kept as given.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public String getContactUser() {
        return contactUser;
    }

    public void setContactUser(String contactUser) {
        this.contactUser = contactUser;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Contact fields are stored as given; no format check is applied to the email or telephone
     * strings.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * No length limit or trimming is applied to the detail text.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBase_CreateTime() {
        return base_CreateTime;
    }

    /**
     * Nothing here fills in the create or update time automatically; both stay null until a caller
     * sets them.
     */
    public void setBase_CreateTime(String base_CreateTime) {
        this.base_CreateTime = base_CreateTime;
    }

    public String getBase_UpdateTime() {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(String base_UpdateTime) {
        this.base_UpdateTime = base_UpdateTime;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getType_Price() {
        return type_Price;
    }

    public void setType_Price(String type_Price) {
        this.type_Price = type_Price;
    }

    public int getCreate_User() {
        return create_User;
    }

    /**
     * Stores the creator as an int, unlike base_Id, which is text.
     */
    public void setCreate_User(int create_User) {
        this.create_User = create_User;
    }

    public int getAudit_Status() {
        return audit_Status;
    }

    /**
     * Accepts any int; no list of allowed statuses is checked here.
     */
    public void setAudit_Status(int audit_Status) {
        this.audit_Status = audit_Status;
    }

    public int getAudit_Id() {
        return audit_Id;
    }

    public void setAudit_Id(int audit_Id) {
        this.audit_Id = audit_Id;
    }

    public String getAudit_Time() {
        return audit_Time;
    }

    public void setAudit_Time(String audit_Time) {
        this.audit_Time = audit_Time;
    }

    public String getType_First() {
        return type_First;
    }

    public void setType_First(String type_First) {
        this.type_First = type_First;
    }

    /**
     * Returns the stored instance itself, so edits made through the result change this entity.
     */
    public SysAreaProvinceBean getSysAreaProvince() {
        return sysAreaProvince;
    }

    /**
     * Stores the caller's reference rather than a copy, so the caller and this entity share one
     * mutable object; the other nested-object setters behave the same way.
     */
    public void setSysAreaProvince(SysAreaProvinceBean sysAreaProvince) {
        this.sysAreaProvince = sysAreaProvince;
    }

    public SysAreaCityBean getSysAreaCity() {
        return sysAreaCity;
    }

    public void setSysAreaCity(SysAreaCityBean sysAreaCity) {
        this.sysAreaCity = sysAreaCity;
    }

    public SysAreaDistrictBean getSysAreaDistrict() {
        return sysAreaDistrict;
    }

    public void setSysAreaDistrict(SysAreaDistrictBean sysAreaDistrict) {
        this.sysAreaDistrict = sysAreaDistrict;
    }

    public SysCodeTypeBean getSysCodeType() {
        return sysCodeType;
    }

    public void setSysCodeType(SysCodeTypeBean sysCodeType) {
        this.sysCodeType = sysCodeType;
    }

    /**
     * Province-level area record. It has area_Code and sort, but unlike the city and district
     * classes it has no area_PhoneCode or base_ParentId.
     */
    public static class SysAreaProvinceBean implements Serializable {
        private String base_Id;
        private String base_CreateTime;
        private String base_Name;
        private String area_TypeNo;
        private String area_No;// 省(city)编码
        private String area_Code;
        private String area_ParentNo;
        /**
         * A primitive boolean, so it reads false when never set. Its getter uses the is prefix,
         * from which JavaBeans introspection derives the property name area_IsShow.
         */
        private boolean area_IsShow;
        /**
         * Both int fields read 0 when unset, and no range is checked.
         */
        private int area_Level;
        private int sort;

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public boolean isArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public String getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_CreateTime(String base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }


    /**
     * City-level area record. Compared with the province class it adds area_PhoneCode and
     * base_ParentId and has no sort field.
     */
    public static class SysAreaCityBean implements Serializable {
        private String base_Id;
        private String base_CreateTime;
        private String base_Name;
        private String area_TypeNo;
        private String area_No;
        private String area_Code;
        private String area_ParentNo;
        private boolean area_IsShow;
        private int area_Level;
        private String area_PhoneCode;//区号
        /**
         * Held as text; nothing here checks that it matches another record's base_Id.
         */
        private String base_ParentId;

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public boolean isArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_PhoneCode() {
            return area_PhoneCode;
        }

        public void setArea_PhoneCode(String area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public String getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_CreateTime(String base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_ParentId() {
            return base_ParentId;
        }

        public void setBase_ParentId(String base_ParentId) {
            this.base_ParentId = base_ParentId;
        }
    }

    /**
     * District-level area record with the same fields as the city class, except that it has no
     * area_Code.
     */
    public static class SysAreaDistrictBean implements Serializable {
        private String base_Id;
        private String base_CreateTime;
        private String base_Name;
        private String area_TypeNo;
        private String area_No;
        private String area_ParentNo;
        private boolean area_IsShow;
        private int area_Level;
        private String area_PhoneCode;
        private String base_ParentId;

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public boolean isArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_PhoneCode() {
            return area_PhoneCode;
        }

        public void setArea_PhoneCode(String area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public String getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_CreateTime(String base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_ParentId() {
            return base_ParentId;
        }

        public void setBase_ParentId(String base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

    }

    /**
     * Code-type record reached through sysCodeType. Unlike the area classes it carries
     * base_UpdateTime and has no level or visibility flag.
     */
    public static class SysCodeTypeBean implements Serializable {
        private String base_Id;
        private String base_CreateTime;
        private String base_Name;
        private String base_UpdateTime;
        private String code_Type;
        private String code_No;
        private String code_ParentNo;
        private String code_TypeNo;
        /**
         * Reads 0 when unset; nothing in this file orders by it.
         */
        private int sort;

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_CreateTime(String base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setBase_UpdateTime(String base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public String getCode_No() {
            return code_No;
        }

        public void setCode_No(String code_No) {
            this.code_No = code_No;
        }

        public String getCode_ParentNo() {
            return code_ParentNo;
        }

        public void setCode_ParentNo(String code_ParentNo) {
            this.code_ParentNo = code_ParentNo;
        }

        public String getCode_TypeNo() {
            return code_TypeNo;
        }

        public void setCode_TypeNo(String code_TypeNo) {
            this.code_TypeNo = code_TypeNo;
        }

        public String getCode_Type() {
            return code_Type;
        }

        public void setCode_Type(String code_Type) {
            this.code_Type = code_Type;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
