/*
 * Reads one meeting advertisement from a CmdPacket: meeting id and priority as numbers, image as
 * text.
 */
package cn.valvovik.model;

import cn.valvovik.utils.cmdpacket.CmdPacket;

public class MeetingAD {
    public long m_ulMeetingid, m_ulPriority;
    public String m_szImage;
    public MeetingAD(CmdPacket pkt) {
        m_ulMeetingid = pkt.GetAttribUL("meetingid");
        m_ulPriority = pkt.GetAttribUL("priority");
        m_szImage = pkt.GetAttrib("image");
    }
}
