/*
 * Makes the device vibrate once for the given time through the system vibrator service, and does
 * nothing when that service is absent.
 */
package cn.valvovik.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 手机振动
 */
public class VibrateHelp {

    /**
     * 振动一次
     * @param millisecond 振动的毫秒数
     */
    public static void vSimple(Context context, int millisecond) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millisecond);
        }
    }
}
