/*
 * Holds one product detail record as a mutable JavaBean, in which each private field has a public
 * getter and setter that store and return the value unchanged, with no validation and no defaults
 * beyond Java's own. Related location, category, certification and user data live in ten public
 * non-static inner classes, so any of their instances can only be created through an enclosing
 * ProductDetailModel, as in model.new City(). The object graph runs from the outer record to
 * SysAreaProvince, SysAreaCity, SysDistrict, SysAuthentication and KindFirst. It continues from
 * SysAuthentication to Province, City, District and Creator, and from Creator to ImsInfo. No
 * method relies on another being called first, and no field is derived from another, so each value
 * reads back exactly as it was last set.
 */
package cn.valvovik.model;

import java.util.Date;

/**
 * 商品详情
 */
public class ProductDetailModel {
    /**
     * String fields such as this one stay null until their setter is called, because the class
     * declares no constructor and no initial values; callers that format them must handle null
     * themselves.
     */
    private String brief;
    private String base_Id;                 //商品ID
    private String base_Name;               //商品名称
    /**
     * Kept as a plain double with no rounding or range check, so setPrice accepts negative values,
     * NaN or infinity and getPrice returns them as given.
     */
    private double price;                   //价格
    /**
     * The district, city and province names are held as plain strings, separate from the
     * sysDistrict, sysAreaCity and sysAreaProvince objects declared below; setting one never
     * changes the other, so both must be filled when both are read.
     */
    private String district;                //区县
    private String city;                    //市
    private String province;                //省
    private String image;                   //图片
    /**
     * The int counters and scores here default to 0, so a record whose setter was never called
     * reads the same as one with a real zero.
     */
    private int rank;
    private int rate_Reputation;
    private int reputation_Count;
    private int favorited_Count;            //被收藏的次数
    private int weight;                     //权重
    private int weigth_Recommend;           //推荐权重
    /**
     * Date fields keep the reference passed to the setter, and the getter returns that same
     * object, so calling setTime on a returned Date changes this record as well.
     */
    private Date base_CreateTime;           //创建时间
    private Date base_UpdateTime;
    private int count_Order;                //交易总量
    /**
     * A plain int with no range enforced here; any int passed to setTopState is stored.
     */
    private int topState;                   //顶置
    private String authentication_Id;
    private String type_First;
    private String type_Second;
    private String content;                 //产品描述
    private String serviceTime;             //服务时间
    private int visitTimes;                 //浏览次数
    /**
     * Held as a long, while SysAuthentication keeps its own idCreator as an int and createUser as
     * a long; none of these three is copied to the others.
     */
    private long id_Creator;                //创建人id
    private Date audit_Time;                //审核时间
    /**
     * audit_Id and audit_Status are plain ints with no check on their values; audit_Time beside
     * them is a separate field and is not set when either of these changes.
     */
    private int audit_Id;
    private int audit_Status;
    private int exchange;
    /**
     * The primitive boolean defaults to false, so an unset flag cannot be told apart from an
     * explicit false.
     */
    private boolean is_Ticket;
    /**
     * The nested objects below start as null, so a chained read such as
     * getSysAreaCity().getBase_Name() throws NullPointerException until the matching setter has
     * been called.
     */
    private SysAreaCity sysAreaCity;
    private SysAreaProvince sysAreaProvince;
    /**
     * Refers to the inner SysAuthentication type, which carries its own location, creator and
     * contact data, independent of the fields of this outer record.
     */
    private SysAuthentication sysAuthentication;
    private KindFirst kindFirst;
    private SysDistrict sysDistrict;
    /**
     * Stored as an int rather than a boolean, and separate from SysAuthentication.m_nIsCollection;
     * neither is updated from the other.
     */
    private int isCollection;
    /**
     * The contact strings linkman, phone, telphone and email are plain values with no format
     * check.
     */
    private String linkman;           //联系人
    private String phone;             //座机
    private String telphone;          //手机
    private String email;

    /**
     * serviceAttribute, type_Object and type_Price are free strings; nothing here limits them to a
     * fixed set of values.
     */
    private String serviceAttribute;        //服务属性
    private String type_Object;             //服务对象
    private String type_Price;              //计价方式

    /**
     * Returns this record's own email; Creator.email and SysAuthentication.link_Email are separate
     * fields and are not consulted.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    /**
     * Under JavaBeans naming, the part after get is Base_Id, whose second letter is lowercase, so
     * introspection lowercases the first letter and gives the property name base_Id, matching the
     * field.
     */
    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public int getAudit_Id() {
        return audit_Id;
    }

    public void setAudit_Id(int audit_Id) {
        this.audit_Id = audit_Id;
    }

    public int getAudit_Status() {
        return audit_Status;
    }

    public void setAudit_Status(int audit_Status) {
        this.audit_Status = audit_Status;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changes made through it show up in
     * this record.
     */
    public Date getAudit_Time() {
        return audit_Time;
    }

    public void setAudit_Time(Date audit_Time) {
        this.audit_Time = audit_Time;
    }

    public String getAuthentication_Id() {
        return authentication_Id;
    }

    public void setAuthentication_Id(String authentication_Id) {
        this.authentication_Id = authentication_Id;
    }

    public Date getBase_CreateTime() {
        return base_CreateTime;
    }

    public void setBase_CreateTime(Date base_CreateTime) {
        this.base_CreateTime = base_CreateTime;
    }

    public String getBase_Name() {
        return base_Name;
    }

    public void setBase_Name(String base_Name) {
        this.base_Name = base_Name;
    }

    public Date getBase_UpdateTime() {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(Date base_UpdateTime) {
        this.base_UpdateTime = base_UpdateTime;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Returns the stored count as is; nothing in this class increments it.
     */
    public int getCount_Order() {
        return count_Order;
    }

    public void setCount_Order(int count_Order) {
        this.count_Order = count_Order;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public int getFavorited_Count() {
        return favorited_Count;
    }

    public void setFavorited_Count(int favorited_Count) {
        this.favorited_Count = favorited_Count;
    }

    /**
     * Returns a long, wider than the int idCreator in SysAuthentication, so the two can only hold
     * the same value while it fits in an int.
     */
    public long getId_Creator() {
        return id_Creator;
    }

    public void setId_Creator(long id_Creator) {
        this.id_Creator = id_Creator;
    }

    /**
     * Boolean getters may use the is prefix; introspection takes the rest, Is_Ticket, and
     * lowercases its first letter, giving the property is_Ticket, the same as the field name.
     */
    public boolean isIs_Ticket() {
        return is_Ticket;
    }

    public void setIs_Ticket(boolean is_Ticket) {
        this.is_Ticket = is_Ticket;
    }

    /**
     * Returns the raw double with no formatting; any rounding for display is up to the caller.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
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

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRate_Reputation() {
        return rate_Reputation;
    }

    public void setRate_Reputation(int rate_Reputation) {
        this.rate_Reputation = rate_Reputation;
    }

    public int getReputation_Count() {
        return reputation_Count;
    }

    public void setReputation_Count(int reputation_Count) {
        this.reputation_Count = reputation_Count;
    }

    public int getTopState() {
        return topState;
    }

    public void setTopState(int topState) {
        this.topState = topState;
    }

    public String getType_First() {
        return type_First;
    }

    public void setType_First(String type_First) {
        this.type_First = type_First;
    }

    public String getType_Second() {
        return type_Second;
    }

    public void setType_Second(String type_Second) {
        this.type_Second = type_Second;
    }

    public int getVisitTimes() {
        return visitTimes;
    }

    /**
     * Stores the count passed in; nothing here adds to it on each view.
     */
    public void setVisitTimes(int visitTimes) {
        this.visitTimes = visitTimes;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * The accessor names copy the field name exactly, so the property name is weigth_Recommend;
     * renaming only the field or only the accessor would break that pairing for bean-based tools.
     */
    public int getWeigth_Recommend() {
        return weigth_Recommend;
    }

    public void setWeigth_Recommend(int weigth_Recommend) {
        this.weigth_Recommend = weigth_Recommend;
    }

    /**
     * Returns the live nested object, not a copy, so setters called on it change the data this
     * record holds.
     */
    public SysAreaProvince getSysAreaProvince() {
        return sysAreaProvince;
    }

    public void setSysAreaProvince(SysAreaProvince sysAreaProvince) {
        this.sysAreaProvince = sysAreaProvince;
    }

    public SysAreaCity getSysAreaCity() {
        return sysAreaCity;
    }

    public void setSysAreaCity(SysAreaCity sysAreaCity) {
        this.sysAreaCity = sysAreaCity;
    }

    public SysDistrict getSysDistrict() {
        return sysDistrict;
    }

    public void setSysDistrict(SysDistrict sysDistrict) {
        this.sysDistrict = sysDistrict;
    }

    public SysAuthentication getSysAuthentication() {
        return sysAuthentication;
    }

    public void setSysAuthentication(SysAuthentication sysAuthentication) {
        this.sysAuthentication = sysAuthentication;
    }

    public KindFirst getKindFirst() {
        return kindFirst;
    }

    public void setKindFirst(KindFirst kindFirst) {
        this.kindFirst = kindFirst;
    }

    /**
     * Because the field is an int, the getter uses the get prefix, and introspection names the
     * property isCollection.
     */
    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * The image string is stored and returned as given, with no check on its form.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getServiceAttribute() {
        return serviceAttribute;
    }

    public void setServiceAttribute(String serviceAttribute) {
        this.serviceAttribute = serviceAttribute;
    }

    public String getType_Object() {
        return type_Object;
    }

    public void setType_Object(String type_Object) {
        this.type_Object = type_Object;
    }

    public String getType_Price() {
        return type_Price;
    }

    public void setType_Price(String type_Price) {
        this.type_Price = type_Price;
    }


    /**
     * Area record with code, number, parent number, type number, level, visibility flag, creation
     * time, id, name and sort order; Province declares the same ten fields with the same
     * accessors, but the two are distinct types and cannot be assigned to each other.
     */
    public class SysAreaProvince{
        private String area_Code;
        private boolean area_IsShow;
        private int area_Level;
        private String area_No;
        /**
         * Holds only the parent's number as a string; nothing here checks that such a parent
         * exists.
         */
        private String area_ParentNo;
        private String area_TypeNo;
        private Date base_CreateTime;
        private String base_Id;
        private String base_Name;
        /**
         * Defaults to 0 when unset, so unset records tie with any record whose sort value really
         * is 0.
         */
        private int sort;

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getBase_Id() {
            return base_Id;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        /**
         * Uses get rather than is for a boolean; JavaBeans introspection accepts either, and the
         * property reads as area_IsShow.
         */
        public boolean getArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setBase_CreateTime(Date base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Date getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }
    }

    /**
     * Twelve-field area record: the ten fields of SysAreaProvince plus area_PhoneCode and
     * base_ParentId. SysDistrict, City and District share this exact twelve-field layout, but each
     * is its own type.
     */
    public class SysAreaCity{
        private String area_Code;
        private boolean area_IsShow;
        private int area_Level;
        private String area_No;
        /**
         * area_ParentNo and base_ParentId are two parent links kept in separate fields; setting
         * one leaves the other as it was.
         */
        private String area_ParentNo;
        private String area_PhoneCode;
        private String area_TypeNo;
        private Date base_CreateTime;
        private String base_Id;
        private String base_Name;
        private String base_ParentId;
        private int sort;

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getBase_Id() {
            return base_Id;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public boolean getArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_PhoneCode(String area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public String getArea_PhoneCode() {
            return area_PhoneCode;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setBase_CreateTime(Date base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        /**
         * Hands back the stored Date reference, so a caller that changes it also changes this
         * record.
         */
        public Date getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_ParentId(String base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public String getBase_ParentId() {
            return base_ParentId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }
    }

    /**
     * Same twelve fields as SysAreaCity, used by the outer record's sysDistrict field; the
     * District class used by SysAuthentication is a separate type with the same layout.
     */
    public class SysDistrict{
        private String area_Code;
        private boolean area_IsShow;
        private int area_Level;
        private String area_No;
        private String area_ParentNo;
        private String area_PhoneCode;
        private String area_TypeNo;
        private Date base_CreateTime;
        private String base_Id;
        private String base_Name;
        private String base_ParentId;
        private int sort;

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getBase_Id() {
            return base_Id;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public boolean getArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_PhoneCode(String area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public String getArea_PhoneCode() {
            return area_PhoneCode;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setBase_CreateTime(Date base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Date getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_ParentId(String base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public String getBase_ParentId() {
            return base_ParentId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }
    }

    /**
     * Certification record reached through the outer sysAuthentication field, holding audit state,
     * applicant contact details, organisation data, flags and nested location and creator objects;
     * like the other inner classes it is non-static and needs an enclosing instance.
     */
    public class SysAuthentication{
        /**
         * An int kept apart from the outer record's isCollection; the two are never synchronised.
         */
        private int m_nIsCollection;
        private String base_Id;
        /**
         * anHui_AuditId, anHui_AuditState and anHui_AuthOpinion form their own group, separate
         * from audit_Id, audit_State and audit_Time further down; setting one group leaves the
         * other unchanged.
         */
        private int anHui_AuditId;
        private int anHui_AuditState;
        private String anHui_AuthOpinion;
        private Date apply_Time;
        private int audit_Id;
        /**
         * createUser, the creator object and idCreator all describe a creator but are set
         * independently; nothing fills one from another.
         */
        private long createUser;
        private int audit_State;
        private Date audit_Time;
        private int auth_Step;
        private int authorize_Category;
        private String authSpace;
        private Date base_CreateTime;
        private String base_Name;
        private Date base_UpdateTime;
        /**
         * City, District and Province here are the inner City, District and Province types, not
         * SysAreaCity, SysDistrict or SysAreaProvince, so an object taken from the outer record
         * cannot be passed to these setters directly.
         */
        private City city;
        private Creator creator;
        private District district;
        private String exp_Brief;
        /**
         * The exp_Secreted flags are primitive booleans that default to false when unset.
         */
        private boolean exp_SecretedHonoraryCertificate;
        private boolean exp_SecretedProfessionStudied;
        private boolean exp_SecretedProfessionWorking;
        private String forid;
        /**
         * An int, unlike the boolean is_Ticket beside it, so it can hold values other than two
         * states.
         */
        private int is_AnHui;
        /**
         * The getter here is getIs_Ticket, while the outer class uses isIs_Ticket for its own
         * is_Ticket field; both map to the property is_Ticket.
         */
        private boolean is_Ticket;
        private String link_Address;
        private String link_Email;
        private String link_Mobile;
        private String link_Name;
        /**
         * Held as a Date, and the getter returns the stored reference itself.
         */
        private Date org_BusinessDuration;
        private String org_CreditCode;
        private Date org_DateEstablish;
        private boolean org_IsCertificateReady;
        private boolean org_IsUpdate;
        private String org_LegalAdress;
        private String org_LegalPerson;
        private String org_ScopeBussiness;
        private String org_StockType;
        private Province province;
        /**
         * The secreted flags are stored only; the link getters return the stored values whatever
         * these flags hold, so any hiding must be done by the caller.
         */
        private boolean secreted_Address;
        private boolean secreted_Email;
        private boolean secreted_Mobile;
        private boolean secreted_Name;
        private boolean secreted_Phone;
        private int sort;
        /**
         * Kept as an int, so it cannot hold ids beyond Integer.MAX_VALUE that the long createUser
         * and the outer id_Creator can.
         */
        private int idCreator;

        public void setM_nIsCollection(int m_nIsCollection) {
            this.m_nIsCollection = m_nIsCollection;
        }

        public int getM_nIsCollection() {
            return m_nIsCollection;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getBase_Id() {
            return base_Id;
        }

        public void setAnHui_AuditId(int anHui_AuditId) {
            this.anHui_AuditId = anHui_AuditId;
        }

        public int getAnHui_AuditId() {
            return anHui_AuditId;
        }

        public void setAnHui_AuditState(int anHui_AuditState) {
            this.anHui_AuditState = anHui_AuditState;
        }

        public int getAnHui_AuditState() {
            return anHui_AuditState;
        }

        public void setAnHui_AuthOpinion(String anHui_AuthOpinion) {
            this.anHui_AuthOpinion = anHui_AuthOpinion;
        }

        public String getAnHui_AuthOpinion() {
            return anHui_AuthOpinion;
        }

        public void setApply_Time(Date apply_Time) {
            this.apply_Time = apply_Time;
        }

        public Date getApply_Time() {
            return apply_Time;
        }

        public void setAudit_Id(int audit_Id) {
            this.audit_Id = audit_Id;
        }

        public int getAudit_Id() {
            return audit_Id;
        }

        public void setCreateUser(long createUser) {
            this.createUser = createUser;
        }

        public long getCreateUser() {
            return createUser;
        }

        public void setAudit_State(int audit_State) {
            this.audit_State = audit_State;
        }

        public int getAudit_State() {
            return audit_State;
        }

        public void setAudit_Time(Date audit_Time) {
            this.audit_Time = audit_Time;
        }

        public Date getAudit_Time() {
            return audit_Time;
        }

        public void setAuth_Step(int auth_Step) {
            this.auth_Step = auth_Step;
        }

        public int getAuth_Step() {
            return auth_Step;
        }

        public void setAuthorize_Category(int authorize_Category) {
            this.authorize_Category = authorize_Category;
        }

        public int getAuthorize_Category() {
            return authorize_Category;
        }

        public void setAuthSpace(String authSpace) {
            this.authSpace = authSpace;
        }

        public String getAuthSpace() {
            return authSpace;
        }

        public void setBase_CreateTime(Date base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Date getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_UpdateTime(Date base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public Date getBase_UpdateTime() {
            return base_UpdateTime;
        }

        /**
         * Stores the given City reference as is; passing null clears it, and later chained reads
         * through getCity then throw NullPointerException.
         */
        public void setCity(City city) {
            this.city = city;
        }

        public City getCity() {
            return city;
        }

        /**
         * Keeps the Creator reference passed in, and that Creator carries its own ImsInfo, so one
         * call attaches the whole creator subtree.
         */
        public void setCreator(Creator creator) {
            this.creator = creator;
        }

        public Creator getCreator() {
            return creator;
        }

        public void setDistrict(District district) {
            this.district = district;
        }

        public District getDistrict() {
            return district;
        }

        public void setExp_Brief(String exp_Brief) {
            this.exp_Brief = exp_Brief;
        }

        public String getExp_Brief() {
            return exp_Brief;
        }

        public void setExp_SecretedHonoraryCertificate(boolean exp_SecretedHonoraryCertificate) {
            this.exp_SecretedHonoraryCertificate = exp_SecretedHonoraryCertificate;
        }

        public boolean getExp_SecretedHonoraryCertificate() {
            return exp_SecretedHonoraryCertificate;
        }

        public void setExp_SecretedProfessionStudied(boolean exp_SecretedProfessionStudied) {
            this.exp_SecretedProfessionStudied = exp_SecretedProfessionStudied;
        }

        public boolean getExp_SecretedProfessionStudied() {
            return exp_SecretedProfessionStudied;
        }

        public void setExp_SecretedProfessionWorking(boolean exp_SecretedProfessionWorking) {
            this.exp_SecretedProfessionWorking = exp_SecretedProfessionWorking;
        }

        public boolean getExp_SecretedProfessionWorking() {
            return exp_SecretedProfessionWorking;
        }

        public void setForid(String forid) {
            this.forid = forid;
        }

        public String getForid() {
            return forid;
        }

        public void setIs_AnHui(int is_AnHui) {
            this.is_AnHui = is_AnHui;
        }

        public int getIs_AnHui() {
            return is_AnHui;
        }

        public void setIs_Ticket(boolean is_Ticket) {
            this.is_Ticket = is_Ticket;
        }

        public boolean getIs_Ticket() {
            return is_Ticket;
        }

        public void setLink_Address(String link_Address) {
            this.link_Address = link_Address;
        }

        public String getLink_Address() {
            return link_Address;
        }

        public void setLink_Email(String link_Email) {
            this.link_Email = link_Email;
        }

        public String getLink_Email() {
            return link_Email;
        }

        public void setLink_Mobile(String link_Mobile) {
            this.link_Mobile = link_Mobile;
        }

        /**
         * Returns the stored mobile value directly; secreted_Mobile is not checked here.
         */
        public String getLink_Mobile() {
            return link_Mobile;
        }

        public void setLink_Name(String link_Name) {
            this.link_Name = link_Name;
        }

        public String getLink_Name() {
            return link_Name;
        }

        public void setOrg_BusinessDuration(Date org_BusinessDuration) {
            this.org_BusinessDuration = org_BusinessDuration;
        }

        public Date getOrg_BusinessDuration() {
            return org_BusinessDuration;
        }

        public void setOrg_CreditCode(String org_CreditCode) {
            this.org_CreditCode = org_CreditCode;
        }

        public String getOrg_CreditCode() {
            return org_CreditCode;
        }

        public void setOrg_DateEstablish(Date org_DateEstablish) {
            this.org_DateEstablish = org_DateEstablish;
        }

        public Date getOrg_DateEstablish() {
            return org_DateEstablish;
        }

        public void setOrg_IsCertificateReady(boolean org_IsCertificateReady) {
            this.org_IsCertificateReady = org_IsCertificateReady;
        }

        public boolean getOrg_IsCertificateReady() {
            return org_IsCertificateReady;
        }

        public void setOrg_IsUpdate(boolean org_IsUpdate) {
            this.org_IsUpdate = org_IsUpdate;
        }

        public boolean getOrg_IsUpdate() {
            return org_IsUpdate;
        }

        public void setOrg_LegalAdress(String org_LegalAdress) {
            this.org_LegalAdress = org_LegalAdress;
        }

        public String getOrg_LegalAdress() {
            return org_LegalAdress;
        }

        public void setOrg_LegalPerson(String org_LegalPerson) {
            this.org_LegalPerson = org_LegalPerson;
        }

        public String getOrg_LegalPerson() {
            return org_LegalPerson;
        }

        public void setOrg_ScopeBussiness(String org_ScopeBussiness) {
            this.org_ScopeBussiness = org_ScopeBussiness;
        }

        public String getOrg_ScopeBussiness() {
            return org_ScopeBussiness;
        }

        public void setOrg_StockType(String org_StockType) {
            this.org_StockType = org_StockType;
        }

        public String getOrg_StockType() {
            return org_StockType;
        }

        public void setProvince(Province province) {
            this.province = province;
        }

        public Province getProvince() {
            return province;
        }

        public void setSecreted_Address(boolean secreted_Address) {
            this.secreted_Address = secreted_Address;
        }

        public boolean getSecreted_Address() {
            return secreted_Address;
        }

        public void setSecreted_Email(boolean secreted_Email) {
            this.secreted_Email = secreted_Email;
        }

        public boolean getSecreted_Email() {
            return secreted_Email;
        }

        public void setSecreted_Mobile(boolean secreted_Mobile) {
            this.secreted_Mobile = secreted_Mobile;
        }

        public boolean getSecreted_Mobile() {
            return secreted_Mobile;
        }

        public void setSecreted_Name(boolean secreted_Name) {
            this.secreted_Name = secreted_Name;
        }

        public boolean getSecreted_Name() {
            return secreted_Name;
        }

        public void setSecreted_Phone(boolean secreted_Phone) {
            this.secreted_Phone = secreted_Phone;
        }

        public boolean getSecreted_Phone() {
            return secreted_Phone;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }

        /**
         * Takes an int, so a long creator id must be narrowed by the caller before it can be
         * stored here.
         */
        public void setIdCreator(int idCreator) {
            this.idCreator = idCreator;
        }

        public int getIdCreator() {
            return idCreator;
        }
    }

    /**
     * Same twelve-field layout as SysAreaCity, used only through SysAuthentication's city field.
     */
    public class City{
        private String area_Code;
        private boolean area_IsShow;
        private int area_Level;
        private String area_No;
        private String area_ParentNo;
        private String area_PhoneCode;
        private String area_TypeNo;
        private Date base_CreateTime;
        private String base_Id;
        private String base_Name;
        private String base_ParentId;
        private int sort;

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getBase_Id() {
            return base_Id;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public boolean getArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_PhoneCode(String area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public String getArea_PhoneCode() {
            return area_PhoneCode;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setBase_CreateTime(Date base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Date getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_ParentId(String base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public String getBase_ParentId() {
            return base_ParentId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }
    }

    /**
     * User record reached through SysAuthentication.getCreator(), holding account, profile and
     * status data plus a nested ImsInfo.
     */
    public class Creator{
        private int auth;
        private int belongid;
        private String email;
        private int gender;
        private int headerphoto;
        /**
         * Null until setImsInfo is called, so getImsInfo().getStatus() throws NullPointerException
         * on a fresh Creator.
         */
        private ImsInfo imsInfo;
        private String logo;
        private String mobile;
        private String nickname;
        private String password;
        /**
         * A long stored and returned without conversion.
         */
        private long regtime;
        private int role;
        private String source;
        /**
         * Separate from ImsInfo.status; the two ints are set independently.
         */
        private int status;
        private int subuser;
        private int userheader;
        /**
         * Creator.userid and ImsInfo.userid are separate longs; setting one leaves the other
         * unchanged, so a caller that needs them equal must set both.
         */
        private long userid;
        private String username;

        public void setUserid(long userid) {
            this.userid = userid;
        }

        /**
         * Returns the long as stored; it defaults to 0 when never set.
         */
        public long getUserid() {
            return userid;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public int getAuth() {
            return auth;
        }

        public void setBelongid(int belongid) {
            this.belongid = belongid;
        }

        public int getBelongid() {
            return belongid;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getGender() {
            return gender;
        }

        public void setHeaderphoto(int headerphoto) {
            this.headerphoto = headerphoto;
        }

        public int getHeaderphoto() {
            return headerphoto;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogo() {
            return logo;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public void setRegtime(long regtime) {
            this.regtime = regtime;
        }

        public long getRegtime() {
            return regtime;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getRole() {
            return role;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setSubuser(int subuser) {
            this.subuser = subuser;
        }

        public int getSubuser() {
            return subuser;
        }

        public void setUserheader(int userheader) {
            this.userheader = userheader;
        }

        public int getUserheader() {
            return userheader;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }

        public void setImsInfo(ImsInfo imsInfo) {
            this.imsInfo = imsInfo;
        }

        public ImsInfo getImsInfo() {
            return imsInfo;
        }
    }

    /**
     * Nested inside Creator through its imsInfo field; a non-static inner class of
     * ProductDetailModel, so it too needs an outer instance to be created.
     */
    public class ImsInfo{
        /**
         * filespace is a long while fileused is an int, so fileused cannot hold values past
         * Integer.MAX_VALUE that filespace can.
         */
        private long filespace;
        private int fileused;
        private int onlinedays;
        private int onlinetimetoday;
        private String session;
        private int status;
        private long userid;

        /**
         * Stores the id in this ImsInfo only; the owning Creator's userid is not updated.
         */
        public void setUserid(long userid) {
            this.userid = userid;
        }

        public long getUserid() {
            return userid;
        }

        public void setFilespace(long filespace) {
            this.filespace = filespace;
        }

        public long getFilespace() {
            return filespace;
        }

        public void setFileused(int fileused) {
            this.fileused = fileused;
        }

        public int getFileused() {
            return fileused;
        }

        public void setOnlinedays(int onlinedays) {
            this.onlinedays = onlinedays;
        }

        public int getOnlinedays() {
            return onlinedays;
        }

        public void setOnlinetimetoday(int onlinetimetoday) {
            this.onlinetimetoday = onlinetimetoday;
        }

        public int getOnlinetimetoday() {
            return onlinetimetoday;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getSession() {
            return session;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Same twelve fields as SysAreaCity and City, used only through SysAuthentication's district
     * field.
     */
    public class District{
        private String area_Code;
        private boolean area_IsShow;
        private int area_Level;
        private String area_No;
        private String area_ParentNo;
        private String area_PhoneCode;
        private String area_TypeNo;
        private Date base_CreateTime;
        private String base_Id;
        private String base_Name;
        private String base_ParentId;
        private int sort;

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getBase_Id() {
            return base_Id;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public boolean getArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_PhoneCode(String area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public String getArea_PhoneCode() {
            return area_PhoneCode;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setBase_CreateTime(Date base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Date getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_ParentId(String base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public String getBase_ParentId() {
            return base_ParentId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }
    }

    /**
     * Same ten fields as SysAreaProvince, used only through SysAuthentication's province field.
     */
    public class Province{
        private String area_Code;
        private boolean area_IsShow;
        private int area_Level;
        private String area_No;
        private String area_ParentNo;
        private String area_TypeNo;
        private Date base_CreateTime;
        private String base_Id;
        private String base_Name;
        private int sort;

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getBase_Id() {
            return base_Id;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public boolean getArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setBase_CreateTime(Date base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Date getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }
    }
    // 一级类型
    public class KindFirst {
        /**
         * KindFirst, reached through the outer kindFirst field, uses code numbers instead of area
         * numbers; base_CreateTime and base_UpdateTime are separate Dates and neither is set by
         * the other's setter.
         */
        private Date base_CreateTime;
        private String base_Id;
        private String base_Name;
        private Date base_UpdateTime;
        private String code_No;
        /**
         * code_ParentNo holds only the parent's code as a string; nothing here resolves or checks
         * it.
         */
        private String code_ParentNo;
        private String code_Type;
        private String code_TypeNo;
        private int sort;

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_CreateTime(Date base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Date getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_UpdateTime(Date base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public Date getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setCode_No(String code_No) {
            this.code_No = code_No;
        }

        public String getCode_No() {
            return code_No;
        }

        public void setCode_ParentNo(String code_ParentNo) {
            this.code_ParentNo = code_ParentNo;
        }

        public String getCode_ParentNo() {
            return code_ParentNo;
        }

        public void setCode_TypeNo(String code_TypeNo) {
            this.code_TypeNo = code_TypeNo;
        }

        public String getCode_TypeNo() {
            return code_TypeNo;
        }

        /**
         * Accessors for code_Type and code_TypeNo are separate, so each of the two strings must be
         * set on its own.
         */
        public void setCode_Type(String code_Type) {
            this.code_Type = code_Type;
        }

        public String getCode_Type() {
            return code_Type;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Returns 0 when setSort was never called, the same as an explicit 0.
         */
        public int getSort() {
            return sort;
        }
    }
}
