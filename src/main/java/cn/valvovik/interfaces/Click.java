/*
 * Callback interface reporting which list position a user clicked.
 */
package cn.valvovik.interfaces;

/**
 * 列表项点击：回传被点击项的位置
 */
public interface Click {

    void click(int position);
}
