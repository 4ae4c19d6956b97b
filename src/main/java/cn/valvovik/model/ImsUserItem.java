/*
 * Wraps a user record with contact-list fields; the constructor creates an empty ImsUserInfo so
 * m_ImsUserInfo starts non-null.
 */
package cn.valvovik.model;

public class ImsUserItem 
{
	public ImsUserInfo m_ImsUserInfo;
	public char m_ucAcceptFlag; //验证信息
	public long m_ulInvitatorID; //邀请人ID
	public long m_ulGroupID; //组ID
	public long m_ulChatTime; //最近聊天时间
	
	public ImsUserItem()
	{
		m_ImsUserInfo = new ImsUserInfo();
	}
	

}
