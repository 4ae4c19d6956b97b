package cn.valvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.HomePageActivity;
import cn.valvovik.activity.homePage.MainPageSortActivity;
import cn.valvovik.activity.homePage.MainWebActivity;
import cn.valvovik.activity.homePage.daylisten.DayListenTest;
import cn.valvovik.activity.homePage.fragment.HomePage1Fragment;
import cn.valvovik.activity.homePage.fragment.HomePageADFragment;
import cn.valvovik.activity.homePage.org.OrgCompanyManageActivity;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.server.subscribe.MySubscribeNewActivity;
import cn.valvovik.activity.toDo.ToDoActivity;
import cn.valvovik.model.GridItemTool;
import cn.valvovik.view.NoticeView;
import cn.valvovik.view.dslv.DragSortListView;
import standin.StandInServer;

/**
 * The home dashboard, the main host's first tab, laid out on a phone's screen: the carousel shows
 * the server's ads (a web ad opens its page), the day's audio and the location arrive, the tool
 * strip opens its screens (a government tool for a government account), takes a tool another tab
 * sends and the order saved on the sort screen (the header menu opens it), the bell opens the to-do
 * list, the ticker rolls the news of the user's alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /** Android binds the declared audio service; here its binder is handed to every bindService. */
    @Before
    public void theService() {
        DayListenTest.bindTheService();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in from the launcher and answers the home tab of the main host it opens. */
    static HomePageActivity homeOf(String szName, String szPassword) throws Exception {
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        StartTest.login(login, szName, szPassword);
        StartTest.awaitReply(login);
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        HomePageActivity home = (HomePageActivity) host.getLocalActivityManager().getActivity(MainTabActivity.TAB_HOME);
        assertNotNull(home);
        // Robolectric's getParent() answers its own field, not the host the ActivityGroup gave the tab
        shadowOf(home).setParent(host);
        while (nextStarted() != null) {
        }
        return home;
    }

    @Test
    public void theDashboardShowsItsPartsAndOpensWhatIsTapped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        final HomePageActivity home = homeOf("zhengwu", "gov123");
        Activity host = home.getParent();

        // the carousel: one dot per ad of the server, a web ad opens its page
        final int nAds = StandInServer.shared().GetStore().Get("homeads").Rows().size();
        ToDoTest.await(() -> ((LinearLayout) home.findViewById(R.id.ll_dot)).getChildCount() == nAds);
        HomePageADFragment webAd = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomePageADFragment && "0".equals(fragment.getArguments().getString("strType"))) {
                webAd = (HomePageADFragment) fragment;
            }
        }
        assertNotNull(webAd);
        webAd.getView().findViewById(R.id.iv_photo).performClick();
        Intent page = nextStarted();
        assertEquals(MainWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(webAd.getArguments().getString("strTarget"), page.getStringExtra("weburl"));

        // the day's audio and the location the home tab collects
        final TextView dayListen = (TextView) home.findViewById(R.id.tv_day_listen);
        ToDoTest.await(() -> dayListen.getText().length() > 0);
        assertEquals("洛阳市", MyApplication.m_szLocationCity);

        // the tabs of news, service products and demands list what the server has there
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomePage1Fragment && fragment.getView() != null) {
                final RecyclerView rows = (RecyclerView) fragment.getView().findViewById(R.id.recycler_home);
                // besides the "more" row at the end
                ToDoTest.await(() -> rows.getAdapter().getItemCount() > 1);
            }
        }

        // on a phone's screen the header (search box, menu, bell), the banner with its dots in a
        // row, the tools, the day's audio, the ticker and the tabs show; the floating tabs only once
        // the page has scrolled past the tabs
        View screen = host.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 360, 640);
        for (int nId : new int[]{R.id.tv_search, R.id.m_right1_image, R.id.m_right2_image, R.id.view_pager, R.id.ll_dot,
                R.id.recycler_tools, R.id.ll_day_listen, R.id.view_notice, R.id.tab_layout}) {
            View view = home.findViewById(nId);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= 640);
        }
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) home.findViewById(R.id.ll_dot)).getOrientation());
        View floatTab = home.findViewById(R.id.float_tab);
        assertEquals(View.GONE, floatTab.getVisibility());
        home.findViewById(R.id.my_scrollview).scrollTo(0, home.findViewById(R.id.tab_layout).getTop());
        assertEquals(View.VISIBLE, floatTab.getVisibility());
        home.findViewById(R.id.my_scrollview).scrollTo(0, 0);
        assertEquals(View.GONE, floatTab.getVisibility());

        // the tool strip opens its screens; the bell opens the to-do list
        RecyclerView tools = (RecyclerView) home.findViewById(R.id.recycler_tools);
        assertEquals(5, tools.getAdapter().getItemCount());
        tools.measure(0, 0);
        tools.layout(0, 0, 1000, 200);
        tools.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(MySubscribeNewActivity.class.getName(), nextStarted().getComponent().getClassName());
        // a tool another tab sends goes to the front; a government account opens its screen
        EventBus.getDefault().post(new GridItemTool("管企业", "ic_server_6_1"));
        assertEquals(5, tools.getAdapter().getItemCount());
        tools.measure(0, 0);
        tools.layout(0, 0, 1000, 200);
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(OrgCompanyManageActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.m_right2_image).performClick();
        assertEquals(ToDoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the header menu's third row opens the sort screen: drag the first tool below the third by
        // its handle; leaving the screen saves the order and the strip takes it
        home.findViewById(R.id.m_right1_image).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_popup);
        menu.performItemClick(null, 2, 2);
        Intent sorting = nextStarted();
        assertEquals(MainPageSortActivity.class.getName(), sorting.getComponent().getClassName());
        MainPageSortActivity sort = Robolectric.buildActivity(MainPageSortActivity.class, sorting).setup().get();
        DragSortListView list = (DragSortListView) sort.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        GridItemTool moved = (GridItemTool) list.getAdapter().getItem(0);
        View handle = list.getChildAt(0).findViewById(R.id.drag_handle);
        int x = handle.getLeft() + handle.getWidth() / 2;
        int y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2;
        int yTo = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, yTo, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, yTo, 0));
        assertEquals(moved, list.getAdapter().getItem(2));
        sort.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getAdapter().getCount(), tools.getAdapter().getItemCount());
        tools.measure(0, 0);
        tools.layout(0, 0, 1000, 200);
        assertEquals(moved.getName(), ((TextView) tools.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.text_tool)).getText().toString());
    }

    @Test
    public void theTickerRollsTheNewsOfMyAlertsAndOpensOne() throws Exception {
        // an alert of the car manager (whose alerts no other test touches) for the central news of
        // the finance system
        Map<String, String> alert = new HashMap<>();
        alert.put("userid", "141");
        alert.put("place", "中央");
        alert.put("department", "财政系统");
        String szAlertId = StandInServer.shared().GetStore().Get("newsalerts").Insert(alert);
        try {
            HomePageActivity home = homeOf("cheguan", "car123");

            // the one news it matches: the ministry's notice
            final NoticeView ticker = (NoticeView) home.findViewById(R.id.view_notice);
            final String szTitle = StandInServer.shared().GetStore().Get("news").Find("5").get("title");
            ToDoTest.await(() -> ticker.getChildCount() > 0
                    && szTitle.equals(((TextView) ticker.getChildAt(0).findViewById(R.id.text_title)).getText().toString()));
            ticker.getChildAt(0).performClick();
            Intent detail = nextStarted();
            assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("5", detail.getStringExtra("newsid"));
        } finally {
            StandInServer.shared().GetStore().Get("newsalerts").DeleteWhere(row -> szAlertId.equals(row.get("alertid")));
        }
    }
}
