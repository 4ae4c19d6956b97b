/*
 * Serializable meeting summary, extended by ImsMeetingDetail and embedded in ImsMeetingTicket.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 会议
 */
public class ImsMeeting implements Serializable {
    public String base_Id;
    public String base_Name;        // 会议名称
    public String banner;           // 会议海报
    public String province;
    public String city;
    public String startTime;        // 开始时间
    public int ticketPriceType;     // 1：免费 2：收费
    public long m_ulGroupID;        // 会议群组ID
    public long m_ulStatus;         // 状态，0和-1不能报名
    public long m_ulIsShowJoinBtn;  // 是否显示报名按钮
    /**
     * The deadline is kept as a long, while startTime is a String.
     */
    public long m_ulTicketOverTime; // 报名截止时间

    public ImsMeeting() {
    }
}
