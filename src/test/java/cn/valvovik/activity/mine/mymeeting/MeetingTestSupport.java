package cn.valvovik.activity.mine.mymeeting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;

/**
 * For the meeting and workbench tests: logging in through the launcher and waiting for replies
 * on the main looper.
 */
public class MeetingTestSupport {

    /** Logs in through LoginActvity and waits until the session is kept. */
    public static void login(String szName, String szPassword) {
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_name)).setText(szName);
        ((EditText) login.findViewById(R.id.edit_password)).setText(szPassword);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        // the main tab host the login opened
        shadowOf(login.getApplication()).clearNextStartedActivities();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The body rows of the LockTableView shown in the content view (-1 before it is shown). */
    public static int tableRows(LinearLayout contentView) {
        if (contentView.getChildCount() == 0)
            return -1;
        ViewGroup root = (ViewGroup) contentView.getChildAt(0);
        return ((RecyclerView) root.getChildAt(1)).getAdapter().getItemCount();
    }
}
