/*
 * Generic callback carrying an action code, two objects and an integer.
 */
package cn.valvovik.interfaces;

/**
 * 通用回调（两个对象）：如二级菜单的上级项和选中的下级项
 */
public interface ICustom2Listener {

    void onCustomListener(int action, Object param, Object param1, int param2);
}
