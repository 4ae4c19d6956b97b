/*
 * Bean for one service type with getter and setter pairs over nine private fields: base_Id,
 * base_Name, base_CreateTime, base_UpdateTime, code_No, code_ParentNo, code_TypeNo, code_Type and
 * an integer sort. It has no parsing or parcel code, so fields change only through the setters.
 * Strings that were never set stay null.
 */
package cn.valvovik.model;

/**
 * 服务类型实体类
 */
public class ServerTypeEntity {
    private String  base_Id;
    private String base_CreateTime;
    private String base_Name;
    private String base_UpdateTime;
    private String code_No;
    private String code_ParentNo;
    private String code_TypeNo;
    private String code_Type;
    /**
     * Primitive int, so an instance whose sort was never set reads 0 rather than null.
     */
    private int sort;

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
