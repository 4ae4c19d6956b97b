package cn.valvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.MainWebActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.toDo.SendNoticeServerOrgActivity;
import cn.valvovik.activity.toDo.ToDoActivity;
import cn.valvovik.model.ToDoModel;
import standin.StandInServer;

/**
 * My to-do list (the home tab's bell): the session user's bulletins are listed, a row with a link
 * (only such a row) offers and opens its details, and accepting a friend request there makes the
 * sender and the user friends of each other and marks the request accepted on the server.
 * A notice sent to chosen members lands in their to-do lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ToDoTest {

    /**
     * Same property setup as StartTest, needed before the first application is created.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        // Clears the properties so later classes start without them.
        StartTest.leaveTheSetting();
    }

    /**
     * Unlike StartTest.awaitReply, this checks first and asserts on timeout: a condition that is
     * already true returns at once, and a reply that never comes fails with a message.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("reply handled in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling runs the work posted to the main thread, which is where the adapter's data
            // and the models change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theListShowsMyBulletinsAndAcceptingARequestMakesAFriend() throws Exception {
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        // qiye is user 102 on the server, the id compared with touid below.
        StartTest.login(login, "qiye", "user123");
        StartTest.awaitReply(login);

        ToDoActivity activity = Robolectric.buildActivity(ToDoActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() > 0);
        // Counted straight from the server table, so the expected count follows the seed data
        // instead of a fixed number.
        long nMine = StandInServer.shared().GetStore().Get("todo_bulletins").Rows().stream()
                .filter(row -> "102".equals(row.get("touid"))).count();
        assertEquals(nMine, list.getAdapter().getCount());
        int nRequest = 0;
        // Scans for the first row of type 1; the seed data must hold such a row for qiye.
        while (((ToDoModel) list.getAdapter().getItem(nRequest)).type != 1) {
            nRequest++;
        }
        final ToDoModel request = (ToDoModel) list.getAdapter().getItem(nRequest);
        assertEquals("管理员 请求加您为好友", request.title);
        // a notice with a link offers its details, and a tap opens them
        int nNotice = 0;
        while (((ToDoModel) list.getAdapter().getItem(nNotice)).type != 17) {
            nNotice++;
        }
        // Passing a null convertView makes getView build a fresh row, so its visibility comes from
        // the model and not from a recycled view.
        assertEquals(View.VISIBLE, list.getAdapter().getView(nNotice, null, list).findViewById(R.id.text_more).getVisibility());
        // A null view is enough here, because the click reaches the list's item listener with this
        // position and id.
        list.performItemClick(null, nNotice, nNotice);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), page.getComponent().getClassName());
        // The row's linkurl is handed on unchanged as the weburl extra.
        assertEquals(((ToDoModel) list.getAdapter().getItem(nNotice)).linkurl, page.getStringExtra("weburl"));

        View row = list.getAdapter().getView(nRequest, null, list);
        TextView state = (TextView) row.findViewById(R.id.text_state);
        // Before the accept, the state view reads 接受 and serves as the accept button.
        assertEquals("接受", state.getText().toString());
        // admin still lists qiye, as after qiye deleted him: the accept adds only qiye's side
        Map<String, String> kept = new java.util.HashMap<>();
        kept.put("userid", "103");
        kept.put("friendid", "102");
        StandInServer.shared().GetStore().Get("friends").Insert(kept);
        state.performClick();
        // request is the same model object the adapter holds, so its status changes in place once
        // the reply is handled.
        await(() -> request.m_nStatus == 1);
        // Exactly one row in each direction; a second 103 → 102 row would mean the accept added
        // the other side again.
        for (String[] pair : new String[][]{{"102", "103"}, {"103", "102"}})
            assertEquals(1, StandInServer.shared().GetStore().Get("friends").Rows().stream()
                    .filter(friend -> pair[0].equals(friend.get("userid")) && pair[1].equals(friend.get("friendid"))).count());

        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(application.m_IMCImpl.IsMyFriend(103));
        // The bulletin with id 1 now has status 1 in the server table.
        assertEquals("1", StandInServer.shared().GetStore().Get("todo_bulletins").Find("1").get("status"));
        TextView stateAfter = (TextView) list.getAdapter().getView(nRequest, null, list).findViewById(R.id.text_state);
        // A newly built row shows the accepted label, because the adapter reads the updated
        // status.
        assertEquals("已同意", stateAfter.getText().toString());

        // the one who asked has qiye among the friends the stand-in lists at his login
        application.Logout();
        LoginActvity admin = Robolectric.buildActivity(LoginActvity.class).setup().get();
        StartTest.login(admin, "admin", "admin123");
        StartTest.awaitReply(admin);
        // application is the same MyApplication instance, so after admin logs in, IsMyFriend(102)
        // reads admin's friend list as it arrives.
        await(() -> application.m_IMCImpl.IsMyFriend(102));
    }

    @Test
    public void onlyARowWithALinkOffersItsDetails() throws Exception {
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        StartTest.login(login, "zhengwu", "gov123");
        StartTest.awaitReply(login);
        // Drops the starts queued by the login, so the check below isn't met by the main host's
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ToDoActivity activity = Robolectric.buildActivity(ToDoActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() > 0);
        int nConsult = 0;
        while (((ToDoModel) list.getAdapter().getItem(nConsult)).type != 16) {
            nConsult++;
        }
        // the seeded consult has no link: no 查看详情 and a tap opens nothing
        assertEquals(View.GONE, list.getAdapter().getView(nConsult, null, list).findViewById(R.id.text_more).getVisibility());
        // A row with no link makes the click start nothing, so the queue stays empty.
        list.performItemClick(null, nConsult, nConsult);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNoticeSentToChosenMembersReachesTheirToDoList() throws Exception {
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        StartTest.login(login, "qiye", "user123");
        StartTest.awaitReply(login);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendNoticeServerOrgActivity.class);
        // The member extra is a JSON array of the chosen users; here it holds one, user 101.
        intent.putExtra("member", "[{\"userid\":\"101\",\"username\":\"王建国\"}]");
        intent.putExtra("msgtitle", "关于企业走访的通知");
        intent.putExtra("msgintro", "下周二上午走访");
        final SendNoticeServerOrgActivity activity = Robolectric.buildActivity(SendNoticeServerOrgActivity.class, intent).setup().get();
        // title_right1 sends the notice, and the screen finishes once the server has answered.
        activity.findViewById(R.id.title_right1).performClick();
        await(() -> activity.isFinishing());

        // findFirst().get() throws if no row has this title, which fails the test.
        Map<String, String> notice = StandInServer.shared().GetStore().Get("todo_bulletins").Rows().stream()
                .filter(row -> "关于企业走访的通知".equals(row.get("title"))).findFirst().get();
        assertEquals("101", notice.get("touid"));
        // The sender is the session user, qiye with id 102, and the recipient is the single chosen
        // member.
        assertEquals("102", notice.get("fromuid"));
        assertEquals("17", notice.get("type"));
    }
}
