/*
 * Serializable course record decoded by FetchMoc, FetchFavoriteMooc and the mooc list.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 创业培训课程（慕课）
 */
public class EntrepreneurMoocsListEntity implements Serializable {
    public String base_Id;
    public String title;
    public String brief;            // 简介
    public String pics;
    public String moocUrl;          // 课程网址前缀，后接 base_Id
    public String typeCost;         // "1"：免费 "2"：收费
    /**
     * Kept as a String, while user_Count and chapterCount are ints.
     */
    public String favorited_Count;  // 收藏人数
    public int user_Count;          // 学习人数
    public int chapterCount;        // 章节数
    public int isCollection;        // 1：已收藏
    public long m_ulUid;            // 发布人

    public EntrepreneurMoocsListEntity() {
    }
}
