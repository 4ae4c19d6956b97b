package cn.valvovik.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose full-height drop-down stays below its anchor: on Android 7.0 and later a
 * MATCH_PARENT popup shown with showAsDropDown would cover the whole screen, anchor included.
 */
public class MypopupWindow extends PopupWindow {

    public MypopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            if (h > 0) {
                setHeight(h);
            }
        }
        super.showAsDropDown(anchor);
    }
}
