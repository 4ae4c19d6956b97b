/*
 * A plain field holder with no constructor or parsing; every field starts at 0 or null until
 * assigned.
 */
package cn.valvovik.model;

public class ImsWechatNews{
	public long m_ulNewsID;
	public long m_ulParentID;
	public String m_strTitle;
	public String m_strContent;
	public long m_ulDate;
	public String m_strPic;
	public long m_ulViewCount;
	public long m_ulWeChatMsgID;
	public String m_strWeChatURL;
}
