/*
 * Adds place, end time and introduction to the inherited meeting fields.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 会议详情
 */
public class ImsMeetingDetail extends ImsMeeting implements Serializable {
    public String address;      // 会议地点
    public String endTime;      // 结束时间
    public String content;      // 会议介绍

    public ImsMeetingDetail() {
    }
}
