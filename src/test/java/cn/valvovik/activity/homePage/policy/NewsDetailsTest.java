/*
 * Exercises NewsDetailsActivity for the zhengwu login against the server's sysfavorites table. The
 * favourite button toggles a news-type row for object 3, and a read-type row inserted by hand
 * shows that dropping the news favourite leaves it in place. The share button's chooser is
 * inspected, and the web content's imagelistener bridge is invoked by reflection to open
 * ShowWebImageActivity. The test ends with news 1, whose 涉及项目 tab lists one project that opens
 * ProductCalendarDetailActivity. Fragments are found by scanning the support fragment manager for
 * visible views.
 */
package cn.valvovik.activity.homePage.policy;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static cn.valvovik.activity.subscribe.PolicyTests.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.ShowWebImageActivity;
import cn.valvovik.activity.homePage.fragment.NewsDetailsFragment;
import cn.valvovik.activity.subscribe.PolicyTests;

/**
 * Reading a policy item: its detail is shown, it is kept as a favourite and dropped again (a
 * favourite of its interpretation stays), shared through the share chooser, and an
 * image tapped in its text opens the image viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /**
     * Scans every sysfavorites row for an exact userid, objectid and type match. A missing key
     * yields null, so that row does not match.
     */
    private static boolean favourite(String szUserId, String szObjectId, String szType) {
        for (Map<String, String> row : table("sysfavorites").Rows())
            if (szUserId.equals(row.get("userid")) && szObjectId.equals(row.get("objectid")) && szType.equals(row.get("type")))
                return true;
        return false;
    }

    @Test
    public void readFavouriteShareAndOpenAnImage() throws Exception {
        // Any row of user 101 for object 3 is removed first, whatever its type, so the first tap
        // adds rather than removes.
        table("sysfavorites").DeleteWhere(row -> "101".equals(row.get("userid")) && "3".equals(row.get("objectid")));
        PolicyTests.login("zhengwu", "gov123");
        Intent intent = new Intent().putExtra("newsid", "3").putExtra("title", "政策资讯");
        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.news_name);
        await(() -> "洛阳市科技型中小企业认定办法".equals(name.getText().toString()));

        // title_right2_image toggles the favourite, and each change is announced by its toast
        // before the table is read.
        detail.findViewById(R.id.title_right2_image).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourite("101", "3", "news"));
        // its interpretation, kept after it by the policy it reads: taking the news back leaves it kept
        Map<String, String> read = new java.util.LinkedHashMap<>();
        // The row is filed under the policy's id 3 with type read, as NewsInterpretationTest
        // expects for a kept interpretation.
        read.put("userid", "101");
        read.put("objectid", "3");
        read.put("type", "read");
        table("sysfavorites").Insert(read);
        detail.findViewById(R.id.title_right2_image).performClick();
        await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favourite("101", "3", "news"));
        // Only the news row went; the read row under the same object id stays.
        assertTrue(favourite("101", "3", "read"));

        // title_right1_image starts a chooser wrapping a send intent, whose text carries the
        // item's PolicyDetail path for id 3.
        detail.findViewById(R.id.title_right1_image).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("ZCT/PolicyDetail/3"));

        // the page's script (assets/imageload.js) calls the "imagelistener" bridge with the image list
        NewsDetailsFragment content = null;
        // Of the NewsDetailsFragment instances, the one with web_content visible shows the text.
        // If there is none, assertNotNull fails.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments())
            if (fragment instanceof NewsDetailsFragment && fragment.getView() != null
                    && fragment.getView().findViewById(R.id.web_content).getVisibility() == android.view.View.VISIBLE)
                content = (NewsDetailsFragment) fragment;
        assertNotNull(content);
        WebView web = content.getView().findViewById(R.id.web_content);
        // The bridge is reached through the shadow and called by reflection with a comma-separated
        // image list and index 1.
        Object bridge = shadowOf(web).getJavascriptInterface("imagelistener");
        bridge.getClass().getMethod("openImage", String.class, int.class).invoke(bridge, "http://a/1.png,http://a/2.png", 1);
        Intent image = shadowOf(detail).getNextStartedActivity();
        ShowWebImageActivity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, image).setup().get();
        // Index 1 of two images shows as 2/2, so the viewer counts from one.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.text_page)).getText().toString());

        // news 1 is named by a project of the project calendar: its 涉及项目 tab lists it and opens it
        NewsDetailsActivity declared = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent().putExtra("newsid", "1")).setup().get();
        final android.widget.ListView[] projects = new android.widget.ListView[1];
        // The fragment scan runs inside the condition because the tab's list and adapter may not
        // be there yet. It stops once the 涉及项目 list holds one project.
        await(() -> {
            for (Fragment fragment : declared.getSupportFragmentManager().getFragments())
                if (fragment.getView() != null && fragment.getView().findViewById(R.id.my_list_view).getVisibility() == android.view.View.VISIBLE
                        && "涉及项目".equals(fragment.getArguments().getString("title")))
                    projects[0] = fragment.getView().findViewById(R.id.my_list_view);
            return projects[0] != null && projects[0].getAdapter() != null && projects[0].getAdapter().getCount() == 1;
        });
        projects[0].performItemClick(null, 0, 0);
        Intent project = shadowOf(declared).getNextStartedActivity();
        assertEquals(cn.valvovik.activity.homePage.calendar.ProductCalendarDetailActivity.class.getName(), project.getComponent().getClassName());
        // The project's id comes as an int extra, 3001.
        assertEquals(3001, project.getIntExtra("id", 0));
    }
}
