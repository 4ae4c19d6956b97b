package cn.valvovik.model;

/**
 * 用车申请单
 */
public class ImsCar {
    public String m_szPlanID;
    public String m_szPlanStartDate;    // 用车开始日期
    public String m_szPlanDays;         // 用车天数
    public String m_szPlanStatus;       // 审批状态
    public String m_szPlanCreateTime;
    public String m_szPlanReason;       // 用车事由

    public ImsCar() {
    }
}
