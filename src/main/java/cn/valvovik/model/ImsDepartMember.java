/*
 * Wraps one user info, created with the member so it starts non-null.
 */
package cn.valvovik.model;


/**
 * 部门成员
 */
public class ImsDepartMember {
    public ImsUserInfo m_ImsUserInfo = new ImsUserInfo();

    public ImsDepartMember() {
    }
}
