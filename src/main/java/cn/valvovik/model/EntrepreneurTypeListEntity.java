/*
 * Kind returned by FetchEntrepreneurKindType, plus a selection flag.
 */
package cn.valvovik.model;

/**
 * 创业分类
 */
public class EntrepreneurTypeListEntity {
    public String base_Id;
    public String base_Name;
    public boolean m_szIsSelect;
}
