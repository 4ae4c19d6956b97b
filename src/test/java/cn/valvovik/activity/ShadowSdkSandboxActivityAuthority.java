package cn.valvovik.activity;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shim: Robolectric's package manager can't say whether an intent is an SDK-sandbox activity,
 * which ActivityThread asks (SDK 35) when an ActivityGroup starts a child screen (the main tab
 * host's tabs). None is. Set for every test in robolectric.properties.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
