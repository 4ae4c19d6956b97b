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

    public EntrepreneurInvestOrgListEntity() {
    }
}
