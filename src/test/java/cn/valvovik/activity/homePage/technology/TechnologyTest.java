package cn.valvovik.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import standin.StandInServer;

/**
 * Job: search technology supply by keyword (only matching supply items, the key marked), open one,
 * favourite it; the list learns the new state when the detail closes.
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

    @Test
    public void searchOpenAndFavouriteTechnologySupply() throws Exception {
        TechentreTestSupport.login("zhengwu", "gov123");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchSupplyActivity.class).putExtra("key", "轴承");
        SearchSupplyActivity activity = Robolectric.buildActivity(SearchSupplyActivity.class, search).setup().get();
        ListView list = activity.findViewById(R.id.expert_search);
        TechentreTestSupport.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("technologyid"));
        assertEquals("supply", open.getStringExtra("technologytype"));
        TechnologyViewActivity view = Robolectric.buildActivity(TechnologyViewActivity.class, open).setup().get();
        TextView title = view.findViewById(R.id.text_title_technology);
        TechentreTestSupport.await(() -> title.getText().length() > 0);
        assertEquals("轴承寿命在线监测系统", title.getText().toString());

        ImageView star = view.findViewById(R.id.title_right1_image);
        star.performClick();
        TechentreTestSupport.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_news_save_on);
        assertTrue(StandInServer.shared().GetStore().Get("technologyfavorites").Rows().stream()
                .anyMatch(row -> "101".equals(row.get("userid")) && "2".equals(row.get("technologyid"))));
        view.onBackPressed();
        assertTrue(shadowOf(view).getResultIntent().getBooleanExtra("isCollection", false));
    }
}
