/*
 * Holds one financial product's detail in private fields that are read only through getters.
 * Nothing in the class sets them, so they are filled from outside by means that write private
 * fields directly, such as reflection. A field that is never filled stays null, or 0 for the
 * numbers.
 */
package cn.valvovik.model;

/**
 * 金融产品详情
 */
public class JRCPDetail {
    private String orgName;             // 金融机构
    private String interestRateName;    // 利率
    private String loanAmountName;      // 贷款额度
    private String guaranteeTypeName;   // 担保方式
    private String loanDeadlineName;    // 贷款期限
    private String companyname;
    private String contactPerson;
    private String contactPhone;
    private String mobile;
    private String pictureUrl;
    private String brief;               // 产品简介
    private String applyCondition;      // 申请条件
    private String submissionMaterial;  // 提交材料
    private long idCreator;             // 发布人
    private int isCollection;           // 1：已收藏

    public String getOrgName() {
        return orgName;
    }

    public String getInterestRateName() {
        return interestRateName;
    }

    public String getLoanAmountName() {
        return loanAmountName;
    }

    public String getGuaranteeTypeName() {
        return guaranteeTypeName;
    }

    public String getLoanDeadlineName() {
        return loanDeadlineName;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getBrief() {
        return brief;
    }

    public String getApplyCondition() {
        return applyCondition;
    }

    public String getSubmissionMaterial() {
        return submissionMaterial;
    }

    /**
     * Returns the publisher's user id as a long, so compare it with a numeric id, not with text.
     */
    public long getIdCreator() {
        return idCreator;
    }

    /**
     * Returns an int, not a boolean, so test it against 1 as the field's note gives.
     */
    public int getIsCollection() {
        return isCollection;
    }
}
