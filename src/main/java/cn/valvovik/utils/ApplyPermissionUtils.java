package cn.valvovik.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.yanzhenjie.permission.AndPermission;

/**
 * Checks a set of permissions and asks for them with a request code; the answer comes back to the
 * activity's onRequestPermissionsResult.
 */
public class ApplyPermissionUtils {

    private static ApplyPermissionUtils m_applyUtils;

    public static synchronized ApplyPermissionUtils getCuttingApplyUtils() {
        if (m_applyUtils == null) {
            m_applyUtils = new ApplyPermissionUtils();
        }
        return m_applyUtils;
    }

    public boolean hasPermission(Context context, String[] permissions) {
        return AndPermission.hasPermission(context, permissions);
    }

    public void applyPermission(Context context, String[] permissions, int nRequestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, nRequestCode);
        }
    }
}
