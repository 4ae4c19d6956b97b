package cn.valvovik.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.entrepreneurship.MoocActivity;
import cn.valvovik.activity.homePage.entrepreneurship.SpaceActivity;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.homePage.server.ServerDetailActivity;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import standin.StandInServer;

/**
 * Search everything from the home tab: the category picked in the popup goes to the result
 * screen with the tapped hot key (or the typed one) as its search type (找政策 is zhengce, 全部 is
 * quanbu), the result screen lists what the server finds for the key in that type (全部 every kind,
 * 找空间 the spaces, 找创业 the courses and investors), and each row opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /** The home search with the category picked in its popup. */
    private static HomeSearchActivity pick(String szCategory) {
        HomeSearchActivity activity = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        activity.findViewById(R.id.layout_search_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView().findViewById(R.id.list_view);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (szCategory.equals(types.getAdapter().getItem(i))) {
                types.performItemClick(null, i, i);
            }
        }
        assertEquals(szCategory, ((TextView) activity.findViewById(R.id.text_search_type)).getText().toString());
        return activity;
    }

    /** Picks the category in the popup and taps a hot key; answers the intent the screen sends. */
    private static Intent search(String szCategory, String szKey) {
        HomeSearchActivity activity = pick(szCategory);
        GridView hot = (GridView) activity.findViewById(R.id.grid_keyword);
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            if (szKey.equals(hot.getAdapter().getItem(i))) {
                hot.performItemClick(null, i, i);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thePickedCategoryIsTheSearchType() throws Exception {
        assertEquals("zhuanjia", search("找专家", "创新创业").getStringExtra("type"));
        Intent all = search("全部", "创新创业");
        assertEquals(HomeSearchResultActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("quanbu", all.getStringExtra("type"));
        // 全部 finds the kinds the key is in
        HomeSearchResultActivity result = Robolectric.buildActivity(HomeSearchResultActivity.class, all).setup().get();
        awaitRows((PullRefreshListView) result.findViewById(R.id.list_search_result));
    }

    /**
     * Types the key under the category and presses the keyboard's search; taps every row the result
     * screen lists and answers the screens they open (each row opens one).
     */
    private static List<String> opened(String szCategory, String szKey) throws Exception {
        HomeSearchActivity activity = pick(szCategory);
        EditText edit = (EditText) activity.findViewById(R.id.edit_search);
        edit.setText(szKey);
        SectionSearchTest.pressTheKeyboardsAction(edit);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HomeSearchResultActivity result = Robolectric.buildActivity(HomeSearchResultActivity.class, intent).setup().get();
        PullRefreshListView list = (PullRefreshListView) result.findViewById(R.id.list_search_result);
        awaitRows(list);
        List<String> screens = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            list.performItemClick(null, i, i);
            Intent open = shadowOf(result).getNextStartedActivity();
            assertNotNull("row " + i + " opens its screen", open);
            screens.add(open.getComponent().getClassName());
        }
        return screens;
    }

    @Test
    public void everyKindFoundOpensItsScreen() throws Exception {
        // 全部 takes in the services too, and no demand, which no screen opens
        List<String> all = opened("全部", "认定");
        assertTrue(all.contains(ServerDetailActivity.class.getName()));
        assertTrue(all.contains(NewsDetailsActivity.class.getName()));
        // 找空间 finds the spaces, 找创业 the courses
        assertEquals(Arrays.asList(SpaceActivity.class.getName()), opened("找空间", "众创"));
        assertTrue(opened("找创业", "创业").contains(MoocActivity.class.getName()));
    }

    private static void awaitRows(PullRefreshListView list) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()) {
            assertTrue("reply handled in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void policiesHoldingTheKeyAreListedAndOpenTheirDetail() throws Exception {
        Intent intent = search("找政策", "创新创业");
        assertEquals("zhengce", intent.getStringExtra("type"));
        assertEquals("创新创业", intent.getStringExtra("key"));

        HomeSearchResultActivity result = Robolectric.buildActivity(HomeSearchResultActivity.class, intent).setup().get();
        final PullRefreshListView list = (PullRefreshListView) result.findViewById(R.id.list_search_result);
        awaitRows(list);
        long nExpected = StandInServer.shared().GetStore().Get("news").Rows().stream()
                .filter(row -> !"政策解读".equals(row.get("newstype")))
                .filter(row -> (row.get("title") + row.get("content")).contains("创新创业")).count();
        int nFirst = list.getHeaderViewsCount();
        assertEquals(nExpected, list.getAdapter().getCount() - nFirst - list.getFooterViewsCount());

        ImsNewsWebDatas first = (ImsNewsWebDatas) list.getAdapter().getItem(nFirst);
        list.performItemClick(null, nFirst, 0);
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.BaseId, detail.getStringExtra("newsid"));
        Map<String, String> news = StandInServer.shared().GetStore().Get("news").Find(first.BaseId);
        assertTrue(news.get("title").contains("创新创业") || news.get("content").contains("创新创业"));
    }
}
