/*
 * Tests the mine tab of MainTabActivity on Robolectric against the StandInServer. mineTab builds
 * the host, switches it to TAB_MINE and returns the tab's activity with its parent set.
 * nextStarted takes the next started-activity intent from the application shadow. Most tests log
 * in as zhengwu and then drop the start left over from the login, so later nextStarted calls see
 * what the tab launches. The profile edit is checked in the server's users table. onResume is
 * called by hand so the tab shows state changed by another screen.
 */
package cn.valvovik.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.MainTabActivity;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.technology.TechentreTestSupport;
import cn.valvovik.activity.homePage.cloud.FileCloudActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.info.SetUserInfoActivity;
import cn.valvovik.activity.mine.plan.PlanActivity;
import cn.valvovik.activity.mine.subscribe.MyCollectNewActivity;
import cn.valvovik.activity.server.subscribe.MySubscribeNewActivity;
import cn.valvovik.activity.toDo.SelectMemberActivity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import io.rong.imkit.RongIM;
import standin.StandInServer;

/**
 * The mine tab of the main host: my account (name, certification state, my QR card, editing my
 * profile, settings and logging out); its entries (subscriptions, favourites, mass message,
 * customer service, my files with an upload and a delete); the logged-out gate.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /**
     * The mine tab as the host starts it. Robolectric's getParent() answers its own field, not the
     * parent the ActivityGroup gave the tab, so the test hands it the host as Android would.
     */
    public static PersonalCenterActivity mineTab() {
        // Setting up the host creates its LocalActivityManager, which hosts the tab activities.
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Switching to TAB_MINE has the manager start the mine tab, so getActivity can return it.
        host.setCurrentTab(MainTabActivity.TAB_MINE);
        PersonalCenterActivity mine = (PersonalCenterActivity) host.getLocalActivityManager().getActivity(MainTabActivity.TAB_MINE);
        shadowOf(mine).setParent(host);
        return mine;
    }

    static Intent nextStarted() {
        // Reading through the application shadow takes the intent off the queue, so each call
        // returns a later start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void myAccountProfileQrCardSettingsAndLogout() throws Exception {
        TechentreTestSupport.login("zhengwu", "gov123");
        // Drops the start left over from the login, so the next call sees what the mine tab
        // launches.
        nextStarted();
        PersonalCenterActivity mine = mineTab();
        assertEquals("市科技局王科长", ((TextView) mine.findViewById(R.id.text_nickname)).getText().toString());
        assertEquals("zhengwu", ((TextView) mine.findViewById(R.id.text_account)).getText().toString());
        // The account's name, login and passed certification are all shown right after the login.
        assertEquals("个人认证已通过！", ((TextView) mine.findViewById(R.id.text_auth1)).getText().toString());

        // my QR card
        mine.findViewById(R.id.image_scan).performClick();
        // The QR card is shown as a dialog, and ShadowDialog returns the last dialog shown.
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        ImageView qr = card.getWindow().getDecorView().findViewById(R.id.image_scan);
        // A BitmapDrawable in the card's image means the code was rendered into a bitmap.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        card.dismiss();

        // edit my profile
        mine.findViewById(R.id.layout_login).performClick();
        Intent edit = nextStarted();
        assertEquals(SetUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        SetUserInfoActivity profile = Robolectric.buildActivity(SetUserInfoActivity.class, edit).setup().get();
        ((EditText) profile.findViewById(R.id.edit_nickname)).setText("王科长");
        profile.findViewById(R.id.btn_save).performClick();
        // The profile screen finishes once the server has taken the save, so isFinishing marks the
        // reply as handled.
        TechentreTestSupport.await(profile::isFinishing);
        // User 101 is the zhengwu account, and its stored nickname must now be the new one.
        assertEquals("王科长", StandInServer.shared().GetStore().Get("users").Find("101").get("nickname"));
        // The tab is not resumed on its own here, so onResume makes it show the new nickname.
        mine.onResume();
        assertEquals("王科长", ((TextView) mine.findViewById(R.id.text_nickname)).getText().toString());

        // settings: log out
        mine.findViewById(R.id.image_setting).performClick();
        Intent settings = nextStarted();
        assertEquals(MySettingActivity.class.getName(), settings.getComponent().getClassName());
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        // Logout takes effect with no await. The login flag is cleared, the result is
        // RESULT_LOGOUT, LoginActvity is started and settings is finishing.
        assertFalse(((MyApplication) RuntimeEnvironment.getApplication()).IsLogin());
        assertEquals(MySettingActivity.RESULT_LOGOUT, shadowOf(setting).getResultCode());
        assertEquals(LoginActvity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // back on the mine tab: logged out, no certification is claimed
        mine.onResume();
        // After logout the resumed tab shows the logged-out layout and the uncertified text.
        assertTrue(mine.findViewById(R.id.layout_login_no).isShown());
        assertEquals("尚未进行实名认证！", ((TextView) mine.findViewById(R.id.text_auth1)).getText().toString());
    }

    @Test
    public void myQrCardShowsWhenItsImageCannotBeSaved() throws Exception {
        TechentreTestSupport.login("zhengwu", "gov123");
        nextStarted();
        // a folder stands where the card's image would be written
        File taken = new File(CMTool.PIC_DIR, "user/101-scan.bmp");
        // Removes a folder left by an earlier run, so mkdirs can report that it created one.
        taken.delete();
        assertTrue(taken.mkdirs());
        try {
            mineTab().findViewById(R.id.image_scan).performClick();
            Dialog card = ShadowDialog.getLatestDialog();
            assertTrue(card.isShowing());
            // The card still shows a bitmap even though its image could not be written.
            assertTrue(((ImageView) card.getWindow().getDecorView().findViewById(R.id.image_scan)).getDrawable() instanceof BitmapDrawable);
        } finally {
            // Runs even when an assertion fails, so the path is freed for later runs.
            taken.delete();
        }
    }

    @Test
    public void aProfileSaveTheServerRefusesKeepsTheScreenAndItsEdits() throws Exception {
        TechentreTestSupport.login("zhengwu", "gov123");
        // Built without an intent, straight after the login.
        SetUserInfoActivity profile = Robolectric.buildActivity(SetUserInfoActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.edit_nickname)).setText("王科长");
        // the session has expired: the server answers 请先登录
        StandInServer.shared().Reset();
        profile.findViewById(R.id.btn_save).performClick();
        // The wait ends when that toast has shown. After it the screen must still be open with the
        // typed nickname kept.
        TechentreTestSupport.await(() -> ShadowToast.showedToast("请先登录"));
        assertFalse(profile.isFinishing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("王科长", ((EditText) profile.findViewById(R.id.edit_nickname)).getText().toString());
    }

    @Test
    public void loggedOutTheEntriesAskForTheLogin() {
        // This test does not log in, so the tab shows its logged-out layout.
        PersonalCenterActivity mine = mineTab();
        assertTrue(mine.findViewById(R.id.layout_login_no).isShown());
        mine.findViewById(R.id.ll_store).performClick();
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActvity.class.getName(), next.getComponent().getClassName());
        // An entry that needs an account starts LoginActvity with mark login, not its own screen.
        assertEquals("login", next.getStringExtra("mark"));
    }

    @Test
    public void myEntriesOpenTheirScreensAndMyFilesKeepAnUpload() throws Exception {
        TechentreTestSupport.login("zhengwu", "gov123");
        nextStarted();
        PersonalCenterActivity mine = mineTab();
        // entries and screens are paired by index: each click must start the class at the same
        // position.
        int[] entries = {R.id.ll_subscribe, R.id.ll_store, R.id.ll_qun_fa, R.id.ll_plan};
        Class<?>[] screens = {MySubscribeNewActivity.class, MyCollectNewActivity.class, SelectMemberActivity.class, PlanActivity.class};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // customer service (qiye, a friend once the friend list has come): the chat opens
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // The customer-service entry needs user Cmd.OnlineUserId to be known, which the friend
        // list provides, so the test waits for GetUserInfo to return it.
        TechentreTestSupport.await(() -> application.GetUserInfo(Cmd.OnlineUserId) != null);
        mine.findViewById(R.id.ll_ke_fu).performClick();
        Intent chat = nextStarted();
        assertEquals(RongIM.CHAT_ACTIVITY, chat.getComponent().getClassName());
        // targetId in the chat intent's data URI names that customer-service user.
        assertEquals(String.valueOf(Cmd.OnlineUserId), chat.getData().getQueryParameter("targetId"));

        // my files: the list, an upload, a delete
        mine.findViewById(R.id.ll_cloud).performClick();
        Intent cloud = nextStarted();
        FileCloudActivity files = Robolectric.buildActivity(FileCloudActivity.class, cloud).setup().get();
        ListView list = files.findViewById(R.id.listview);
        // The file list starts with one entry from the server.
        TechentreTestSupport.await(() -> list.getAdapter().getCount() == 1);
        // A real file with content is written so the picked URI points to something readable.
        File file = new File(Files.createTempDirectory("upload").toFile(), "项目申报书-2025.txt");
        Files.write(file.toPath(), "季度报告".getBytes("UTF-8"));
        files.findViewById(R.id.title_right1).performClick();
        // The upload button starts an ACTION_GET_CONTENT picker for a result. receiveResult then
        // answers it with the file's URI, as if the user had picked it.
        Intent pick = shadowOf(files).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(files).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TechentreTestSupport.await(() -> list.getAdapter().getCount() == 2);
        // The uploaded file is listed first, under its file name.
        assertEquals("项目申报书-2025.txt", list.getAdapter().getItem(0));
        // The long-click listener is called directly on row 0. The count falling back to one shows
        // that the upload was removed.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        TechentreTestSupport.await(() -> list.getAdapter().getCount() == 1);
    }
}
