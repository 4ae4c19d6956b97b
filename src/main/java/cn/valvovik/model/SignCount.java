/*
 * Holds one person's sign-in total for a period, with their department, as public fields of a
 * Serializable class.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 签到统计：一个人在时间段内的签到次数
 */
public class SignCount implements Serializable {
    public int UserId;
    public String UserName;
    public int DepartmentId;
    public String DepartmentName;
    public int SignCount;

    public SignCount() {
    }
}
