/*
 * Exercises the meeting lists. In the first test, each tap on a MeetingActivity filter header
 * opens a PopupWindow, and pick chooses an option from it. The filters combine, so the count goes
 * 4, 1, back to 4, then 2 by time and 1 by price. The test then opens the remaining meeting,
 * starts a keyword search and opens its single result. The second test checks
 * MeetingViewPagerActivity's two pages: the recommended grid opens meeting 3 from its second cell,
 * and the all grid holds four meetings.
 */
package cn.valvovik.activity.homePage.meeting;

import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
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

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;

/**
 * Browsing meetings: 会议活动 filtered by type, time and price, opening a meeting and searching;
 * the 会议 pages (recommended, all) open a meeting's detail.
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

    static void pick(int nPosition) {
        // Takes the most recently shown popup, so pick must be called right after the header tap
        // that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        // The position is passed as both position and id, so the filter listener sees the same
        // value whichever it reads.
        list.performItemClick(null, nPosition, nPosition);
    }

    @Test
    public void meetingsByTypeTimeAndPriceOpenAndSearch() {
        MeetingActivity meetings = Robolectric.buildActivity(MeetingActivity.class).setup().get();
        ListView list = meetings.findViewById(R.id.list_meeting);
        // Four meetings with no filter on; each later count is measured against this.
        await(() -> list.getAdapter().getCount() == 4);

        meetings.findViewById(R.id.text_meeting_type).performClick();
        pick(2); // 知识产权
        await(() -> list.getAdapter().getCount() == 1);
        meetings.findViewById(R.id.text_meeting_type).performClick();
        pick(0); // 全部
        await(() -> list.getAdapter().getCount() == 4);
        meetings.findViewById(R.id.text_meeting_time).performClick();
        pick(1); // 一个星期内: the meetings in 3 and 6 days
        await(() -> list.getAdapter().getCount() == 2);
        meetings.findViewById(R.id.text_meeting_price).performClick();
        pick(2); // 收费
        // Price applies on top of the time filter, leaving one of the two meetings within a week.
        await(() -> list.getAdapter().getCount() == 1);
        // The header takes the picked option's label, so it shows which price filter is active.
        assertEquals("收费", ((TextView) meetings.findViewById(R.id.text_meeting_price)).getText().toString());

        // Row 0 is the only row left after the three filters, and it opens meeting 4.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(meetings).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("meetingbaseid"));

        ((EditText) meetings.findViewById(R.id.edit_search)).setText("对接");
        // The search button does not filter this list; it starts MeetingSearchActivity with the
        // typed text as key.
        meetings.findViewById(R.id.btn_search).performClick();
        intent = shadowOf(meetings).getNextStartedActivity();
        assertEquals(MeetingSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("对接", intent.getStringExtra("key"));

        MeetingSearchActivity search = Robolectric.buildActivity(MeetingSearchActivity.class, intent).setup().get();
        ListView found = search.findViewById(R.id.expert_search);
        // The search list has header views, so its adapter is a HeaderViewListAdapter; counting
        // the wrapped adapter leaves them out, giving one match for 对接.
        await(() -> ((HeaderViewListAdapter) found.getAdapter()).getWrappedAdapter().getCount() == 1);
        // the row shows when the meeting was last edited, and a picture
        View row = ((HeaderViewListAdapter) found.getAdapter()).getWrappedAdapter().getView(0, null, found);
        assertEquals("2025-11-20", ((TextView) row.findViewById(R.id.text_release_time)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
        // Clicking at the header count hits the first data row, which opens meeting 1.
        found.performItemClick(null, found.getHeaderViewsCount(), 0);
        intent = shadowOf(search).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("meetingbaseid"));
    }

    @Test
    public void theMeetingPagesOpenAMeeting() {
        MeetingViewPagerActivity pages = Robolectric.buildActivity(MeetingViewPagerActivity.class).setup().get();
        ViewPager pager = pages.findViewById(R.id.viewpager_meeting);
        assertEquals(2, pager.getAdapter().getCount());
        // Reads the recommended grid from the pager's first child view.
        GridView top = pager.getChildAt(0).findViewById(R.id.grid_meeting);
        await(() -> top.getAdapter().getCount() == 2);

        // Position 1 is the second recommended meeting, whose id is 3.
        top.performItemClick(null, 1, 1);
        Intent intent = shadowOf(pages).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("meetingbaseid"));

        pager.setCurrentItem(1);
        // Page 1's grid is reached through the fragment the adapter returns for position 1 and its
        // m_gridView field, not through the pager's children.
        GridView all = ((MeetingGridViewFragment) ((MeetingViewPagerActivity.MyFragmentPagerAdapter) pager.getAdapter()).getItem(1)).m_gridView;
        // Four meetings, the same count as the unfiltered list in the first test.
        await(() -> all.getAdapter().getCount() == 4);
    }
}
