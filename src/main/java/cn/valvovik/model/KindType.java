/*
 * Holds one course-category record as plain mutable properties: every field has a getter and
 * setter that read or write it directly, with no validation, conversion or defaulting beyond
 * Java's own (null for strings, 0 for sort). Field names keep the underscore-separated keys of the
 * sample record below, and a record points to its parent category through code_ParentNo.
 */
package cn.valvovik.model;

/**
 * 课程类别实体类
 */
public class KindType {
    /* "code_TypeNo": "科目",
            "base_UpdateTime": "2016-01-19 16:25:59",
            "base_Name": null,
            "base_CreateTime": "2016-01-03 16:38:32",
            "sort": 0,
            "code_No": "20041",
            "base_Id": "201601030000000000003736",
            "code_ParentNo": "1",（父类别ID）
            "code_Type": "3",
            */
    private String base_Id ;
    /**
     * Create and update times stay as the raw text seen in the sample, such as "2016-01-03
     * 16:38:32"; nothing here parses them.
     */
    private String base_CreateTime ;
    /**
     * May be null, as in the sample record.
     */
    private String base_Name;
    private String base_UpdateTime;
    private String code_No;
    /**
     * Holds the parent category's code as text; nothing here checks that such a parent exists.
     */
    private String code_ParentNo;
    private String code_TypeNo;
    private String code_Type;
    /**
     * Ordering key as a plain int, 0 until set.
     */
    private int sort;
    /**
     * title is not among the sample keys; within this class only setTitle assigns it.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public String getBase_CreateTime() {
        return base_CreateTime;
    }

    public void setBase_CreateTime(String base_CreateTime) {
        this.base_CreateTime = base_CreateTime;
    }

    public String getBase_Name() {
        return base_Name;
    }

    public void setBase_Name(String base_Name) {
        this.base_Name = base_Name;
    }

    public String getBase_UpdateTime() {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(String base_UpdateTime) {
        this.base_UpdateTime = base_UpdateTime;
    }

    public String getCode_No() {
        return code_No;
    }

    public void setCode_No(String code_No) {
        this.code_No = code_No;
    }

    public String getCode_ParentNo() {
        return code_ParentNo;
    }

    public void setCode_ParentNo(String code_ParentNo) {
        this.code_ParentNo = code_ParentNo;
    }

    public String getCode_TypeNo() {
        return code_TypeNo;
    }

    public void setCode_TypeNo(String code_TypeNo) {
        this.code_TypeNo = code_TypeNo;
    }

    public String getCode_Type() {
        return code_Type;
    }

    public void setCode_Type(String code_Type) {
        this.code_Type = code_Type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
