package cn.valvovik.activity.homePage.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.activity.StartTest;

import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import standin.StandInServer;
import standin.Store;

/**
 * What the market and order tests share: the stand-in reloaded, a login through the launcher,
 * waiting for replies on the main looper, and the stand-in's rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MarketTestSupport {

    /** Before the application starts, so its server setting points at the stand-in. */
    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /** The tables these tests change; each test puts them back as it found them. */
    static final String[] TABLES = {"sysorders", "ordercomments", "demandorders", "services", "demands", "sysfavorites"};

    private final Map<String, List<Map<String, String>>> m_mapSaved = new LinkedHashMap<>();

    @Before
    public void saveTables() throws Exception {
        for (String szTable : TABLES)
            m_mapSaved.put(szTable, table(szTable).Rows());
    }

    @After
    public void restoreTables() throws Exception {
        for (Map.Entry<String, List<Map<String, String>>> saved : m_mapSaved.entrySet()) {
            Store.Table table = table(saved.getKey());
            table.DeleteWhere(row -> true);
            for (Map<String, String> row : saved.getValue())
                table.Insert(row);
        }
    }

    static void login(String szName, String szPassword) {
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_name)).setText(szName);
        ((EditText) login.findViewById(R.id.edit_password)).setText(szPassword);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> login.findViewById(R.id.btn_login).isEnabled());
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's own adapter (the pull list puts a header before its rows). */
    static ListAdapter adapter(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** A tap on row i of a pull list (its header is row 0 of the ListView). */
    static void clickRow(ListView listView, int i) {
        listView.performItemClick(null, i + 1, i + 1);
    }

    /** The view of row i, as the list would show it, to tap its buttons. */
    static View rowView(ListView listView, int i) {
        return adapter(listView).getView(i, null, listView);
    }

    static Store.Table table(String szName) throws Exception {
        return StandInServer.shared().GetStore().Get(szName);
    }

    static Map<String, String> row(String szTable, String szId) throws Exception {
        return table(szTable).Find(szId);
    }

    /** Test code only: what a payment would do, which billing here never does. */
    static void markPaid(String szOrderId) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("pay_Status", "1");
        table("sysorders").Update(szOrderId, values);
    }
}
