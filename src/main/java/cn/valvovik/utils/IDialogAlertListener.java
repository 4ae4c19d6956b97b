/*
 * Callback contract through which a dialog reports its creation, confirmation, cancellation and
 * any other in-dialog action, each with a value.
 */
package cn.valvovik.utils;

import android.app.Dialog;

/**
 * 对话框回调：创建时、确定时、取消时、以及对话框内的其它操作；param 是对话框交出的值
 */
public interface IDialogAlertListener {

    void onDialogCreate(Dialog dialog, Object param);

    void onDialogOk(Dialog dialog, Object param);

    void onDialogCancel(Dialog dialog, Object param);

    void onDialogControl(Dialog dialog, Object param);
}
