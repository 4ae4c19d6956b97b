package cn.valvovik.activity.homePage.technology;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;

/**
 * For the technology/entrepreneurship and personal-centre tests: log in through the launcher
 * screen, and run the main looper until a reply has been handled.
 */
public class TechentreTestSupport {

    public static void login(String szName, String szPassword) throws InterruptedException {
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_name)).setText(szName);
        ((EditText) login.findViewById(R.id.edit_password)).setText(szPassword);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> login.findViewById(R.id.btn_login).isEnabled());
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue("reply handled in time", condition.getAsBoolean());
    }
}
