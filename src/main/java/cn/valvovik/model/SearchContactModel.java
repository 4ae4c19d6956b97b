/*
 * Wraps one row of a sectioned contact search list. m_flag tags which payload field is set, and
 * only the payload passed to the chosen constructor is non-null. The constructors fix the flag to
 * 2 for a group, 4 for a conversation search result, 0 for text and 10 for a show-more row. For
 * users and departments, the flag is whatever the caller passes.
 */
package cn.valvovik.model;

import io.rong.imlib.model.SearchConversationResult;

public class SearchContactModel {
	public static final int ITEM = 0;
	public static final int SECTION = 1;
	//flag 2：圈子列表，4：搜索结果，10：显示更多，0 标头
	public int m_type;
	public int m_flag;
	public SearchConversationResult m_result;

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
	public SearchContactModel(int type,ImsGroupInfo imsGroupInfo){
		this.m_type=type;
		this.m_imsGroupInfo=imsGroupInfo;
		this.m_flag=2;
	}
	//搜索联系人
	public SearchContactModel(int type,SearchConversationResult result){
		this.m_type=type;
		this.m_result=result;
		this.m_flag=4;
	}

	// 人
	public SearchContactModel(int type, ImsUserInfo imsUserInfo, int flag) {
		this.m_type = type;
		this.m_imsUserInfo = imsUserInfo;
		this.m_flag = flag;

	}

	public ImsUserInfo m_imsUserInfo;

	public SearchContactModel(int type,ImsDepartItem imsDepartItem,int flag){
		this.m_type=type;
		this.m_imsDepartmentItem=imsDepartItem;
		this.m_flag=flag;
	}
	public ImsDepartItem m_imsDepartmentItem;

	public ImsGroupInfo m_imsGroupInfo;
	// 文字
	public SearchContactModel(int type, String text) {
		this.m_type = type;
		this.m_text = text;
		this.m_flag = 0;
	}

	// 显示更多
	public SearchContactModel(int type) {
		this.m_type = type;
		this.m_flag = 10;
	}

	/**
	 * Unlike the other text constructor, this one also stores section and list positions. It
	 * leaves m_flag at its default of 0, the same flag as a text row.
	 */
	public SearchContactModel(int type, String text, int sectionPosition, int listPosition) {
		this.m_type = type;
		this.m_text = text;
		this.sectionPosition = sectionPosition;
		this.listPosition = listPosition;
	}

	public String m_text;

	/**
	 * Returns m_text, which is null for rows built without text, such as group or show-more rows.
	 */
	@Override
	public String toString() {
		return m_text;
	}
}
