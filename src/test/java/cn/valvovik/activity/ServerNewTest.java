/*
 * Drives the services tab as it sits inside MainTabActivity under Robolectric. servicesTab logs in
 * through ContactsTest, builds the host and switches it to TAB_SERVER, and tap clicks one grid
 * cell and reads the intent that click started. The first test registers the test instance on the
 * default EventBus, so onEvent gathers each posted GridItemTool into m_listPosted. The second test
 * opens each section through its tab, looks up the views by resource name, and checks where the
 * section sits in the scroll view and which tab underline is visible.
 */
package cn.valvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.R;
import cn.valvovik.activity.server.AllTypeActivity;
import cn.valvovik.activity.server.ServerNewActivity;
import cn.valvovik.model.GridItemTool;

/**
 * The services tab of the main host: its sections open their lists and each tap is posted as a
 * recent tool (GridItemTool) for the home tab; the workbench is for government users only.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerNewTest {

    /**
     * JUnit 4 builds a fresh instance for each test method, so this list starts empty in every
     * test and events from one test never count in another.
     */
    private final List<GridItemTool> m_listPosted = new ArrayList<>();

    /**
     * Runs only between register and unregister in the first test; EventBus delivers on the
     * posting thread by default, so each event is already in the list when the tap that posted it
     * returns.
     */
    @Subscribe
    public void onEvent(GridItemTool tool) {
        m_listPosted.add(tool);
    }

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /**
     * The login has to come first because the host is built after it; switching to TAB_SERVER
     * makes the host start that tab's activity, which getActivity then answers by the same tab id.
     */
    private static ServerNewActivity servicesTab() throws Exception {
        ContactsTest.login();
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        host.setCurrentTab(MainTabActivity.TAB_SERVER);
        return (ServerNewActivity) host.getLocalActivityManager().getActivity(MainTabActivity.TAB_SERVER);
    }

    /**
     * The clicked view is built by the grid's own adapter for that position, and the id passed is
     * simply the position; getNextStartedActivity pops the intent, so each call sees only what
     * this tap started, or null if it started nothing.
     */
    private static Intent tap(ServerNewActivity screen, int nGrid, int nPosition) {
        GridView grid = (GridView) screen.findViewById(nGrid);
        grid.performItemClick(grid.getAdapter().getView(nPosition, null, grid), nPosition, nPosition);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theSectionsOpenTheirListsAndPostTheRecentTool() throws Exception {
        ServerNewActivity screen = servicesTab();
        // Registered only after the tab is built, so the count below covers just the three taps
        // made here.
        EventBus.getDefault().register(this);
        try {
            Intent list = tap(screen, R.id.gridview1, 0);
            assertEquals(AllTypeActivity.class.getName(), list.getComponent().getClassName());
            assertEquals("政策资讯", list.getStringExtra("title"));
            assertEquals("金融产品", tap(screen, R.id.gridview6, 1).getStringExtra("title"));
            assertEquals("创业项目", tap(screen, R.id.gridview5, 2).getStringExtra("title"));
            // One post per tap, kept in tap order: index 1 is the 金融产品 cell of gridview6.
            assertEquals(3, m_listPosted.size());
            assertEquals("金融产品", m_listPosted.get(1).getName());
            assertEquals("ic_server_6_2", m_listPosted.get(1).getImage());
            // zhengwu is a government user: the workbench opens
            tap(screen, R.id.gridview7, 4);
            // The intent the workbench tap returns is ignored; only the latest toast is checked.
            assertEquals("该功能开发中,即将上线!", ShadowToast.getTextOfLatestToast());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance
            // subscribed to the process-wide default bus.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void eachSectionTabShowsItsWholeSectionUnderTheFloatingBarAndLightsIt() throws Exception {
        ServerNewActivity screen = servicesTab();
        // the room under the last section is set a second after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View scroll = screen.findViewById(R.id.scrollView);
        View bar = screen.findViewById(R.id.layout_suspend);
        assertEquals(View.GONE, bar.getVisibility());
        for (int k = 1; k <= 7; k++) {
            // the first from the strip at the top, the rest from the floating bar
            screen.findViewById(id(screen, (k == 1 ? "layout_type" : "layout_suspend") + k)).performClick();
            // Runs whatever the click posted, such as the scroll, before positions are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, bar.getVisibility());
            View section = screen.findViewById(id(screen, "layout_gridview" + k));
            int[] nSection = new int[2], nBar = new int[2], nScroll = new int[2];
            section.getLocationInWindow(nSection);
            bar.getLocationInWindow(nBar);
            scroll.getLocationInWindow(nScroll);
            // The section's top must be at or below the bar's bottom, and its bottom inside the
            // scroll view. For example, a bar at y 100 with height 40 needs the section to start
            // at 140 or lower.
            assertTrue("section " + k, nSection[1] >= nBar[1] + bar.getHeight()
                    && nSection[1] + section.getHeight() <= nScroll[1] + scroll.getHeight());
            // Exactly one underline, the k-th, may be VISIBLE; the other six must be INVISIBLE.
            for (int j = 1; j <= 7; j++) {
                assertEquals("tab " + j + " after " + k, j == k ? View.VISIBLE : View.INVISIBLE
                        , screen.findViewById(id(screen, "line_suspend" + j)).getVisibility());
            }
        }
    }

    /**
     * getIdentifier answers 0 for a name with no such id, so a misspelt name turns up as a null
     * view.
     */
    private static int id(ServerNewActivity screen, String szName) {
        return screen.getResources().getIdentifier(szName, "id", screen.getPackageName());
    }
}
