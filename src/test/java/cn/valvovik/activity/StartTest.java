/*
 * Drives LoginActvity under Robolectric against the shared StandInServer. The server's address and
 * C2N port reach the application through system properties, which are set before any application
 * is created and cleared after the class. Each test builds a fresh login screen. login fills the
 * two fields and clicks the button, and awaitReply alternates short sleeps with idling the main
 * looper until the button is enabled again. The assertions then read toasts, the finishing flag,
 * the next started intent and the MyApplication session fields. The static helpers are also called
 * by the package's other test classes.
 */
package cn.valvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.interfaces.IPacketNotify;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.impl.SetMgr;
import standin.StandInServer;

/**
 * The start against the server stand-in: the launcher's login refuses an empty field and a wrong
 * password (the server's "Error" message is shown) and stays; the right password keeps the session
 * and opens the main tab host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Built anew by start before every test, so no test sees another's clicks or started intents.
     */
    private LoginActvity m_login;

    /**
     * Before the application starts (Robolectric creates it after this), so its ServerSetting
     * points at the stand-in.
     */
    public static void pointAtStandIn() throws Exception {
        // The shared instance is the one every test class points at, so its ports are the ones the
        // application reads.
        StandInServer server = StandInServer.shared();
        System.setProperty("valvovik.server", "http://127.0.0.1:" + server.GetPort());
        System.setProperty("valvovik.c2nPort", String.valueOf(server.GetC2nPort()));
    }

    /**
     * Runs once before any test in the class, and so before Robolectric creates the first
     * application.
     */
    @org.junit.BeforeClass
    public static void server() throws Exception {
        pointAtStandIn();
    }

    @org.junit.AfterClass
    public static void leaveTheSetting() {
        // Cleared so that a later test class sees no leftover server setting.
        System.clearProperty("valvovik.server");
        System.clearProperty("valvovik.c2nPort");
    }

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and respond to clicks.
        m_login = Robolectric.buildActivity(LoginActvity.class).setup().get();
    }

    public static void login(LoginActvity activity, String szName, String szPassword) {
        ((EditText) activity.findViewById(R.id.edit_name)).setText(szName);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(szPassword);
        // An empty field is answered at once with a toast; otherwise the button stays disabled
        // until the reply is handled.
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** Runs the main looper until the login reply has been handled (the button is enabled again). */
    public static void awaitReply(LoginActvity activity) throws InterruptedException {
        // The ten-second cap ends the loop if no reply comes, so the caller's assertions fail
        // instead of the test hanging.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Because of the do-while, the looper is idled at least once even if the button was
            // never disabled.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!activity.findViewById(R.id.btn_login).isEnabled() && System.currentTimeMillis() < end);
    }

    @Test
    public void anEmptyFieldIsRefusedOnTheSpot() {
        login(m_login, "qiye", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A name of a single space is refused like an empty one, so blank text counts as empty.
        login(m_login, " ", "user123");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(m_login.isFinishing());
        // No intent is queued, which shows that a refused login starts no screen.
        assertNull(shadowOf(m_login).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStays() throws Exception {
        login(m_login, "qiye", "wrong");
        awaitReply(m_login);
        // The toast shows the server's error text for a wrong password.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(m_login.isFinishing());
        // The session flag stays unset after a refused login.
        assertFalse(((MyApplication) m_login.getApplication()).IsLogin());
        assertNull(shadowOf(m_login).getNextStartedActivity());
    }

    @Test
    public void theRightPasswordKeepsTheSessionAndOpensTheMainHost() throws Exception {
        login(m_login, "zhengwu", "gov123");
        awaitReply(m_login);
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(application.IsLogin());
        // The seed data gives the zhengwu account user id 101 and the government flag.
        assertEquals(101, application.GetLocalUserID());
        assertEquals("zhengwu", application.GetLocalUserInfo().m_szUserName);
        assertTrue(application.m_bIsGov);
        // The session id is also persisted through SetMgr under Cmd.LOGINSESSION, and must match
        // the one held in MyApplication.
        assertEquals(MyApplication.m_szSessionId, SetMgr.GetString(Cmd.LOGINSESSION, ""));
        assertTrue(m_login.isFinishing());

        Intent next = shadowOf(m_login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The host is built from the very intent the login started, so any extras on it reach
        // MainTabActivity.
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        assertEquals(3, host.getTabCount());
        assertEquals(MainTabActivity.TAB_HOME, host.getCurrentTabTag());
        assertNotNull(host.getLocalActivityManager().getActivity(MainTabActivity.TAB_HOME));
        // isShown needs the child's decor view attached and visible, and that depends on
        // ShadowSdkSandboxActivityAuthority answering false when the tab's activity starts.
        assertTrue(host.getLocalActivityManager().getActivity(MainTabActivity.TAB_HOME).getWindow().getDecorView().isShown());
    }

    @Test
    public void openedFromAScreenOfTheAppTheLoginGoesBackToIt() throws Exception {
        // When the login is not the task root, it was opened from another screen, so after success
        // it only finishes and starts nothing.
        shadowOf(m_login).setIsTaskRoot(false);
        login(m_login, "qiye", "user123");
        awaitReply(m_login);
        assertTrue(m_login.isFinishing());
        assertNull(shadowOf(m_login).getNextStartedActivity());
    }

    @Test
    public void onceLoggedInTheC2nClientHandsPushedPacketsToTheListeners() throws Exception {
        login(m_login, "zhengwu", "gov123");
        awaitReply(m_login);
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // Only FRIEND_ITEM packets are collected; other pushed commands are ignored by the
        // listener.
        final List<CmdPacket> received = new ArrayList<>();
        IPacketNotify listener = new IPacketNotify() {
            @Override
            public void OnC2SReceivedPacket(CmdPacket cmd) {
                if ("FRIEND_ITEM".equals(cmd.GetCmd())) {
                    received.add(cmd);
                }
            }
        };
        application.AddPacketNotifyListener(listener);

        Map<String, String> packet = new LinkedHashMap<>();
        packet.put("xns", "XNS_IM");
        packet.put("cmd", "FRIEND_ITEM");
        packet.put("userid", "102");
        packet.put("nickname", "小李");
        long end = System.currentTimeMillis() + 10000;
        // pushed until this application's connection (made at login) has it
        while (received.isEmpty()) {
            // Fails the test after ten seconds instead of pushing forever.
            assertTrue("C2N packet received", System.currentTimeMillis() < end);
            // Addressed to user 101, the zhengwu account that logged in above; each pass waits 100
            // ms and then idles the looper.
            StandInServer.shared().Push("101", packet);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("102", received.get(0).GetAttrib("userid"));
        // Besides notifying listeners, the application records the pushed friend and its nickname,
        // so both can be read right after delivery.
        assertTrue(application.m_IMCImpl.IsMyFriend(102));
        assertEquals("小李", application.GetUserInfo(102).m_szNickName);

        // Removed so that later packets don't reach this test's list.
        application.RemovePacketNotifyListener(listener);
    }
}
