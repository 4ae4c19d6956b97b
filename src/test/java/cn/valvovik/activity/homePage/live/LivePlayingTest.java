/*
 * Covers the live broadcast flow from the logged-out screen, picking broadcasts by a long id
 * extra. A coming broadcast shows a day countdown. A broadcast the server lacks shows the error
 * view, and a returned login then starts nothing and keeps the page open. For an available
 * broadcast, play goes to the login screen, which is built from the captured intent with the guest
 * as its caller and finishes with RESULT_OK. That result is fed back to the guest, which must
 * start LivePlayingPcActivity for room live1, whose chat room must then hold the one sent message.
 */
package cn.valvovik.activity.homePage.live;

import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.login.LoginActvity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * A live broadcast: logged out, its cover and info (a coming one counts down to its start); play
 * asks for the login, which hands back to it, after which the broadcast opens with its info and
 * chat room, where what is sent is kept and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayingTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    @Test
    public void aComingBroadcastCountsDown() {
        // The id goes in as a long extra, 2L; an int or string getter would not find it under that
        // key.
        Intent intent = new Intent().putExtra("id", 2L);
        LivePlayingPcNoLoginActivity coming = Robolectric.buildActivity(LivePlayingPcNoLoginActivity.class, intent).setup().get();
        TextView advance = coming.findViewById(R.id.advance);
        // The 预约 label marks a broadcast that has not started, so the countdown is read only after
        // it appears; the day field must then read 01.
        await(() -> "预约".equals(advance.getText().toString()));
        assertEquals("01", ((TextView) coming.findViewById(R.id.countdown_day)).getText().toString());
    }

    @Test
    public void aLoginWhileTheBroadcastCouldNotBeFetchedKeepsThePage() {
        // the server has no broadcast 3, so the page shows its error
        LivePlayingPcNoLoginActivity guest = Robolectric.buildActivity(LivePlayingPcNoLoginActivity.class, new Intent().putExtra("id", 3L)).setup().get();
        View error = guest.findViewById(R.id.prompt_loading_error);
        // A visible error view shows the fetch has failed, so the login result below arrives while
        // no broadcast is loaded.
        await(() -> error.getVisibility() == View.VISIBLE);
        guest.findViewById(R.id.chatlist).performClick();
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActvity.class.getName(), login.getComponent().getClassName());
        // RESULT_OK comes back with no data intent; the page must neither start the live screen
        // nor finish, since it has no broadcast to open.
        shadowOf(guest).receiveResult(login, Activity.RESULT_OK, null);
        assertNull(shadowOf(guest).getNextStartedActivity());
        assertFalse(guest.isFinishing());
    }

    @Test
    public void afterTheLoginTheBroadcastShowsItsInfoAndChatRoom() throws Exception {
        Intent intent = new Intent().putExtra("id", 1L);
        LivePlayingPcNoLoginActivity guest = Robolectric.buildActivity(LivePlayingPcNoLoginActivity.class, intent).setup().get();
        View play = guest.findViewById(R.id.live_play);
        View noLive = guest.findViewById(R.id.noliveingview);
        // the broadcast has arrived once the no-live view is hidden (the play button shows from the start)
        await(() -> noLive.getVisibility() == View.INVISIBLE && play.getVisibility() == View.VISIBLE);
        // Logged out, the play tap starts the login instead of the broadcast.
        play.performClick();
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActvity.class.getName(), login.getComponent().getClassName());
        // started for a result (Android names the caller to the login), the login hands RESULT_OK
        // back and opens no second main host
        LoginActvity loginScreen = Robolectric.buildActivity(LoginActvity.class, login).setup().get();
        shadowOf(loginScreen).setCallingActivity(guest.getComponentName());
        StartTest.login(loginScreen, "qiye", "user123");
        // Waits for the login request to be answered before the finishing and result checks run.
        StartTest.awaitReply(loginScreen);
        assertTrue(loginScreen.isFinishing());
        assertNull(shadowOf(loginScreen).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(loginScreen).getResultCode());
        // Passes the login's own result code and data back to the guest, as Android delivers
        // onActivityResult; the guest's handler then starts the playing screen.
        shadowOf(guest).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        Intent live = shadowOf(guest).getNextStartedActivity();
        assertEquals(LivePlayingPcActivity.class.getName(), live.getComponent().getClassName());
        // live1 is the chat room name that the message check at the end reads through RongIM.
        assertEquals("live1", live.getStringExtra("roomid"));

        LivePlayingPcActivity playing = Robolectric.buildActivity(LivePlayingPcActivity.class, live).setup().get();
        TextView title = playing.findViewById(R.id.text_live_title);
        ViewPager pager = playing.findViewById(R.id.chatviewpager);
        // The title and the pager adapter may be filled at different times, so both are polled
        // together before the pager's two pages are counted.
        await(() -> "科技政策解读直播".equals(title.getText().toString()) && pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("直播中", ((TextView) playing.findViewById(R.id.text_live_state)).getText().toString());

        playing.findViewById(R.id.chatlist).performClick();
        await(() -> playing.findViewById(R.id.rc_extension) != null);
        // The text field and the send button are reached by position, child 0 and child 1, so a
        // change in the extension's child order breaks these lines.
        ViewGroup input = playing.findViewById(R.id.rc_extension);
        ((EditText) input.getChildAt(0)).setText("请问申报截止时间？");
        ((Button) input.getChildAt(1)).performClick();
        // One send must leave exactly one message in chat room live1; a message kept from earlier
        // in the run would raise the count.
        assertEquals(1, RongIM.getInstance().getMessages(Conversation.ConversationType.CHATROOM, "live1").size());
    }
}
