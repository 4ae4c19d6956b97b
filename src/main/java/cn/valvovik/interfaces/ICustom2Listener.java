package cn.valvovik.interfaces;

/**
 * 两级选择的回调：动作、上级对象、所选对象和位置
 */
public interface ICustom2Listener {

    void onCustomListener(int action, Object parent, Object param, int position);
}
