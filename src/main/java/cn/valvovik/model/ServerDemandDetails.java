/*
 * Holds the details of one published service as a mutable bean: flat fields for names, price,
 * contact data, location text, audit values and timestamps, plus four nested beans for a province,
 * a city, a district and a code type. No method computes, validates or converts anything. Each
 * getter returns exactly what its setter last stored, and a field that was never set keeps the
 * Java default: null for references, 0 for int and double, and false for boolean. The nested
 * classes are static, so each can be built and filled on its own and then attached with its
 * setter, in any order.
 */
package cn.valvovik.model;

/**
 * 服务发布详情
 */

public class ServerDemandDetails
{
    /**
     * The identifier is an unchecked String, so nothing here enforces its format or uniqueness,
     * and two instances may carry the same id.
     */
    private String base_Id;
    private String base_Name;
    /**
     * The price is a double, while budget and type_Price are Strings, so no arithmetic links them.
     * An unset price reads 0.0, the same as a stored zero, and values such as 0.1 are held only
     * approximately in binary floating point.
     */
    private double price;
    private String address_Detail;
    private String contactUser;
    private String contactTel;
    private String email;
    private String detail;
    /**
     * This flag is an int rather than a boolean, so the setter accepts any int, and an instance
     * that was never given a value reads 0.
     */
    private int    isCollection;
    /**
     * The image is typed as Object, so the setter takes any value or null, and callers must check
     * the type of what the getter returns before casting it.
     */
    private Object image;

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    /**服务名称**/
    public String getBase_Name() {
        // Returns the name exactly as stored, with no trimming; it is null until setBase_Name is
        // called.
        return base_Name;
    }

    public void setBase_Name(String base_Name) {
        this.base_Name = base_Name;
    }

    /**参考价格**/
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**详细地址**/
    public String getAddress_Detail() {
        return address_Detail;
    }

    public void setAddress_Detail(String address_Detail) {
        // Stores the address text as one String with no link to the province, city and district
        // fields, which are set separately.
        this.address_Detail = address_Detail;
    }

    /**联系人**/
    public String getContactUser() {
        return contactUser;
    }

    public void setContactUser(String contactUser) {
        this.contactUser = contactUser;
    }

    /**联系电话**/
    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        // The phone number and the email address below are kept as raw Strings, and no format
        // check is made on either.
        this.contactTel = contactTel;
    }

    /**电子邮箱**/
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** 服务说明 **/
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Creation and update times are plain Strings and are never parsed here, so comparing them as
     * text puts them in time order only if they all share one fixed-width format.
     */
    private String base_CreateTime;
    private String base_UpdateTime;

    public String getBase_CreateTime()
    {
        return base_CreateTime;
    }

    public void setBase_CreateTime(String base_CreateTime)
    {
        this.base_CreateTime = base_CreateTime;
    }

    public String getBase_UpdateTime()
    {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(String base_UpdateTime)
    {
        this.base_UpdateTime = base_UpdateTime;
    }

    /**
     * The province and city Strings sit beside the sysAreaProvince and sysAreaCity beans. Each
     * setter updates only its own field, so the two forms can disagree unless the caller sets
     * both.
     */
    private String province;
    private String city;

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    /**
     * This reads district, which is declared further down; Java resolves fields regardless of
     * where they are declared, so the accessors may come before the field.
     */
    public String getDistrict()
    {
        return district;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    private String district;
    /**
     * type_Price and tag are free-form Strings with no fixed set of values enforced here.
     */
    private String type_Price;
    /**
     * create_User is an int, so an unset value reads 0 and cannot be told apart from a stored 0.
     */
    private int create_User;
    private String tag;

    public String getType_Price()
    {
        return type_Price;
    }

    public void setType_Price(String type_Price)
    {
        this.type_Price = type_Price;
    }

    public int getCreate_User()
    {
        return create_User;
    }

    public void setCreate_User(int create_User)
    {
        this.create_User = create_User;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getBudget()
    {
        // Returns budget as a String. Nothing converts it or compares it with the numeric price
        // field.
        return budget;
    }

    public void setBudget(String budget)
    {
        this.budget = budget;
    }

    public int getAudit_Status()
    {
        // audit_Status defaults to 0, so a freshly built instance reports status 0 before any
        // value is stored; the setter accepts any int.
        return audit_Status;
    }

    public void setAudit_Status(int audit_Status)
    {
        this.audit_Status = audit_Status;
    }

    public int getAudit_Id()
    {
        return audit_Id;
    }

    public void setAudit_Id(int audit_Id)
    {
        this.audit_Id = audit_Id;
    }

    public Object getAudit_Time()
    {
        // The audit time is an Object, unlike the String creation and update times, so callers
        // must check its runtime type before casting.
        return audit_Time;
    }

    public void setAudit_Time(Object audit_Time)
    {
        this.audit_Time = audit_Time;
    }

    public Object getAudit_Opinion()
    {
        // The audit opinion is also an Object and may hold null, a String or any other value the
        // caller stored.
        return audit_Opinion;
    }

    public void setAudit_Opinion(Object audit_Opinion)
    {
        this.audit_Opinion = audit_Opinion;
    }

    public Object getBase_Note()
    {
        // base_Note is an Object here, matching the note field in every nested bean.
        return base_Note;
    }

    public void setBase_Note(Object base_Note)
    {
        this.base_Note = base_Note;
    }

    /**
     * This second group of fields backs the budget and audit accessors declared above it.
     */
    private String budget;
    private int audit_Status;
    private int audit_Id;
    private Object audit_Time;
    private Object audit_Opinion;
    private Object base_Note;

    public String getType_First()
    {
        // type_First is a String independent of the sysCodeType bean, and setting one does not
        // change the other.
        return type_First;
    }

    public void setType_First(String type_First)
    {
        this.type_First = type_First;
    }

    private String type_First;

    public SysAreaProvinceBean getSysAreaProvince()
    {
        // Returns the stored province bean itself, not a copy, so changes made through the
        // returned reference show up in this instance.
        return sysAreaProvince;
    }

    public void setSysAreaProvince(SysAreaProvinceBean sysAreaProvince)
    {
        // Stores the reference as given; null is accepted and is later returned by the getter.
        this.sysAreaProvince = sysAreaProvince;
    }

    public SysAreaCityBean getSysAreaCity()
    {
        return sysAreaCity;
    }

    public void setSysAreaCity(SysAreaCityBean sysAreaCity)
    {
        this.sysAreaCity = sysAreaCity;
    }

    public SysAreaDistrictBean getSysAreaDistrict()
    {
        return sysAreaDistrict;
    }

    public void setSysAreaDistrict(SysAreaDistrictBean sysAreaDistrict)
    {
        this.sysAreaDistrict = sysAreaDistrict;
    }

    public SysCodeTypeBean getSysCodeType()
    {
        // Returns the attached code-type bean, or null if setSysCodeType was never called.
        return sysCodeType;
    }

    public void setSysCodeType(SysCodeTypeBean sysCodeType)
    {
        this.sysCodeType = sysCodeType;
    }

    public int getIsCollection()
    {
        // Returns the raw int, with no translation to true or false.
        return isCollection;
    }

    public void setIsCollection(int isCollection)
    {
        this.isCollection = isCollection;
    }

    public Object getImage()
    {
        return image;
    }

    public void setImage(Object image)
    {
        this.image = image;
    }

    /**
     * These four nested beans start as null, so a caller must null-check each getter result before
     * reading its fields.
     */
    private SysAreaProvinceBean sysAreaProvince;
    private SysAreaCityBean sysAreaCity;
    private SysAreaDistrictBean sysAreaDistrict;
    private SysCodeTypeBean sysCodeType;

    /****省****/
    public static class SysAreaProvinceBean
    {
        /**
         * The province fields are Objects for base_ParentId, base_UpdateTime, area_PhoneCode and
         * area_PostalCode, and sort is an int. By contrast, the city and district beans type
         * base_ParentId and area_PhoneCode as String and sort as Object.
         */
        private String         base_Id;
        private String         base_CreateTime;
        private String         base_Name;
        private Object         base_Note;
        private Object         base_ParentId;
        private Object         base_UpdateTime;
        private String         area_Code;
        private String         area_No;
        private String         area_ParentNo;
        /**
         * area_Level is an int and reads 0 when unset.
         */
        private int            area_Level;
        private String         area_TypeNo;
        /**
         * area_IsShow defaults to false, so an unset bean reports not shown.
         */
        private boolean        area_IsShow;
        private Object         area_PhoneCode;
        private Object         area_PostalCode;
        /**
         * Unlike the city and district beans, sort here is a primitive int, so it can never be
         * null and defaults to 0.
         */
        private int            sort;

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
            // The boolean getter uses the is prefix rather than get, following the JavaBean
            // convention for boolean properties.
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

        public Object getArea_PhoneCode() {
            // Returns an Object here, whereas the city and district beans return a String for the
            // same property.
            return area_PhoneCode;
        }

        public void setArea_PhoneCode(Object area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public Object getArea_PostalCode() {
            return area_PostalCode;
        }

        public void setArea_PostalCode(Object area_PostalCode) {
            this.area_PostalCode = area_PostalCode;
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

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        public Object getBase_ParentId() {
            // Returns an Object here, whereas the city and district beans return a String for
            // base_ParentId.
            return base_ParentId;
        }

        public void setBase_ParentId(Object base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public Object getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setBase_UpdateTime(Object base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public int getSort() {
            // Returns the primitive sort value, which is 0 when unset.
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /****市(城市)****/
    public static class SysAreaCityBean
    {
        /**
         * The city bean has the same field names as the province bean, but base_ParentId and
         * area_PhoneCode are Strings and sort is an Object. Code that handles both beans alike
         * must allow for these type differences.
         */
        private String  base_Id;
        private String  base_CreateTime;
        private String  base_Name;
        private Object  base_Note;
        private String  base_ParentId;
        private Object  base_UpdateTime;
        private String  area_Code;
        private String  area_No;
        private String  area_ParentNo;
        private int     area_Level;
        private String  area_TypeNo;
        private boolean area_IsShow;
        private String  area_PhoneCode;
        private Object  area_PostalCode;
        /**
         * sort is an Object here, so it may be null or any type, unlike the province bean's int
         * sort.
         */
        private Object  sort;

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

        public Object getArea_PostalCode() {
            return area_PostalCode;
        }

        public void setArea_PostalCode(Object area_PostalCode) {
            this.area_PostalCode = area_PostalCode;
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

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        public String getBase_ParentId() {
            return base_ParentId;
        }

        public void setBase_ParentId(String base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public Object getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setBase_UpdateTime(Object base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public Object getSort() {
            // Returns the Object sort unchanged, so callers must cast it and handle null.
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }
    }

    /****区****/
    public static class SysAreaDistrictBean
    {
        /**
         * Field for field, the district bean has the same types as the city bean. The classes
         * share no supertype, so one cannot be passed where the other is expected.
         */
        private String  base_Id;
        private String  base_CreateTime;
        private String  base_Name;
        private Object  base_Note;
        private String  base_ParentId;
        private Object  base_UpdateTime;
        private String  area_Code;
        private String  area_No;
        private String  area_ParentNo;
        private int     area_Level;
        private String  area_TypeNo;
        private boolean area_IsShow;
        private String  area_PhoneCode;
        private Object  area_PostalCode;
        private Object  sort;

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

        public Object getArea_PostalCode() {
            return area_PostalCode;
        }

        public void setArea_PostalCode(Object area_PostalCode) {
            this.area_PostalCode = area_PostalCode;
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

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        public String getBase_ParentId() {
            return base_ParentId;
        }

        public void setBase_ParentId(String base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public Object getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setBase_UpdateTime(Object base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public Object getSort() {
            // Returns the stored sort, which is null unless setSort was called.
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }
    }

    /**
     * A code-type bean, attached through setSysCodeType. code_ID and base_ParentId are Objects,
     * base_UpdateTime is a String here unlike in the area beans, and sort is an int that defaults
     * to 0.
     */
    public static class SysCodeTypeBean
    {
        private String base_Id;
        private String base_CreateTime;
        private String base_Name;
        private Object base_Note;
        private Object base_ParentId;
        private String base_UpdateTime;
        /**
         * code_ID is an Object while code_No and the other code fields are Strings, so the two
         * identifiers are handled differently by callers.
         */
        private Object code_ID;
        private String code_No;
        private String code_ParentNo;
        private String code_TypeNo;
        private String code_Type;
        private int    sort;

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

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        public Object getBase_ParentId() {
            return base_ParentId;
        }

        public void setBase_ParentId(Object base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public String getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setBase_UpdateTime(String base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public Object getCode_ID() {
            // Returns code_ID without any conversion; the caller decides how to interpret its
            // runtime type.
            return code_ID;
        }

        public void setCode_ID(Object code_ID) {
            this.code_ID = code_ID;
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
            // Returns the primitive sort value, which is 0 when unset.
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

}
