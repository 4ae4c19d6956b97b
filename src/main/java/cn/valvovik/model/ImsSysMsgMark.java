/*
 * Pairs a message, created with the object, with a selection flag that starts false.
 */
package cn.valvovik.model;

/**
 * 系统消息和它在编辑列表里的选中状态
 */
public class ImsSysMsgMark {
    public ImsSysMsg m_imsSysMsg = new ImsSysMsg();
    public boolean m_bSelected;

    public ImsSysMsgMark() {
    }
}
