/*
 * Runs the app from its launcher activity, through a login, to the next screen and saves a PNG of
 * that screen. server() and leaveTheSetting() bracket the class through StartTest. launch() builds
 * whatever activity an intent names. idle() lets real time pass while draining the main looper, so
 * replies produced on other threads get delivered.
 */
package cn.valvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.valvovik.activity.StartTest;

/**
 * The start command (README): starts the server stand-in, then the program under Robolectric from
 * the launcher activity that the manifest names, logs in with an account of the stand-in's data
 * (-Dvalvovik.user / -Dvalvovik.password, default qiye / user123), and writes a screenshot of the
 * screen it reaches (-Dvalvovik.screenshot, default target/start.png).
 *
 *     mvn -q -o test -Dtest=StartShot
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShot {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any activity is built, so the login made in the test already sees the
        // server setting.
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // The intent must carry an explicit component, because its class name is resolved by
        // reflection into the activity class to build.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the lifecycle through create, start and resume, so the screen's views
        // exist when it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle(long ulMillis) throws InterruptedException {
        // The loop body runs at least once, so idle(0) still sleeps 20 ms and drains the looper
        // once. idle(500) makes roughly 25 passes.
        long end = System.currentTimeMillis() + ulMillis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage returns null when no activity declares the launcher entry, and
        // the next assert reports that.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher", launcher);
        Activity login = launch(launcher);

        ((EditText) login.findViewById(R.id.edit_name)).setText(System.getProperty("valvovik.user", "qiye"));
        ((EditText) login.findViewById(R.id.edit_password)).setText(System.getProperty("valvovik.password", "user123"));
        // The click only starts the login. The loop below polls roughly every 20 ms, for up to 10
        // seconds, until the login activity has started another.
        login.findViewById(R.id.btn_login).performClick();
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            idle(20);
            next = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull("logged in", next);
        Activity reached = launch(next);
        // Gives the reached screen half a second of looper passes to fill its content before it is
        // drawn.
        idle(500);

        File file = new File(System.getProperty("valvovik.screenshot", "target/start.png"));
        // A bare file name has no parent directory, so mkdirs is skipped.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        View decor = reached.getWindow().getDecorView();
        int nWidth = reached.getResources().getDisplayMetrics().widthPixels;
        int nHeight = reached.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out at exactly the display size set by the
        // qualifiers before drawing. At 360 by 640 dp and xhdpi (density 2) that is 720 by 1280
        // pixels, the same as the bitmap.
        decor.measure(View.MeasureSpec.makeMeasureSpec(nWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(nHeight, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, nWidth, nHeight);
        Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality 100 has no effect. The stream is closed even when
            // compression fails or the assert throws.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        } finally {
            out.close();
        }
        System.out.println("start: " + login.getClass().getSimpleName() + " -> " + reached.getClass().getSimpleName() + ", screenshot " + file.getAbsolutePath());
        assertEquals(true, file.length() > 0);
    }
}
