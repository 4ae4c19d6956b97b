package cn.valvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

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

    private final List<GridItemTool> m_listPosted = new ArrayList<>();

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

    private static Intent tap(ServerNewActivity screen, int nGrid, int nPosition) {
        GridView grid = (GridView) screen.findViewById(nGrid);
        grid.performItemClick(grid.getAdapter().getView(nPosition, null, grid), nPosition, nPosition);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theSectionsOpenTheirListsAndPostTheRecentTool() throws Exception {
        ContactsTest.login();
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        host.setCurrentTab(MainTabActivity.TAB_SERVER);
        ServerNewActivity screen = (ServerNewActivity) host.getLocalActivityManager().getActivity(MainTabActivity.TAB_SERVER);
        EventBus.getDefault().register(this);
        try {
            Intent list = tap(screen, R.id.gridview1, 0);
            assertEquals(AllTypeActivity.class.getName(), list.getComponent().getClassName());
            assertEquals("政策资讯", list.getStringExtra("title"));
            assertEquals("金融产品", tap(screen, R.id.gridview6, 1).getStringExtra("title"));
            assertEquals("创业项目", tap(screen, R.id.gridview5, 2).getStringExtra("title"));
            assertEquals(3, m_listPosted.size());
            assertEquals("金融产品", m_listPosted.get(1).getName());
            assertEquals("ic_server_6_2", m_listPosted.get(1).getImage());
            // zhengwu is a government user: the workbench opens
            tap(screen, R.id.gridview7, 4);
            assertEquals("该功能开发中,即将上线!", ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
