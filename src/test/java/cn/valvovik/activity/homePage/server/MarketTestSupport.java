package cn.valvovik.activity.homePage.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

import cn.valvovik.activity.MainTabActivity;
import cn.valvovik.activity.StartTest;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.server.ServerNewActivity;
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
    static final String[] TABLES = {"sysorders", "ordercomments", "demandorders", "services", "demands", "sysfavorites", "todo_bulletins"};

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
        // the main host the login opens is not what the tests look for
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The main host (the user has allowed it the location) with its services tab shown by a tap on the tab; the tab's screen. */
    static ServerNewActivity servicesTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewGroup) host.findViewById(R.id.layout_tabs)).getChildAt(1).performClick();
        return (ServerNewActivity) host.getLocalActivityManager().getActivity(MainTabActivity.TAB_SERVER);
    }

    /** The market hub (服务通), tapped in the services tab's 企业服务 section once the home tab has located the user. */
    static ServerActivity hub() {
        ServerNewActivity tab = servicesTab();
        await(() -> MyApplication.m_szLocationCity != null);
        GridView grid = tab.findViewById(R.id.gridview3);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        return open(tab, ServerActivity.class);
    }

    /** The screen the activity has just started, built from the intent it sent. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tap on the title's icon (or its word), then on the row of the menu it pops up that reads szName. */
    static void menu(Activity activity, int nTitleId, String szName) {
        activity.findViewById(nTitleId).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_popup);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (szName.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_title)).getText().toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no " + szName + " in the menu");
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

    /**
     * The service on row i of the hub's 猜你喜欢 list (newest first: 专利申请代理, 高新技术企业认定辅导),
     * tapped (the pull list's header and the hub's own come first), once its detail shows szName.
     */
    static ServerDetailActivity openLiked(ServerActivity hub, int i, String szName) {
        ListView liked = hub.findViewById(R.id.list_view);
        await(() -> adapter(liked).getCount() == 2);
        liked.performItemClick(null, i + 2, i + 2);
        ServerDetailActivity detail = open(hub, ServerDetailActivity.class);
        await(() -> szName.equals(((TextView) detail.findViewById(R.id.text_name)).getText().toString()));
        assertEquals(szName, ((TextView) detail.findViewById(R.id.text_name)).getText().toString());
        return detail;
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
