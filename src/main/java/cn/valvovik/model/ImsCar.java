/*
 * One class serves two shapes: a car uses the m_szCar fields and the persons count, while a use
 * application uses the m_szPlan fields.
 */
package cn.valvovik.model;

/**
 * 用车申请单；车辆列表中为一辆车
 */
public class ImsCar {
    public String m_szCarID;
    public String m_szCarName;
    public long m_ulCarPersons;         // 核载人数
    public String m_szCarPlace;         // 停放地点
    public String m_szCarDriver;        // 司机
    public String m_szPlanID;
    public String m_szPlanStartDate;    // 用车开始日期
    public String m_szPlanDays;         // 用车天数
    public String m_szPlanStatus;       // 审批状态
    public String m_szPlanCreateTime;
    public String m_szPlanReason;       // 用车事由

    public ImsCar() {
    }
}
