/*
 * Builds a loading dialog with a spinner and one line of text from a fixed style and layout; the
 * caller decides whether Back may cancel it.
 */
package cn.valvovik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.valvovik.R;

/**
 * 加载中的等待框：转圈和一行提示文字
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context, boolean bCancelable) {
        // A null message leaves the layout's own text in place.
        this(context, null, bCancelable);
    }

    /**
     * @param szMsg 提示文字，为空时显示"加载中…"
     * @param bCancelable 能否按返回键取消
     */
    public MyProgressDialog(Context context, String szMsg, boolean bCancelable) {
        super(context, R.style.views_ProgressDialog);
        setContentView(R.layout.views_progress_dialog);
        if (szMsg != null && szMsg.length() > 0) {
            ((TextView) findViewById(R.id.views_text_progress)).setText(szMsg);
        }
        setCancelable(bCancelable);
        // A touch outside never dismisses it, even when cancelable.
        setCanceledOnTouchOutside(false);
    }
}
