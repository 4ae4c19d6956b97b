/*
 * Holds a loan product record as private fields behind getters and setters, and flattens it into
 * an Android Parcel. Nothing here parses or validates values: fields are filled by setters or by
 * the Parcel constructor, and amounts, deadlines and rates are kept as strings. writeToParcel and
 * the Parcel constructor must list the fields in the same order with the same types. CREATOR is
 * the entry point Android uses to rebuild instances.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JrProduct implements Parcelable {
    private String pictureUrl;//图片
    private String base_Id;//记录Id
    private String base_CreateTime;//记录创建时间
    private String base_UpdateTime;//记录更新时间
    private String contactPerson;//联系人
    private String contactPhone;//联系电话
    private String guaranteeType; //担保类型
    private String mobile;//手机
    private String orgName;//机构名称
    private String type;//产品类型
    /**
     * A plain int with no range check, so setAuditStatus accepts any value.
     */
    private int auditStatus; //审批状态
    /**
     * Kept as an int while the neighbouring audit time and authentication id are strings, so it is
     * parcelled with writeInt.
     */
    private int auditId;
    private String auditTime;//审核时间
    private String authenticationId;//认证ID
    /**
     * The last int field; every field after it is a string.
     */
    private int idCreator;
    /**
     * Each of the loan amount, deadline and rate values has a matching Name string below. The two
     * are stored independently, and nothing here keeps them consistent.
     */
    private String loanAmount;//贷款额度
    private String loanDeadline;
    private String interestRate;
    /**
     * The Name fields are written last in the Parcel, after interestRate, in the same relative
     * order as their raw counterparts.
     */
    private String loanAmountName;
    private String loanDeadlineName;
    private String interestRateName;
    /**
     * Paired with type in the same loose way; it is the final slot of the Parcel layout.
     */
    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    /**
     * Setters store the value as given, with no null or format check.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getLoanAmountName() {
        return loanAmountName;
    }

    public void setLoanAmountName(String loanAmountName) {
        this.loanAmountName = loanAmountName;
    }

    public String getLoanDeadlineName() {
        return loanDeadlineName;
    }

    public void setLoanDeadlineName(String loanDeadlineName) {
        this.loanDeadlineName = loanDeadlineName;
    }

    public String getInterestRateName() {
        return interestRateName;
    }

    public void setInterestRateName(String interestRateName) {
        this.interestRateName = interestRateName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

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

    public String getBase_UpdateTime() {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(String base_UpdateTime) {
        this.base_UpdateTime = base_UpdateTime;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getGuaranteeType() {
        return guaranteeType;
    }

    public void setGuaranteeType(String guaranteeType) {
        this.guaranteeType = guaranteeType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getAuditId() {
        return auditId;
    }

    public void setAuditId(int auditId) {
        this.auditId = auditId;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuthenticationId() {
        return authenticationId;
    }

    public void setAuthenticationId(String authenticationId) {
        this.authenticationId = authenticationId;
    }

    public int getIdCreator() {
        return idCreator;
    }

    public void setIdCreator(int idCreator) {
        this.idCreator = idCreator;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLoanDeadline() {
        return loanDeadline;
    }

    public void setLoanDeadline(String loanDeadline) {
        this.loanDeadline = loanDeadline;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    /**
     * Leaves ints at 0 and strings at null; values arrive later through setters or the Parcel
     * constructor.
     */
    public JrProduct() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pictureUrl);
        dest.writeString(this.base_Id);
        dest.writeString(this.base_CreateTime);
        dest.writeString(this.base_UpdateTime);
        dest.writeString(this.contactPerson);
        dest.writeString(this.contactPhone);
        dest.writeString(this.guaranteeType);
        dest.writeString(this.mobile);
        dest.writeString(this.orgName);
        dest.writeString(this.type);
        // The three int fields use writeInt; reading one with readString instead would misalign
        // every later slot.
        dest.writeInt(this.auditStatus);
        dest.writeInt(this.auditId);
        dest.writeString(this.auditTime);
        dest.writeString(this.authenticationId);
        dest.writeInt(this.idCreator);
        dest.writeString(this.loanAmount);
        dest.writeString(this.loanDeadline);
        dest.writeString(this.interestRate);
        dest.writeString(this.loanAmountName);
        dest.writeString(this.loanDeadlineName);
        dest.writeString(this.interestRateName);
        dest.writeString(this.typeName);
    }

    /**
     * Reads back the writes one for one; a null string written by writeString comes back as null
     * from readString.
     */
    protected JrProduct(Parcel in) {
        this.pictureUrl = in.readString();
        this.base_Id = in.readString();
        this.base_CreateTime = in.readString();
        this.base_UpdateTime = in.readString();
        this.contactPerson = in.readString();
        this.contactPhone = in.readString();
        this.guaranteeType = in.readString();
        this.mobile = in.readString();
        this.orgName = in.readString();
        this.type = in.readString();
        // The Parcel carries no field names, so only position links a value to its field.
        this.auditStatus = in.readInt();
        this.auditId = in.readInt();
        this.auditTime = in.readString();
        this.authenticationId = in.readString();
        this.idCreator = in.readInt();
        this.loanAmount = in.readString();
        this.loanDeadline = in.readString();
        this.interestRate = in.readString();
        this.loanAmountName = in.readString();
        this.loanDeadlineName = in.readString();
        this.interestRateName = in.readString();
        this.typeName = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling; without it, reading a JrProduct
     * from a Parcel fails.
     */
    public static final Creator<JrProduct> CREATOR = new Creator<JrProduct>() {
        @Override
        public JrProduct createFromParcel(Parcel source) {
            return new JrProduct(source);
        }

        @Override
        public JrProduct[] newArray(int size) {
            // Returns an array of nulls of the requested size for typed array reads.
            return new JrProduct[size];
        }
    };
}
