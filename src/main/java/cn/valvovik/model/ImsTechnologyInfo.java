/*
 * Holds one technology result as public fields, with m_szContent kept as HTML text. It is
 * Serializable, so the whole record can be put into a Bundle.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 技术成果
 */
public class ImsTechnologyInfo implements Serializable {
    public String m_szTechnologyID;
    public long m_ulIsCollection;   // 是否收藏
    public String m_szTitle;
    public String m_szIndustry;     // 行业
    public String m_szCooperation;  // 合作方式
    public String m_szProvince;
    public String m_szCity;
    public String m_szContent;      // 详情（HTML）
    public String m_szDate;         // 发布日期

    public ImsTechnologyInfo() {
    }
}
