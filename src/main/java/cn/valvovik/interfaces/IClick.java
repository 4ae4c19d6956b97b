package cn.valvovik.interfaces;

/**
 * 弹出菜单的选择：key 区分是哪个菜单，value 为选中的项
 */
public interface IClick {

    void onClick(String key, Object value);
}
