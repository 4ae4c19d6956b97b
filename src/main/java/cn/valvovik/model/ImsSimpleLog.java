/*
 * Holds one work log as public string fields, workloads and times included, so any parsing of
 * numbers is left to the reader. The empty constructor leaves every field null.
 */
package cn.valvovik.model;

/**
 * 工作日志（日志服务的一行）
 */
public class ImsSimpleLog {
    public String m_szID;           // LogID
    public String m_szLogSummary;
    public String m_szPWDID;        // 所属计划
    public String m_szPlanTitle;    // 计划外任务时为 "计划外任务" 或空
    public String m_szPlanContent;
    public String m_szPlanLoad;     // 计划工作量
    public String m_szPlanStatus;
    public String m_szRealLoad;     // 实际工作量
    public String m_szTotalLoad;
    public String m_szSubType;      // 提交状态
    public String m_szCreatTime;
    public String m_szPorjectId;
    public String m_szPorjectName;

    public ImsSimpleLog() {
    }
}
