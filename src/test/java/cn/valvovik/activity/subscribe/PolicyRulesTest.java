/*
 * Checks two fallback views under Robolectric. One is MySubscribeNewActivity for a user with no
 * newsalerts rows; the other is NewsDetailsActivity opened with newsid 999. Each test runs the
 * looper until the fallback view is visible, then asserts the normal content is hidden.
 */
package cn.valvovik.activity.subscribe;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.server.subscribe.MySubscribeNewActivity;

/**
 * The rules the policy jobs rest on: no subscription shows the empty state with its subscribe
 * button; an item the server does not have ("Error") shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyRulesTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @Test
    public void noSubscriptionShowsTheEmptyState() {
        // All of user 103's rows are deleted before the admin login, the same user SubscribeTest
        // fills for admin, so the first load must come back empty.
        PolicyTests.table("newsalerts").DeleteWhere(row -> "103".equals(row.get("userid")));
        PolicyTests.login("admin", "admin123");
        MySubscribeNewActivity mine = Robolectric.buildActivity(MySubscribeNewActivity.class).setup().get();
        await(() -> mine.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void anUnknownItemShowsTheErrorView() {
        // No login comes first here. The detail must keep base_content INVISIBLE, not GONE, while
        // base_error shows.
        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent().putExtra("newsid", "999")).setup().get();
        await(() -> detail.findViewById(R.id.base_error).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.base_content).getVisibility());
    }
}
