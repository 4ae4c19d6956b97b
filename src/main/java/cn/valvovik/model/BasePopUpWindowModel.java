/*
 * Plain data holder with public mutable fields and no behaviour.
 */
package cn.valvovik.model;

/**
 * 弹出菜单的一项：图标资源ID和文字
 */
public class BasePopUpWindowModel {
    public int m_nId;
    public String m_szName;
}
