package cn.valvovik.activity.subscribe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import standin.StandInServer;
import standin.Store;

/** What the policy and subscription tests share: the login through the app, waiting for replies, the stand-in's rows. */
public class PolicyTests {

    /** Logs in through the launcher screen and waits until the session is kept. */
    public static void login(String szName, String szPassword) {
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_name)).setText(szName);
        ((EditText) login.findViewById(R.id.edit_password)).setText(szPassword);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The rows the list shows (its adapter without the pull header and footer). */
    public static int count(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    public static Store.Table table(String szName) {
        try {
            return StandInServer.shared().GetStore().Get(szName);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int rows(String szTable, String szColumn, String szValue) {
        int n = 0;
        for (Map<String, String> row : table(szTable).Rows())
            if (szValue.equals(row.get(szColumn)))
                n++;
        return n;
    }
}
