/*
 * Holds one system message. Its strings start empty rather than null, and the time and sender id
 * start at 0.
 */
package cn.valvovik.model;

/**
 * 推送给用户的系统消息（标题、简介、链接、发送人）
 */
public class ImsSysMsg {
    public String m_szMsgTitle = "";
    public String m_szMsgIntro = "";
    public String m_szMsgURL = "";
    public long m_ulMsgTime;
    public String m_szSendUser = "";
    public long m_ulSendUserID;

    public ImsSysMsg() {
    }
}
