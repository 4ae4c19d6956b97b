/*
 * Serializable record decoded by FetchInvestOrg, FetchFavoriteInvestOrg and the
 * investment-organisation list; unlike the area record, it also carries a district.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 投资机构
 */
public class EntrepreneurInvestOrgListEntity implements Serializable {
    public String baseId;
    public String baseName;
    public String industry;     // 投资行业
    public String pic;
    public String province;
    public String city;
    public String district;
    public long nUserid;        // 发布人
    public String brief;            // 介绍（详情页）
    public int isCollection;        // 1：已收藏（详情页）

    public EntrepreneurInvestOrgListEntity() {
    }
}
