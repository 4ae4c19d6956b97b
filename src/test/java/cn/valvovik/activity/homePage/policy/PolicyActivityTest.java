/*
 * Covers PolicyActivity for the qiye login with the location set to 河南省 洛阳市. The first-visit
 * dialog offers an alert, whose subscription is written to newsalerts for user 102, and then the
 * declarations and interpretations tabs are read and their rows opened. The location lives in
 * statics on MyApplication, so it is saved before each test and restored after it, keeping the
 * location other tests see unchanged.
 */
package cn.valvovik.activity.homePage.policy;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static cn.valvovik.activity.subscribe.PolicyTests.count;
import static cn.valvovik.activity.subscribe.PolicyTests.table;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.subscribe.PolicyTests;

/**
 * The policy hub (政策通): on the first visit it offers news alerts to subscribe to; its tabs list
 * the declarations, policies and interpretations of the user's region, and open them.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /**
     * Location values saved by keepLocation and written back by giveBackLocation.
     */
    private String m_szProvince, m_szCity;

    @org.junit.Before
    public void keepLocation() {
        m_szProvince = MyApplication.m_szLocationProvince;
        m_szCity = MyApplication.m_szLocationCity;
    }

    @After
    public void giveBackLocation() {
        MyApplication.m_szLocationProvince = m_szProvince;
        MyApplication.m_szLocationCity = m_szCity;
    }

    /**
     * True once newsalerts holds user 102's subscription for 中央 and 科技部.
     */
    private static boolean subscribed() {
        for (Map<String, String> row : table("newsalerts").Rows())
            if ("102".equals(row.get("userid")) && "中央".equals(row.get("place")) && "科技部".equals(row.get("department")))
                return true;
        return false;
    }

    /**
     * Scans the fragment manager for a fragment of exactly that class that has a view, and returns
     * its list_view. The scan repeats inside await until such a fragment turns up.
     */
    private static ListView page(PolicyActivity policy, Class<?> kind) {
        final ListView[] list = new ListView[1];
        await(() -> {
            for (Fragment fragment : policy.getSupportFragmentManager().getFragments())
                if (fragment.getClass() == kind && fragment.getView() != null)
                    list[0] = fragment.getView().findViewById(R.id.list_view);
            return list[0] != null;
        });
        return list[0];
    }

    @Test
    public void subscribeOnTheFirstVisitAndBrowseByKindAndRegion() {
        // Clearing this subscription first lets subscribed() show that this visit's tap wrote it.
        table("newsalerts").DeleteWhere(row -> "102".equals(row.get("userid")) && "中央".equals(row.get("place")) && "科技部".equals(row.get("department")));
        PolicyTests.login("qiye", "user123");
        MyApplication.m_szLocationProvince = "河南省";
        MyApplication.m_szLocationCity = "洛阳市";
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("科技系统+中央", ((TextView) dialog.findViewById(R.id.text_first)).getText().toString());
        // Tapping image_first subscribes, and its label turns to 已订阅 once the row exists.
        dialog.findViewById(R.id.image_first).performClick();
        await(PolicyActivityTest::subscribed);
        assertEquals("已订阅", ((TextView) dialog.findViewById(R.id.image_first)).getText().toString());
        dialog.findViewById(R.id.image_delete).performClick();

        // 申报快讯 of 河南省 洛阳市: the province's own (news 1), not 郑州市's (news 6)
        ListView declarations = page(policy, NewsDeclareFragment.class);
        await(() -> count(declarations) == 1);
        // The click goes to position 1 with id 0 while count reports one item.
        declarations.performItemClick(null, 1, 0);
        Intent detail = shadowOf(policy).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("newsid"));

        ((ViewPager) policy.findViewById(R.id.m_viewpager)).setCurrentItem(2);
        ListView reads = page(policy, NewsInterpretationFragment.class);
        await(() -> count(reads) == 1);
        reads.performItemClick(null, 1, 0);
        Intent read = shadowOf(policy).getNextStartedActivity();
        assertEquals(NewsInterpretationViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("4", read.getStringExtra("newsid"));
    }
}
