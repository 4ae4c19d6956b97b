/*
 * Serializable, so it can be passed between Android components; FetchSpace, FetchFavoriteSpace and
 * the area list call all decode into it.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 双创载体（众创空间、孵化器等）
 */
public class EntrepreneurAreaListEntity implements Serializable {
    public String m_szSpaceId;
    public String m_szSpaceName;
    public String m_szSpaceType;    // 载体类型
    public String m_szSpaceSize;    // 载体面积
    public String m_szSpacePicture;
    public String m_szProvince;
    public String m_szCity;
    public long m_ulUserId;         // 发布人
    public String brief;            // 介绍（详情页）
    public int isCollection;        // 1：已收藏（详情页）

    public EntrepreneurAreaListEntity() {
    }
}
