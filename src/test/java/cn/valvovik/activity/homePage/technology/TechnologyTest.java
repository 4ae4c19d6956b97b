/*
 * Covers technology transfer on Robolectric against the StandInServer. It also holds the hub,
 * listOf and rows helpers that ExpertViewActivityTest calls. Logged in as zhengwu, the test checks
 * that a requirement opens with type require and that the supply hub's search button starts
 * SearchNewActivity. It then runs a supply search for 轴承, opens the single hit and favourites it.
 * Finally it hands the detail's result intent back to the search screen and checks the listed
 * item's favourite flag.
 */
package cn.valvovik.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.SearchNewActivity;
import cn.valvovik.model.ImsNewsWebDatas;
import standin.StandInServer;

/**
 * Job: technology transfer — browse the supply (and the requirements), search the supply by a
 * keyword (only matching items, the key marked red), open one, favourite it; the list learns the
 * new state when the detail closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TechnologyTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /**
     * The title extra decides which list the hub shows, for example 技术需求, 技术供应 or 专家智库.
     */
    static TechnologyNewActivity hub(String szTitle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TechnologyNewActivity.class).putExtra("title", szTitle);
        return Robolectric.buildActivity(TechnologyNewActivity.class, intent).setup().get();
    }

    /**
     * The list lives in the hub's first fragment. This returns null while that fragment has no
     * view yet, so callers check it inside await.
     */
    static ListView listOf(TechnologyNewActivity hub) {
        Fragment fragment = hub.getSupportFragmentManager().getFragments().get(0);
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.listview);
    }

    /**
     * Counts data rows only. For example, 3 adapter items with one header and one footer gives 1.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void browseSearchOpenAndFavouriteTechnology() throws Exception {
        TechentreTestSupport.login("zhengwu", "gov123");

        // requirements: both demand items, the first opens as a requirement
        TechnologyNewActivity demand = hub("技术需求");
        TechentreTestSupport.await(() -> listOf(demand) != null && listOf(demand).getAdapter().getCount() == 2);
        shadowOf(listOf(demand)).performItemClick(0);
        // The requirement list's first item opens its detail with technologytype require.
        assertEquals("require", shadowOf(demand).getNextStartedActivity().getStringExtra("technologytype"));

        // supply: browse, then search from the title bar
        TechnologyNewActivity supply = hub("技术供应");
        TechentreTestSupport.await(() -> listOf(supply) != null && listOf(supply).getAdapter().getCount() == 2);
        // The title bar's second image starts SearchNewActivity, carrying the hub's title.
        supply.findViewById(R.id.title_right2_image).performClick();
        Intent toSearch = shadowOf(supply).getNextStartedActivity();
        assertEquals(SearchNewActivity.class.getName(), toSearch.getComponent().getClassName());
        assertEquals("技术供应", toSearch.getStringExtra("title"));
        // SearchNewActivity sends a 技术供应 keyword to SearchSupplyActivity as "key" (its IME
        // action reads the window's focus, which Robolectric's window does not report)
        Intent results = new Intent(RuntimeEnvironment.getApplication(), SearchSupplyActivity.class).putExtra("key", "轴承");
        SearchSupplyActivity activity = Robolectric.buildActivity(SearchSupplyActivity.class, results).setup().get();
        ListView list = activity.findViewById(R.id.expert_search);
        TechentreTestSupport.await(() -> rows(list) > 0);
        // Exactly one supply item matches 轴承 once headers and footers are left out.
        assertEquals(1, rows(list));
        ImsNewsWebDatas found = (ImsNewsWebDatas) list.getAdapter().getItem(list.getHeaderViewsCount());
        // The item's Name holds the keyword wrapped in font markup, so the test checks for both
        // the key and "<font".
        assertTrue(found.Name, found.Name.contains("轴承") && found.Name.contains("<font"));

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The hit is technology 2, and it opens as a supply item.
        assertEquals("2", open.getStringExtra("technologyid"));
        assertEquals("supply", open.getStringExtra("technologytype"));
        TechnologyViewActivity view = Robolectric.buildActivity(TechnologyViewActivity.class, open).setup().get();
        TextView title = view.findViewById(R.id.text_title_technology);
        TechentreTestSupport.await(() -> title.getText().length() > 0);
        assertEquals("轴承寿命在线监测系统", title.getText().toString());

        ImageView star = view.findViewById(R.id.title_right1_image);
        star.performClick();
        TechentreTestSupport.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_news_save_on);
        // The technologyfavorites table must now hold a row for user 101 and technology 2, the
        // logged-in account and the opened item.
        assertTrue(StandInServer.shared().GetStore().Get("technologyfavorites").Rows().stream()
                .anyMatch(row -> "101".equals(row.get("userid")) && "2".equals(row.get("technologyid"))));
        view.onBackPressed();
        Intent back = shadowOf(view).getResultIntent();
        // The two activities were built separately, so the detail's result is passed to the search
        // screen by hand. Afterwards the same ImsNewsWebDatas object read from the adapter has
        // m_ulIsCollection set to 1.
        activity.onActivityResult(0, android.app.Activity.RESULT_OK, back);
        assertEquals(1, found.m_ulIsCollection);
    }
}
