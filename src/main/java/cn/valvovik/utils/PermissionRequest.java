package cn.valvovik.utils;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * Runtime permission requests by purpose (location, camera, contacts) over AndPermission. The
 * callback hears onSuccessful with the granted permissions or onFailure with the denied ones.
 */
public class PermissionRequest {

    private static PermissionRequest m_permissionRequest;

    public interface PermissionCallback {
        void onSuccessful(List<String> grantPermissions);

        void onFailure(List<String> deniedPermissions);
    }

    public static synchronized PermissionRequest getPermissionUtil() {
        if (m_permissionRequest == null) {
            m_permissionRequest = new PermissionRequest();
        }
        return m_permissionRequest;
    }

    public void requestLocation(Context context, PermissionCallback callback) {
        request(context, callback, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
    }

    public void requestCam(Context context, PermissionCallback callback) {
        request(context, callback, Permission.CAMERA);
    }

    public void requestAddContract(Context context, PermissionCallback callback) {
        request(context, callback, Permission.READ_CONTACTS, Permission.WRITE_CONTACTS);
    }

    private void request(Context context, final PermissionCallback callback, String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        callback.onSuccessful(data);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        callback.onFailure(data);
                    }
                })
                .start();
    }
}
