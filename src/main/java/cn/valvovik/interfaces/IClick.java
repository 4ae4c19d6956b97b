package cn.valvovik.interfaces;

/**
 * 选择回调：选择的类别和所选对象
 */
public interface IClick {

    void onClick(String typeId, Object data);
}
