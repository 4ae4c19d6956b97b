/*
 * Sends a broadcast shaped like a push pass-through message to the app's own package, lets the
 * receiver run on the main looper, and checks which activity it started and with what extra. The
 * payload goes in as the raw bytes of a JSON object, so the receiver has to decode and parse it
 * before it can open the detail screen with the news id.
 */
package cn.valvovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;

/** A pushed pass-through message (action 10001) whose payload names a newsid opens that item. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void aPushedNewsIdOpensTheItem() {
        Application application = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.igexin.sdk.action.cn.valvovik").setPackage(application.getPackageName());
        push.putExtra("action", 10001);
        push.putExtra("payload", "{\"newsid\":\"3\"}".getBytes());
        application.sendBroadcast(push);
        // Robolectric queues the broadcast on the paused main looper. Without idling, onReceive
        // never runs and getNextStartedActivity finds nothing.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(application).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("newsid"));
    }
}
