/*
 * Serializable row of a sign-in attendance report: one user within a department, with the counts
 * Times and Dayes and the department's type and type name. It is a plain bean; all state sits in
 * eleven private fields, reached only through getter and setter pairs, and nothing is computed.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 签到报表考勤—实体类
 */
public class SignReport implements Serializable {

    /**
     * The five int fields default to 0 when unset, while the six String fields default to null.
     */
    private int DepartmentId;
    private String DepartmentName;
    private int UserId;
    private String UserName;
    private String RealName;
    private String NickName;
    private String ServiceType;
    /**
     * Times and Dayes are stored as given; no method relates them or checks their range, so
     * negative values pass through.
     */
    private int Times;
    private int Dayes;
    private int DepartmentType;
    private String DepartmentTypeName;

    public int getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(int DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String ServiceType) {
        this.ServiceType = ServiceType;
    }

    public int getTimes() {
        return Times;
    }

    public void setTimes(int Times) {
        this.Times = Times;
    }

    public int getDayes() {
        return Dayes;
    }

    public void setDayes(int Dayes) {
        this.Dayes = Dayes;
    }

    /**
     * DepartmentType is a number kept next to DepartmentTypeName; no code here keeps the two in
     * step.
     */
    public int getDepartmentType() {
        return DepartmentType;
    }

    public void setDepartmentType(int DepartmentType) {
        this.DepartmentType = DepartmentType;
    }

    public String getDepartmentTypeName() {
        return DepartmentTypeName;
    }

    public void setDepartmentTypeName(String DepartmentTypeName) {
        this.DepartmentTypeName = DepartmentTypeName;
    }
}
