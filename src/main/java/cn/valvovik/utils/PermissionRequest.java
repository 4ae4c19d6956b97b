/*
 * Asks for Android runtime permissions in named bundles through the AndPermission library and
 * relays the outcome to the caller's PermissionCallback. getPermissionUtil hands out one lazily
 * created shared instance. Each public request method only picks the permission set and funnels
 * into request, which builds, starts and listens to the AndPermission request, then passes the
 * granted or denied list straight on.
 */
package cn.valvovik.utils;

import android.content.Context;

import android.Manifest;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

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

    /**
     * Synchronized so two threads calling at once cannot each create an instance; the instance
     * holds no state of its own.
     */
    public static synchronized PermissionRequest getPermissionUtil() {
        if (m_permissionRequest == null) {
            m_permissionRequest = new PermissionRequest();
        }
        return m_permissionRequest;
    }

    public void requestLocation(Context context, PermissionCallback callback) {
        // Both location levels are asked for in one request, so one callback covers them.
        request(context, callback, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void requestCam(Context context, PermissionCallback callback) {
        request(context, callback, Manifest.permission.CAMERA);
    }

    public void requestAddContract(Context context, PermissionCallback callback) {
        request(context, callback, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    private void request(Context context, final PermissionCallback callback, String... permissions) {
        // Every request uses the same request code 100 and the listener never reads the code, so
        // overlapping requests are told apart only by their own callback objects.
        AndPermission.with(context)
                .requestCode(100)
                .permission(permissions)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // callback is final because the anonymous listener captures it; a null
                        // callback throws only here, once the result arrives.
                        callback.onSuccessful(grantPermissions);
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        callback.onFailure(deniedPermissions);
                    }
                })
                .start();
    }
}
