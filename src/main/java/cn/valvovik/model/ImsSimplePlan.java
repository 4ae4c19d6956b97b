/*
 * Holds one weekly plan as public fields. Only the plan code is numeric, while loads, dates and
 * status stay strings. The empty constructor leaves them null.
 */
package cn.valvovik.model;

/**
 * 周计划（计划服务的一行）
 */
public class ImsSimplePlan {
    public String m_szPWDID;
    public long m_ulPlanID;         // Plan_Code
    public String m_szPlanName;     // 周计划名称
    public String m_szTitle;
    public String m_szContent;
    public String m_szPlanLoad;     // 计划工作量
    public String m_szRealLoad;     // 实际工作量
    public String m_szStartDate;
    public String m_szEndDate;
    public String m_szStatus;
    public String m_szRemark;
    public String ProjectId;
    public String ProjectName;

    public ImsSimplePlan() {
    }
}
