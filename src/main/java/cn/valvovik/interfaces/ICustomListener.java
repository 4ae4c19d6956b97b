package cn.valvovik.interfaces;

/**
 * 通用回调：action 区分动作，param 为对象，param2 一般为位置
 */
public interface ICustomListener {

    void onCustomListener(int action, Object param, int param2);
}
