/*
 * Drives MySubscribePolicyActivity under Robolectric and checks it against the rows PolicyTests
 * reads from the server's store. The test first checks that each tab's list shows as many rows as
 * user 101 has in its table. It then follows the + on the project tab into
 * SubscribeProjectActivity and checks that tapping a recommendation adds one policyalerts row. The
 * list helper polls the fragment manager, because the tab fragments exist and have views only
 * after the looper has run.
 */
package cn.valvovik.activity.subscribe;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static cn.valvovik.activity.subscribe.PolicyTests.count;
import static cn.valvovik.activity.subscribe.PolicyTests.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.mine.subscribe.MySubscribePolicyActivity;
import cn.valvovik.activity.mine.subscribe.SubscribePolicyFragment;
import cn.valvovik.activity.mine.subscribe.SubscribeProjectActivity;
import cn.valvovik.activity.mine.subscribe.SubscribeProjectFragment;

/**
 * 我订阅的政策 (the policy hub's 我的订阅): my policy subscriptions and my followed projects in two
 * tabs; + on the project tab follows a recommended project.
 */
@RunWith(RobolectricTestRunner.class)
public class MySubscribePolicyTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /**
     * Polls until a fragment of exactly the given class (a subclass does not match) has a view,
     * then returns that view's list_view. The one-element array lets the lambda hand the result
     * out. If two such fragments exist, the last one iterated wins. await fails after ten seconds
     * if none appears.
     */
    private static ListView list(MySubscribePolicyActivity activity, Class<?> kind) {
        final ListView[] list = new ListView[1];
        await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
                if (fragment.getClass() == kind && fragment.getView() != null)
                    list[0] = fragment.getView().findViewById(R.id.list_view);
            return list[0] != null;
        });
        return list[0];
    }

    @Test
    public void mySubscriptionsAndFollowingAProject() {
        // Removes any row of user 101 for policy 6 before anything is built, so every run starts
        // the follow step from the same rows.
        PolicyTests.table("policyalerts").DeleteWhere(row -> "101".equals(row.get("userid")) && "6".equals(row.get("policyid")));
        PolicyTests.login("zhengwu", "gov123");
        MySubscribePolicyActivity mine = Robolectric.buildActivity(MySubscribePolicyActivity.class).setup().get();
        ListView policies = list(mine, SubscribePolicyFragment.class);
        // The policy tab is matched against newsalerts and the project tab against policyalerts,
        // both for user 101, the zhengwu login.
        await(() -> count(policies) == rows("newsalerts", "userid", "101"));
        ListView projects = list(mine, SubscribeProjectFragment.class);
        await(() -> count(projects) == rows("policyalerts", "userid", "101"));

        // The tab under text_menu_policy is selected first, and the right image's handler is then
        // called directly with a null view; the next started activity must be
        // SubscribeProjectActivity.
        mine.findViewById(R.id.text_menu_policy).performClick();
        mine.action_Right1Image(null);
        Intent add = shadowOf(mine).getNextStartedActivity();
        assertEquals(SubscribeProjectActivity.class.getName(), add.getComponent().getClassName());
        SubscribeProjectActivity follow = Robolectric.buildActivity(SubscribeProjectActivity.class, add).setup().get();
        ListView recommended = follow.findViewById(R.id.list_view);
        // performItemClick positions count header views, which count leaves out, so position 2 is
        // not simply the third of the two rows.
        await(() -> count(recommended) == 2);
        // Read only after the recommendations load, so the follow is the only change between this
        // count and the one asserted after the toast.
        int nBefore = rows("policyalerts", "userid", "101");
        recommended.performItemClick(null, 2, 0);
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(nBefore + 1, rows("policyalerts", "userid", "101"));
    }
}
