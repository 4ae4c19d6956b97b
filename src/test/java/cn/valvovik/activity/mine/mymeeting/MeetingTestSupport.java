package cn.valvovik.activity.mine.mymeeting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.valvovik.R;
import cn.valvovik.activity.MainTabActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.server.ServerNewActivity;

/**
 * For the meeting and workbench tests: logging in through the launcher, waiting for replies on
 * the main looper, and tapping controls as a user sees them (from the services tab on).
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

    /** Taps a control a user can see: shown, with a size, once the screen is laid out. */
    public static void tap(View control) {
        assertSeen(control);
        control.performClick();
    }

    static void assertSeen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a control a user can see", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** The view with the id in the list's row on the screen that shows the text (any such row when null). */
    public static View rowView(ViewGroup list, int nId, String szText) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(nId) != null && (szText == null || shows(row, szText)))
                return row.findViewById(nId);
        }
        throw new AssertionError("no such row on the screen");
    }

    static boolean shows(View view, String szText) {
        if (view instanceof TextView && szText.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), szText))
                    return true;
        return false;
    }

    /**
     * Opens the services tab of the main host and taps an entry of a section (the meetings,
     * R.id.gridview4; the workbench, R.id.gridview7): the screen it starts.
     */
    public static Intent tapServicesEntry(int nGrid, int nPosition) {
        // the home tab asks for the location first: granted, as on a phone set up before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        host.setCurrentTab(MainTabActivity.TAB_SERVER);
        ServerNewActivity tab = (ServerNewActivity) host.getLocalActivityManager().getActivity(MainTabActivity.TAB_SERVER);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = tab.findViewById(nGrid);
        View entry = grid.getChildAt(nPosition);
        assertSeen(entry);
        grid.performItemClick(entry, nPosition, nPosition);
        await(() -> shadowOf(tab).peekNextStartedActivity() != null);
        return shadowOf(tab).getNextStartedActivity();
    }

    /** The body rows of the LockTableView shown in the content view (-1 before it is shown). */
    public static int tableRows(LinearLayout contentView) {
        if (contentView.getChildCount() == 0)
            return -1;
        ViewGroup root = (ViewGroup) contentView.getChildAt(0);
        return ((RecyclerView) root.getChildAt(1)).getAdapter().getItemCount();
    }
}
