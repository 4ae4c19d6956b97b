package cn.valvovik.interfaces;

/**
 * 通用回调：动作、所选对象和位置
 */
public interface ICustomListener {

    void onCustomListener(int action, Object param, int position);
}
