/*
 * Holds one system notice, with m_usType choosing its kind. The text fields start as empty
 * strings, while ids, times and status start at 0.
 */
package cn.valvovik.model;

/**
 * 系统通知：好友申请及其结果（类型 1 2 3）、群通知（4 5 66 77）
 */
public class ImsSysNotify {
    public short m_usType;
    public long m_ulFromUID;
    public String m_szFromNickName = "";
    public long m_ulToUID;
    public long m_ulGroupID;
    public long m_ulUserHeader;
    public long m_ulHeaderPhoto;
    public String m_szNotifyText = "";  // 通知文字
    public String m_szMsg = "";         // 附加消息
    public long m_ulTime;
    public long m_ulStatus;

    public ImsSysNotify() {
    }
}
