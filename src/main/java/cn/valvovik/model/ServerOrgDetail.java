/*
 * Holds an organization's detail record as private fields with one getter and one setter each,
 * plus nested CreatorBean and ImsInfoBean types for the creating user and that user's session and
 * storage figures. The class never fills its own fields. Callers, or anything that maps values
 * through the bean accessors, set them one at a time, and until then numbers read 0, flags false
 * and objects null. Getters hand back the stored reference, so a nested bean changed after being
 * read is changed inside this detail too. Setters accept any value, null included, and check
 * nothing.
 */
package cn.valvovik.model;

/**
 * Only the implicit no-argument constructor exists, so an instance is always created empty and
 * filled afterwards through the setters.
 */
public class ServerOrgDetail {

    /**
     * This is an int here, while ServerOrgEntity keeps a field with the same name as a String, so
     * copying between the two classes needs a conversion.
     */
    private int m_nIsCollection;
    /**
     * IDs and time values such as base_Id, apply_Time and audit_Time are kept as Strings exactly
     * as given; nothing in this class parses, compares or formats them.
     */
    private String base_Id;
    /**
     * The AnHui audit id, state and opinion are independent of audit_Id and audit_State below;
     * setting one group never changes the other.
     */
    private int anHui_AuditId;
    private int anHui_AuditState;
    private String anHui_AuthOpinion;
    private String apply_Time;
    private int audit_Id;
    private int audit_State;
    private String audit_Time;
    private int auth_Step;
    private int authorize_Category;
    private String authSpace;
    private String base_CreateTime;
    private String base_Name;
    private String base_UpdateTime;
    /**
     * createUser and idCreator are two separate int fields alongside the creator object, and no
     * setter keeps them in step with each other or with creator.getUserid().
     */
    private int createUser;
    private CreatorBean creator;
    private String exp_Brief;
    /**
     * Boolean fields start as false, so a detail whose flags were never set reports every secreted
     * and exp_Secreted flag as false.
     */
    private boolean exp_SecretedHonoraryCertificate;
    private boolean exp_SecretedProfessionStudied;
    private boolean exp_SecretedProfessionWorking;
    private String forid;
    private String investMode;
    private String investScale;
    private String investType;
    /**
     * is_AnHui is held as an int, not a boolean like is_Ticket, so any int value can be stored
     * here, not just two states.
     */
    private int is_AnHui;
    private boolean is_Ticket;
    private String link_Address;
    private String link_Email;
    private String link_Mobile;
    private String link_Name;
    private String org_BusinessDuration;
    private String org_CreditCode;
    private String org_DateEstablish;
    private boolean org_IsCertificateReady;
    private boolean org_IsUpdate;
    private String org_LegalAdress;
    private String org_LegalPerson;
    private String org_RegisteredCapital;
    private String org_ScopeBussiness;
    private String org_StockType;
    private String org_WebsSite;
    private boolean secreted_Address;
    private boolean secreted_Email;
    private boolean secreted_Mobile;
    private boolean secreted_Name;
    private boolean secreted_Phone;
    private int idCreator;
    private String image;
    private String spaceCase;
    private String servicekind;

    /**
     * Returns null until setServicekind has been called.
     */
    public String getServicekind() {
        return servicekind;
    }

    public void setServicekind(String servicekind) {
        this.servicekind = servicekind;
    }

    /**
     * Returns 0 when no value has been set.
     */
    public int getM_nIsCollection() {
        return m_nIsCollection;
    }

    public void setM_nIsCollection(int m_nIsCollection) {
        this.m_nIsCollection = m_nIsCollection;
    }

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public int getAnHui_AuditId() {
        return anHui_AuditId;
    }

    public void setAnHui_AuditId(int anHui_AuditId) {
        this.anHui_AuditId = anHui_AuditId;
    }

    public int getAnHui_AuditState() {
        return anHui_AuditState;
    }

    public void setAnHui_AuditState(int anHui_AuditState) {
        this.anHui_AuditState = anHui_AuditState;
    }

    public String getAnHui_AuthOpinion() {
        return anHui_AuthOpinion;
    }

    public void setAnHui_AuthOpinion(String anHui_AuthOpinion) {
        this.anHui_AuthOpinion = anHui_AuthOpinion;
    }

    public String getApply_Time() {
        return apply_Time;
    }

    public void setApply_Time(String apply_Time) {
        this.apply_Time = apply_Time;
    }

    public int getAudit_Id() {
        return audit_Id;
    }

    public void setAudit_Id(int audit_Id) {
        this.audit_Id = audit_Id;
    }

    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public int getAudit_State() {
        return audit_State;
    }

    public void setAudit_State(int audit_State) {
        this.audit_State = audit_State;
    }

    public String getAudit_Time() {
        return audit_Time;
    }

    public void setAudit_Time(String audit_Time) {
        this.audit_Time = audit_Time;
    }

    public int getAuth_Step() {
        return auth_Step;
    }

    public void setAuth_Step(int auth_Step) {
        this.auth_Step = auth_Step;
    }

    public int getAuthorize_Category() {
        return authorize_Category;
    }

    public void setAuthorize_Category(int authorize_Category) {
        this.authorize_Category = authorize_Category;
    }

    public String getAuthSpace() {
        return authSpace;
    }

    public void setAuthSpace(String authSpace) {
        this.authSpace = authSpace;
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

    /**
     * Returns the very CreatorBean held in the field, not a copy, or null when no creator was set;
     * callers must check for null before reading user data from it.
     */
    public CreatorBean getCreator() {
        return creator;
    }

    /**
     * Keeps the reference it is given, so later changes the caller makes to that bean show through
     * getCreator.
     */
    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    public String getExp_Brief() {
        return exp_Brief;
    }

    public void setExp_Brief(String exp_Brief) {
        this.exp_Brief = exp_Brief;
    }

    /**
     * Boolean accessors follow the JavaBeans is-prefix form, which is why the getter for the
     * is_Ticket field reads isIs_Ticket.
     */
    public boolean isExp_SecretedHonoraryCertificate() {
        return exp_SecretedHonoraryCertificate;
    }

    public void setExp_SecretedHonoraryCertificate(boolean exp_SecretedHonoraryCertificate) {
        this.exp_SecretedHonoraryCertificate = exp_SecretedHonoraryCertificate;
    }

    public boolean isExp_SecretedProfessionStudied() {
        return exp_SecretedProfessionStudied;
    }

    public void setExp_SecretedProfessionStudied(boolean exp_SecretedProfessionStudied) {
        this.exp_SecretedProfessionStudied = exp_SecretedProfessionStudied;
    }

    public boolean isExp_SecretedProfessionWorking() {
        return exp_SecretedProfessionWorking;
    }

    public void setExp_SecretedProfessionWorking(boolean exp_SecretedProfessionWorking) {
        this.exp_SecretedProfessionWorking = exp_SecretedProfessionWorking;
    }

    public String getForid() {
        return forid;
    }

    public void setForid(String forid) {
        this.forid = forid;
    }

    public String getInvestMode() {
        return investMode;
    }

    public void setInvestMode(String investMode) {
        this.investMode = investMode;
    }

    public String getInvestScale() {
        return investScale;
    }

    public void setInvestScale(String investScale) {
        this.investScale = investScale;
    }

    public String getInvestType() {
        return investType;
    }

    public void setInvestType(String investType) {
        this.investType = investType;
    }

    public int getIs_AnHui() {
        return is_AnHui;
    }

    public void setIs_AnHui(int is_AnHui) {
        this.is_AnHui = is_AnHui;
    }

    /**
     * The property name already begins with is_, and the boolean getter adds a second is prefix to
     * it.
     */
    public boolean isIs_Ticket() {
        return is_Ticket;
    }

    public void setIs_Ticket(boolean is_Ticket) {
        this.is_Ticket = is_Ticket;
    }

    public String getLink_Address() {
        return link_Address;
    }

    public void setLink_Address(String link_Address) {
        this.link_Address = link_Address;
    }

    public String getLink_Email() {
        return link_Email;
    }

    public void setLink_Email(String link_Email) {
        this.link_Email = link_Email;
    }

    public String getLink_Mobile() {
        return link_Mobile;
    }

    public void setLink_Mobile(String link_Mobile) {
        this.link_Mobile = link_Mobile;
    }

    public String getLink_Name() {
        return link_Name;
    }

    public void setLink_Name(String link_Name) {
        this.link_Name = link_Name;
    }

    public String getOrg_BusinessDuration() {
        return org_BusinessDuration;
    }

    public void setOrg_BusinessDuration(String org_BusinessDuration) {
        this.org_BusinessDuration = org_BusinessDuration;
    }

    public String getOrg_CreditCode() {
        return org_CreditCode;
    }

    public void setOrg_CreditCode(String org_CreditCode) {
        this.org_CreditCode = org_CreditCode;
    }

    public String getOrg_DateEstablish() {
        return org_DateEstablish;
    }

    public void setOrg_DateEstablish(String org_DateEstablish) {
        this.org_DateEstablish = org_DateEstablish;
    }

    public boolean isOrg_IsCertificateReady() {
        return org_IsCertificateReady;
    }

    public void setOrg_IsCertificateReady(boolean org_IsCertificateReady) {
        this.org_IsCertificateReady = org_IsCertificateReady;
    }

    public boolean isOrg_IsUpdate() {
        return org_IsUpdate;
    }

    public void setOrg_IsUpdate(boolean org_IsUpdate) {
        this.org_IsUpdate = org_IsUpdate;
    }

    public String getOrg_LegalAdress() {
        return org_LegalAdress;
    }

    public void setOrg_LegalAdress(String org_LegalAdress) {
        this.org_LegalAdress = org_LegalAdress;
    }

    public String getOrg_LegalPerson() {
        return org_LegalPerson;
    }

    public void setOrg_LegalPerson(String org_LegalPerson) {
        this.org_LegalPerson = org_LegalPerson;
    }

    public String getOrg_RegisteredCapital() {
        return org_RegisteredCapital;
    }

    public void setOrg_RegisteredCapital(String org_RegisteredCapital) {
        this.org_RegisteredCapital = org_RegisteredCapital;
    }

    public String getOrg_ScopeBussiness() {
        return org_ScopeBussiness;
    }

    public void setOrg_ScopeBussiness(String org_ScopeBussiness) {
        this.org_ScopeBussiness = org_ScopeBussiness;
    }

    public String getOrg_StockType() {
        return org_StockType;
    }

    public void setOrg_StockType(String org_StockType) {
        this.org_StockType = org_StockType;
    }

    public String getOrg_WebsSite() {
        return org_WebsSite;
    }

    public void setOrg_WebsSite(String org_WebsSite) {
        this.org_WebsSite = org_WebsSite;
    }

    public boolean isSecreted_Address() {
        return secreted_Address;
    }

    public void setSecreted_Address(boolean secreted_Address) {
        this.secreted_Address = secreted_Address;
    }

    public boolean isSecreted_Email() {
        return secreted_Email;
    }

    public void setSecreted_Email(boolean secreted_Email) {
        this.secreted_Email = secreted_Email;
    }

    public boolean isSecreted_Mobile() {
        return secreted_Mobile;
    }

    public void setSecreted_Mobile(boolean secreted_Mobile) {
        this.secreted_Mobile = secreted_Mobile;
    }

    public boolean isSecreted_Name() {
        return secreted_Name;
    }

    public void setSecreted_Name(boolean secreted_Name) {
        this.secreted_Name = secreted_Name;
    }

    public boolean isSecreted_Phone() {
        return secreted_Phone;
    }

    public void setSecreted_Phone(boolean secreted_Phone) {
        this.secreted_Phone = secreted_Phone;
    }

    /**
     * Returns idCreator on its own; it is not derived from createUser or from the creator object.
     */
    public int getIdCreator() {
        return idCreator;
    }

    public void setIdCreator(int idCreator) {
        this.idCreator = idCreator;
    }


    /**
     * image is a plain String that is stored and returned unchanged.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * spaceCase is returned exactly as it was set, or null.
     */
    public String getSpaceCase() {
        return spaceCase;
    }

    public void setSpaceCase(String spaceCase) {
        this.spaceCase = spaceCase;
    }

    /**
     * Because it is static, a CreatorBean can be created without any ServerOrgDetail and keeps no
     * link back to the detail that holds it.
     */
    public static class CreatorBean {

        private int auth;
        private int belongid;
        private int gender;
        private int headerphoto;
        private String logo;
        private String mobile;
        private String nickname;
        /**
         * Stored as a plain String and returned by getPassword exactly as it was set.
         */
        private String password;
        /**
         * regtime is an int, so whatever value it carries must fit in the int range.
         */
        private int regtime;
        private int role;
        private int status;
        private int subuser;
        private int userheader;
        private String username;
        /**
         * userid here is independent of ServerOrgDetail's createUser and idCreator, and nothing
         * copies one into the other.
         */
        private int userid;
        /**
         * imsInfo stays null until setImsInfo is called, so getImsInfo needs a null check before
         * its figures are read.
         */
        private ImsInfoBean imsInfo;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getAuth() {
            return auth;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public int getBelongid() {
            return belongid;
        }

        public void setBelongid(int belongid) {
            this.belongid = belongid;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getHeaderphoto() {
            return headerphoto;
        }

        public void setHeaderphoto(int headerphoto) {
            this.headerphoto = headerphoto;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getRegtime() {
            return regtime;
        }

        public void setRegtime(int regtime) {
            this.regtime = regtime;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSubuser() {
            return subuser;
        }

        public void setSubuser(int subuser) {
            this.subuser = subuser;
        }

        public int getUserheader() {
            return userheader;
        }

        public void setUserheader(int userheader) {
            this.userheader = userheader;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Returns the stored ImsInfoBean reference itself, so changes made to it are seen through
         * this CreatorBean.
         */
        public ImsInfoBean getImsInfo() {
            return imsInfo;
        }

        public void setImsInfo(ImsInfoBean imsInfo) {
            this.imsInfo = imsInfo;
        }

        /**
         * Also static, so it can be created directly as ServerOrgDetail.CreatorBean.ImsInfoBean
         * without either enclosing object.
         */
        public static class ImsInfoBean {
            private String date;
            /**
             * filespace and fileused are separate ints, and nothing here checks that fileused
             * stays within filespace.
             */
            private int filespace;
            private int fileused;
            private int onlinedays;
            private int onlinetimetoday;
            private String session;
            /**
             * This status is its own field and is separate from CreatorBean's status; setting one
             * leaves the other as it was.
             */
            private int status;
            /**
             * This userid is separate from CreatorBean.userid, and the two can hold different
             * values.
             */
            private int userid;

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getFilespace() {
                return filespace;
            }

            public void setFilespace(int filespace) {
                this.filespace = filespace;
            }

            public int getFileused() {
                return fileused;
            }

            public void setFileused(int fileused) {
                this.fileused = fileused;
            }

            public int getOnlinedays() {
                return onlinedays;
            }

            public void setOnlinedays(int onlinedays) {
                this.onlinedays = onlinedays;
            }

            public int getOnlinetimetoday() {
                return onlinetimetoday;
            }

            public void setOnlinetimetoday(int onlinetimetoday) {
                this.onlinetimetoday = onlinetimetoday;
            }

            public String getSession() {
                return session;
            }

            public void setSession(String session) {
                this.session = session;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
