package cn.valvovik.activity.homePage.meeting;

import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;

/**
 * Browsing meetings: the 会议 pages (recommended, all) open a meeting's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingBrowseTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    @Test
    public void theMeetingPagesOpenAMeeting() {
        MeetingViewPagerActivity pages = Robolectric.buildActivity(MeetingViewPagerActivity.class).setup().get();
        ViewPager pager = pages.findViewById(R.id.viewpager_meeting);
        assertEquals(2, pager.getAdapter().getCount());
        GridView top = pager.getChildAt(0).findViewById(R.id.grid_meeting);
        await(() -> top.getAdapter().getCount() == 2);

        top.performItemClick(null, 1, 1);
        Intent intent = shadowOf(pages).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("meetingbaseid"));

        pager.setCurrentItem(1);
        GridView all = ((MeetingGridViewFragment) ((MeetingViewPagerActivity.MyFragmentPagerAdapter) pager.getAdapter()).getItem(1)).m_gridView;
        await(() -> all.getAdapter().getCount() == 4);
    }
}
