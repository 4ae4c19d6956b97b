/*
 * Holds one comment with its text, agree and disagree counts, add time and the commenter's user
 * info.
 */
package cn.valvovik.model;

import cn.valvovik.utils.cmdpacket.CmdPacket;

public class ImsNewsComment {
    public long m_ulCommentID;
    public String m_szComment;
    public long m_ulAgree, m_ulDisAgree;
    public long m_ulAddTime;
    public ImsUserInfo m_userInfo;

    public ImsNewsComment() {
        m_ulCommentID = 0;
        m_szComment = "";
        m_ulAgree = m_ulDisAgree = 0;
        m_ulAddTime = 0;
        m_userInfo = new ImsUserInfo();
    }

    /**
     * Calling this() first gives every field a non-null or zero start. The packet values then
     * overwrite them, and m_userInfo is replaced by an ImsUserInfo built from the same packet.
     */
    public ImsNewsComment(CmdPacket cmdPacketFromWeb) {
        this();
        m_ulCommentID = cmdPacketFromWeb.GetAttribUL("commentid");
        m_szComment = cmdPacketFromWeb.GetAttrib("comment");
        m_ulAgree = cmdPacketFromWeb.GetAttribUL("agree");
        m_ulDisAgree = cmdPacketFromWeb.GetAttribUL("disagree");
        m_ulAddTime = cmdPacketFromWeb.GetAttribUL("addtime");
        m_userInfo = new ImsUserInfo(cmdPacketFromWeb);
    }
}
