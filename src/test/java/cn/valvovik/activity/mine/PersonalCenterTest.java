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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.MainTabActivity;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.technology.TechentreTestSupport;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.info.SetUserInfoActivity;
import cn.valvovik.activity.mine.subscribe.MyCollectNewActivity;
import standin.StandInServer;

/**
 * The mine tab of the main host: my account (name, certification state, my QR card, editing my
 * profile, settings and logging out), and the logged-out gate.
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
    static PersonalCenterActivity mineTab() {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        host.setCurrentTab(MainTabActivity.TAB_MINE);
        PersonalCenterActivity mine = (PersonalCenterActivity) host.getLocalActivityManager().getActivity(MainTabActivity.TAB_MINE);
        shadowOf(mine).setParent(host);
        return mine;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void myAccountProfileQrCardSettingsAndLogout() throws Exception {
        TechentreTestSupport.login("zhengwu", "gov123");
        nextStarted();
        PersonalCenterActivity mine = mineTab();
        assertEquals("市科技局王科长", ((TextView) mine.findViewById(R.id.text_nickname)).getText().toString());
        assertEquals("zhengwu", ((TextView) mine.findViewById(R.id.text_account)).getText().toString());
        assertEquals("个人认证已通过！", ((TextView) mine.findViewById(R.id.text_auth1)).getText().toString());

        // my QR card
        mine.findViewById(R.id.image_scan).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        ImageView qr = card.getWindow().getDecorView().findViewById(R.id.image_scan);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        card.dismiss();

        // edit my profile
        mine.findViewById(R.id.layout_login).performClick();
        Intent edit = nextStarted();
        assertEquals(SetUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        SetUserInfoActivity profile = Robolectric.buildActivity(SetUserInfoActivity.class, edit).setup().get();
        ((EditText) profile.findViewById(R.id.edit_nickname)).setText("王科长");
        profile.findViewById(R.id.btn_save).performClick();
        TechentreTestSupport.await(profile::isFinishing);
        assertEquals("王科长", StandInServer.shared().GetStore().Get("users").Find("101").get("nickname"));
        mine.onResume();
        assertEquals("王科长", ((TextView) mine.findViewById(R.id.text_nickname)).getText().toString());

        // settings: log out
        mine.findViewById(R.id.image_setting).performClick();
        Intent settings = nextStarted();
        assertEquals(MySettingActivity.class.getName(), settings.getComponent().getClassName());
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        assertFalse(((MyApplication) RuntimeEnvironment.getApplication()).IsLogin());
        assertEquals(MySettingActivity.RESULT_LOGOUT, shadowOf(setting).getResultCode());
        assertEquals(LoginActvity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void loggedOutTheEntriesAskForTheLogin() {
        PersonalCenterActivity mine = mineTab();
        assertTrue(mine.findViewById(R.id.layout_login_no).isShown());
        mine.findViewById(R.id.ll_store).performClick();
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActvity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("mark"));
    }
}
