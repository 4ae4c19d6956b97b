/*
 * Tag name plus a boolean selection flag, false by default.
 */
package cn.valvovik.model;

/**
 * 创业分类标签
 */
public class EntrepreneurHeaderEntity {
    public String m_szTypeName;
    public boolean m_szIsSelect;
}
