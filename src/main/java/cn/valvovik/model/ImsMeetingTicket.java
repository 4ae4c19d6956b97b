/*
 * A ticket pairs its id and check-in status with an eagerly created meeting.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 会议门票
 */
public class ImsMeetingTicket implements Serializable {
    public long m_ulTicketID;
    public long m_ulTicketStatus;   // 0：未签到 1：已签到
    public ImsMeeting m_imsMeeting = new ImsMeeting();

    public ImsMeetingTicket() {
    }
}
