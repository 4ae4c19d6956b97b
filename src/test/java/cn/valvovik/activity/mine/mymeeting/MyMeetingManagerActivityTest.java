/*
 * Tests the meeting organiser's screens, starting from MyMeetingManagerActivity: its list of the
 * organiser's two meetings, the action dialog a meeting opens, the attendee table in
 * MeetingSignListActivity and the category table in MeetingStatisticsActivity. Each test logs in
 * through MeetingTestSupport, waits for the meetings to load, taps the first, chooses a dialog
 * entry and builds the started screen from the recorded Intent. Filters are set by tapping a
 * control and then answering its popup with pick, and results are read as body-row counts through
 * tableRows. In the first test each pick narrows the table on top of the filters already set, so
 * the order of picks decides the expected counts.
 */
package cn.valvovik.activity.mine.mymeeting;

import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.await;
import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.tap;
import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.tableRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowAlertDialog;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;

/**
 * 管会议 (from the services tab's workbench): the organiser's meetings; a meeting's attendees in
 * the table, with the counts, filtered by state (the filter rules: each state row sends its own
 * type, a state with no one empties the table, 待报名 clears and locks the invite filter, the day
 * filter only with 已签到).
 */
@RunWith(RobolectricTestRunner.class)
public class MyMeetingManagerActivityTest {

    /**
     * Runs once before the tests so the login and every list request go to StandInServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /**
     * Restores the StartTest setting after the class so later test classes do not inherit it.
     */
    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /**
     * All the filter popups use a list with id list_view; the item is clicked with no view, by
     * position only. It reads the latest popup, so it must follow the tap that opened the popup.
     */
    static void pick(int nPosition) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        list.performItemClick(null, nPosition, nPosition);
    }

    @Test
    public void myMeetingsOpenTheirAttendeesByState() {
        MeetingTestSupport.login("zhengwu", "gov123");
        // Position 3 of the workbench grid (gridview7) is 管会议; the helper returns the Intent that
        // entry started.
        Intent open = MeetingTestSupport.tapServicesEntry(R.id.gridview7, 3); // 管会议
        MyMeetingManagerActivity manager = Robolectric.buildActivity(MyMeetingManagerActivity.class, open).setup().get();
        ListView meetings = manager.findViewById(R.id.list_my_meeting);
        // The organiser has two meetings in the seeded data; the list fills only after the server
        // replies.
        await(() -> meetings.getAdapter().getCount() == 2);

        meetings.performItemClick(null, 0, 0);
        // Tapping a meeting shows a list dialog of actions; entry 0 opens the sign-in list.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        Intent intent = shadowOf(manager).getNextStartedActivity();
        assertEquals(MeetingSignListActivity.class.getName(), intent.getComponent().getClassName());
        // The meeting id and its length in days travel as extras; days 2 is what later offers 第1天
        // in the day filter.
        assertEquals("1", intent.getStringExtra("meetingid"));
        assertEquals(2, intent.getIntExtra("days", 0));

        MeetingSignListActivity list = Robolectric.buildActivity(MeetingSignListActivity.class, intent).setup().get();
        LinearLayout table = list.findViewById(R.id.contentView);
        TextView invited = list.findViewById(R.id.tv_1);
        // Both conditions are needed: the table holds all 6 attendees and the count labels are
        // filled, which can happen at different moments.
        await(() -> tableRows(table) == 6 && invited.getText().length() > 0);
        assertEquals("邀请人数：3人", invited.getText().toString());
        assertEquals("签到人数：2人", ((TextView) list.findViewById(R.id.tv_3)).getText().toString());

        // tap asserts the control is visible and sized before clicking, so a hidden filter fails
        // the test.
        tap(list.findViewById(R.id.ll_sign_type));
        pick(1); // 是: invited only
        await(() -> tableRows(table) == 3);
        tap(list.findViewById(R.id.ll_state));
        pick(4); // 已签到, invited
        await(() -> tableRows(table) == 1);
        tap(list.findViewById(R.id.ll_state));
        pick(5); // 审核未通过, invited: none (an Empty reply), the old rows go
        // An empty reply must clear the table to 0 rows rather than leave the previous single row.
        await(() -> tableRows(table) == 0);
        tap(list.findViewById(R.id.ll_state));
        pick(0); // 全部, invited
        await(() -> tableRows(table) == 3);
        tap(list.findViewById(R.id.ll_state));
        pick(1); // 待报名: the invite filter is cleared and locked
        await(() -> tableRows(table) == 1);
        // The invite filter's label is back to its placeholder, showing the 是 choice was cleared.
        assertEquals("是否为邀请参会", ((TextView) list.findViewById(R.id.tv_type)).getText().toString());
        // The invite filter is locked while 待报名 is chosen.
        assertFalse(list.findViewById(R.id.ll_sign_type).isClickable());
        tap(list.findViewById(R.id.ll_state));
        pick(4); // 已签到, any day
        // With no day chosen, 已签到 lists both attendees who signed in; picking 第1天 below narrows it
        // to the one who signed in that day.
        await(() -> tableRows(table) == 2);
        tap(list.findViewById(R.id.ll_sign_time));
        pick(1); // 第1天
        await(() -> tableRows(table) == 1);
    }

    @Test
    public void signedInBeforeAnyDayIsPickedListsEveryDay() {
        MeetingTestSupport.login("zhengwu", "gov123");
        // Built with no Intent, straight onto the organiser's meeting list, skipping the services
        // tab.
        MyMeetingManagerActivity manager = Robolectric.buildActivity(MyMeetingManagerActivity.class).setup().get();
        ListView meetings = manager.findViewById(R.id.list_my_meeting);
        await(() -> meetings.getAdapter().getCount() == 2);
        meetings.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        MeetingSignListActivity list = Robolectric.buildActivity(MeetingSignListActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        LinearLayout table = list.findViewById(R.id.contentView);
        await(() -> tableRows(table) == 6);
        tap(list.findViewById(R.id.ll_state));
        pick(4); // 已签到, the time label still 签到时间: both who signed in, on either day
        await(() -> tableRows(table) == 2);
        assertEquals(2, tableRows(table));
        // The time label still reads 签到时间, so no day was preset and the count of 2 spans both
        // days.
        assertEquals("签到时间", ((TextView) list.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void aCategorysStatisticsTableOpensOnTheMeetingsFirstDay() {
        MeetingTestSupport.login("zhengwu", "gov123");
        MyMeetingManagerActivity manager = Robolectric.buildActivity(MyMeetingManagerActivity.class).setup().get();
        ListView meetings = manager.findViewById(R.id.list_my_meeting);
        await(() -> meetings.getAdapter().getCount() == 2);
        meetings.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        Intent intent = shadowOf(manager).getNextStartedActivity();
        assertEquals(MeetingStatisticsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("type", 0));

        // 签到人员: the meeting starts in 3 days, so day 1 is preset; one attendee signed in then
        MeetingStatisticsActivity statistics = Robolectric.buildActivity(MeetingStatisticsActivity.class, intent).setup().get();
        LinearLayout table = statistics.findViewById(R.id.contentView);
        // One body row means only the day-1 sign-in is listed, not both.
        await(() -> tableRows(table) == 1);
        assertEquals("第1天", ((TextView) statistics.findViewById(R.id.tv_2)).getText().toString());
        // The title carries the category name and the count of people in the table.
        assertEquals("签到人员管理(1人)", statistics.getTitle().toString());
    }
}
