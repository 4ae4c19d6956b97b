/*
 * Serializable expert profile with the expert id kept twice, as m_ulExpertID and m_strExpertID,
 * and the user account id in m_ulUserID.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 专家信息
 */
public class ImsExpertInfo implements Serializable {
    public long m_ulExpertID;
    public String m_strExpertID;
    public long m_ulUserID;             // 专家的用户ID
    /**
     * A long value, not an image address; m_strLogo holds the separate logo string.
     */
    public long m_ulUserHeader;         // 头像
    public String m_strExpertName;
    public String m_strExpertType;      // 专家类型
    public String m_strProfessionalTitle; // 职称
    public String m_strField1;          // 领域
    public String m_strField2;
    public String m_strFirstCompany;    // 工作单位
    public String m_strMobile;
    public String m_strTelephone;
    public String m_strEmail;
    public String m_strAddress;
    public String m_strLogo;
    public String m_strIntro;           // 简介
    public long m_ulIsCollection;       // 1：已收藏

    public ImsExpertInfo() {
    }
}
