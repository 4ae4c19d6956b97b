/*
 * Plain record of a carrier's name, image and two counts.
 */
package cn.valvovik.model;

/**
 * 入驻载体的机构管理项
 */
public class EntrepreneurOrgJoinListEntity {
    public String m_szSpaceName;
    public String m_img;
    public long m_ulFhNum;      // 项目孵化个数
    public long m_ulJoinNum;    // 入驻机构个数
}
