package cn.valvovik.interfaces;

/**
 * 列表项点击
 */
public interface Click {

    void click(int position);
}
