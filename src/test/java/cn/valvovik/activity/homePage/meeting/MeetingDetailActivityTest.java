/*
 * Follows one meeting from the services tab to a stored ticket. Logged in as qiye, it opens the
 * 会议活动 entry, picks the third row and waits for the detail's name and its single file. It opens
 * that file in MeetinginfoWebActivity and fetches the loaded address with java.net.URL, so the
 * check covers both the previewer address and the served document. Tapping join must start
 * MeetingTicketActivity and leave a meeting_members row for meeting 2 with status 1 in the
 * StandInServer store. The ticket screen must then list one ticket.
 */
package cn.valvovik.activity.homePage.meeting;

import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.mine.mymeeting.MeetingTestSupport;
import cn.valvovik.activity.mine.mymeeting.MeetingTicketActivity;
import standin.StandInServer;

/**
 * A meeting's detail (from the services tab's 会议活动): its documents open in the online
 * previewer, signing up stores a ticket (and an attendee the organiser sees as 待审核) and shows
 * it among my tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    @Test
    public void readTheDocumentsSignUpAndSeeTheTicket() throws Exception {
        MeetingTestSupport.login("qiye", "user123");
        // The returned intent is the one the services grid started; building MeetingActivity from
        // it checks that this entry opens the meeting list.
        Intent open = MeetingTestSupport.tapServicesEntry(R.id.gridview4, 0); // 会议活动
        MeetingActivity meetings = Robolectric.buildActivity(MeetingActivity.class, open).setup().get();
        ListView list = meetings.findViewById(R.id.list_meeting);
        await(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 2, 2); // the third soonest
        Intent intent = shadowOf(meetings).getNextStartedActivity();
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.text_meeting_name);
        ListView files = detail.findViewById(R.id.list_meeting_file);
        // Name and file list are awaited together, since they may be filled in separate updates.
        await(() -> name.getText().length() > 0 && files.getAdapter().getCount() == 1);
        assertEquals("知识产权保护实务培训", name.getText().toString());
        assertEquals("收费", ((TextView) detail.findViewById(R.id.text_meeting_price)).getText().toString());

        files.performItemClick(null, 0, 0);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(MeetinginfoWebActivity.class.getName(), web.getComponent().getClassName());
        // The file comes as a server path; new URL below needs an absolute address, so the
        // previewer must turn this path into one before loading.
        assertEquals("/files/meeting/2/lecture.pdf", web.getStringExtra("weburl"));
        assertEquals("培训讲义.pdf", web.getStringExtra("title"));
        // the previewer the setting points at this machine shows the document the server holds
        MeetinginfoWebActivity viewer = Robolectric.buildActivity(MeetinginfoWebActivity.class, web).setup().get();
        WebView page = viewer.findViewById(R.id.webView);
        shadowOf(page).performSuccessfulPageLoadClientCallbacks(); // a device's WebView loads what it is given
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(page.isShown());
        // The \\A delimiter matches only at the start of input, so next returns the whole
        // response; try-with-resources closes the stream.
        try (Scanner in = new Scanner(new URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("第一讲 专利申请"));
        }

        View join = detail.findViewById(R.id.btn_join);
        // Join must be visible before the sign-up.
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent tickets = shadowOf(detail).getNextStartedActivity();
        assertEquals(MeetingTicketActivity.class.getName(), tickets.getComponent().getClassName());
        // Reads the server's store directly, so the sign-up is confirmed as saved and not only
        // shown.
        assertTrue(StandInServer.shared().GetStore().Get("meeting_members").Rows().stream()
                .anyMatch(row -> "2".equals(row.get("meetingid")) && "1".equals(row.get("status"))));

        MeetingTicketActivity ticket = Robolectric.buildActivity(MeetingTicketActivity.class, tickets).setup().get();
        ListView mine = ticket.findViewById(R.id.list_meeting_ticket);
        // Exactly one ticket is expected, so qiye must hold no other meeting ticket at this point
        // in the run.
        await(() -> mine.getAdapter().getCount() == 1);
    }
}
