/*
 * Reads the default display's height in pixels once, when constructed from an activity, and
 * getHeight returns that value.
 */
package cn.valvovik.vendor.timeutils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {
    private int m_nHeight;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        m_nHeight = metric.heightPixels;
    }

    public int getHeight() {
        return m_nHeight;
    }
}
