/*
 * Holds one declaration notice and builds lists of them from command-packet strings. parse loads
 * each string into a fresh CmdPacket, and the packet constructor copies the named attributes into
 * the fields. ImsPolicyNotifyComparator orders the results by m_ulStartTime and then m_ulEndTime.
 */
package cn.valvovik.model;

import cn.valvovik.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目申报日历的一条申报通知，起止时间是 unix 秒
 */
public class ImsPolicyNotify {
    public String m_szPolicyID;
    public String m_szNotice;       // 通知标题
    public String m_szDepartment;   // 发布部门
    public String m_szProvince;
    public String m_szCity;
    public String m_szType;         // 显示时改为 "开始"、"申报中"、"截止"
    public String m_szUrl;
    public String m_szRemark;
    public long m_ulStartTime;
    public long m_ulEndTime;

    /**
     * Leaves every string null and both times 0, so the fields are then set one by one.
     */
    public ImsPolicyNotify() {
    }

    public ImsPolicyNotify(CmdPacket packet) {
        m_szPolicyID = packet.GetAttrib("policyid");
        m_szNotice = packet.GetAttrib("notice");
        m_szDepartment = packet.GetAttrib("department");
        m_szProvince = packet.GetAttrib("province");
        m_szCity = packet.GetAttrib("city");
        m_szType = packet.GetAttrib("type");
        m_szUrl = packet.GetAttrib("url");
        m_szRemark = packet.GetAttrib("remark");
        // Both times are read through GetAttribUL into longs, in the same unit the comparator
        // compares.
        m_ulStartTime = packet.GetAttribUL("starttime");
        m_ulEndTime = packet.GetAttribUL("endtime");
    }

    /**
     * 每个元素是一个命令包字符串
     */
    public static List<ImsPolicyNotify> parse(ArrayList list) {
        // Each element must be a String, or the cast throws ClassCastException. An empty list
        // gives an empty result.
        List<ImsPolicyNotify> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CmdPacket packet = new CmdPacket();
            packet.SetString((String) list.get(i));
            result.add(new ImsPolicyNotify(packet));
        }
        return result;
    }
}
