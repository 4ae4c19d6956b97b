/*
 * One entry in the message list; the no-arg constructor leaves m_imsSysNotify null.
 */
package cn.valvovik.model;

/**
 * 消息列表的一项；系统消息时 m_imsSysNotify 有值
 */
public class ImsMessageItem {
    public ImsSysNotify m_imsSysNotify;

    public ImsMessageItem() {
    }
}
