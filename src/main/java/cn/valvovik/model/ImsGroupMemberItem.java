/*
 * Both fields start non-null: an empty card name and a new user info.
 */
package cn.valvovik.model;


/**
 * 群成员：群名片和用户信息
 */
public class ImsGroupMemberItem {
    public String m_szMemberName = "";  // 群名片，空时显示昵称
    public ImsUserInfo m_imsUserInfo = new ImsUserInfo();

    public ImsGroupMemberItem() {
    }
}
