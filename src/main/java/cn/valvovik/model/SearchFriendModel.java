/*
 * Wraps one row of a sectioned friend search list, with m_flag telling which payload is set. The
 * constructors fix the flag to 1 for a user, 2 for a group, 3 for a depart member and 0 for text.
 * The no-arg and four-argument constructors leave the flag at 0.
 */
package cn.valvovik.model;

public class SearchFriendModel {

	public static final int ITEM = 0;
	public static final int SECTION = 1;
	//1：个人列表 2：群列表，0 标头
	public int m_szType;
	public int m_flag;
	public ImsGroupInfo m_imsGroupInfo;
	public ImsDepartMember m_imsDepartMember;
	public ImsUserInfo m_imsUserInfo;
	public SearchFriendModel (){
		
	}
	
	public int getSectionPosition() {
		return sectionPosition;
	}

	public void setSectionPosition(int sectionPosition) {
		this.sectionPosition = sectionPosition;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public int sectionPosition;
	public int listPosition;

	// 群
	public SearchFriendModel(int szType,ImsGroupInfo imsGroupInfo){
		this.m_szType=szType;
		this.m_imsGroupInfo=imsGroupInfo;
		this.m_flag=2;
	}
	//显示经理人
	public SearchFriendModel(int szType,ImsDepartMember imsDepartMember){
		this.m_szType=szType;
		this.m_imsDepartMember=imsDepartMember;
		this.m_flag=3;
	}
	// 人
	public SearchFriendModel(int szType, ImsUserInfo imsUserInfo) {
		this.m_szType = szType;
		this.m_imsUserInfo = imsUserInfo;
		this.m_flag = 1;
	}

	// 文字
	public SearchFriendModel(int szType, String szText) {
		this.m_szType = szType;
		this.m_szText = szText;
		this.m_flag = 0;
	}

	/**
	 * Stores section and list positions alongside the text and leaves m_flag at 0, like the plain
	 * text row.
	 */
	public SearchFriendModel(int szType, String szText, int sectionPosition, int listPosition) {
		this.m_szType = szType;
		this.m_szText = szText;
		this.sectionPosition = sectionPosition;
		this.listPosition = listPosition;
	}

	public String m_szText;

	/**
	 * Returns m_szText, which is null for user, group and member rows.
	 */
	@Override
	public String toString() {
		return m_szText;
	}
}
