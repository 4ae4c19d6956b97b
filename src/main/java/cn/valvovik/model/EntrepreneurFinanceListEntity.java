/*
 * Serializable record that FetchFinance, FetchFavoriteFinance and the finance list call all decode
 * into.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 创业项目（融资）
 */
public class EntrepreneurFinanceListEntity implements Serializable {
    public String base_Id;
    public String title;
    public String industry;
    public String image;
    public String province;
    public String city;
    /**
     * Java leaves this 0 until something assigns it.
     */
    public long id_Creator;     // 发布人
    public String brief;            // 介绍（详情页）
    public int isCollection;        // 1：已收藏（详情页）

    public EntrepreneurFinanceListEntity() {
    }
}
