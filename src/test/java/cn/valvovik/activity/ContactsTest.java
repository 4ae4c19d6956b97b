/*
 * Exercises contacts and chat end to end against StandInServer under Robolectric. login() signs in
 * as user 101 and waits for the friend list. await() polls a condition while draining the main
 * looper, with a 20 second limit, and awaitList and awaitNickname build on it. Tests that change
 * server rows (a friend request, a friend's group, a deletion) put them back in finally blocks, so
 * later tests reading StandInServer.shared() see the original data. PhoneContacts takes the
 * contacts authority so the test can read what the app inserts.
 */
package cn.valvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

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
import cn.valvovik.activity.contacts.RYChatActivity;
import cn.valvovik.activity.contacts.add.AddContactActivity;
import cn.valvovik.activity.contacts.add.AddFriendInfoActivity;
import cn.valvovik.activity.contacts.add.QRGroupActivity;
import cn.valvovik.activity.contacts.group.GroupInfoActivity;
import cn.valvovik.activity.contacts.user.UpdateFriendGroupActivity;
import cn.valvovik.activity.contacts.user.UserInfoActivity;
import cn.valvovik.activity.contacts.user.UserInfoSettingActivity;
import cn.valvovik.activity.contacts.user.UserInfosActivity;
import cn.valvovik.activity.contacts.user.WorkmateSettingActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.MySettingActivity;
import cn.valvovik.activity.server.ProductDetailActivity;
import cn.valvovik.activity.toDo.ToDoActivity;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.model.ToDoModel;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import standin.StandInServer;

/**
 * Contacts and chat against the server stand-in, logged in as zhengwu (101), whose friend is qiye
 * (102): chat, a friend's profile found by search, managing a friend, consulting a stranger (管理员,
 * 103) and sending them a friend request.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /** Logs in as zhengwu and waits until the C2N friend list has come. */
    static MyApplication login() throws Exception {
        // StartTest.login fills in and submits the login form. awaitReply then waits for the
        // server's answer.
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        StartTest.login(login, "zhengwu", "gov123");
        StartTest.awaitReply(login);
        // the main host the login opened is not what the tests look for
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
        final MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // A login reply alone is not enough, because the friend list arrives separately. Seeing
        // 102 as a friend marks the list as loaded.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return application.m_IMCImpl.IsMyFriend(102);
            }
        });
        return application;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any wait, so one that is already true returns at once.
        // Otherwise each pass sleeps 20 ms and runs queued main-thread work, and the test fails
        // after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("waited too long", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void awaitList(final ListView listView, final int nCount) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must be exact, so a list that passes nCount keeps waiting until the 20
                // second limit fails it.
                return listView.getAdapter().getCount() == nCount;
            }
        });
    }

    /**
     * Only the user ID goes into the parcel. The profile screen must fetch the rest, which
     * awaitNickname waits for.
     */
    private static Intent profile(long ulUserID) {
        ImsUserInfo userInfo = new ImsUserInfo();
        userInfo.m_ulUserID = ulUserID;
        Bundle bundle = new Bundle();
        bundle.putParcelable(ImsUserInfo.PAR_KEY, userInfo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfosActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Depth-first search in child order. It returns root itself when root matches, otherwise the
     * first match found among the descendants, or null if none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T view = find(((ViewGroup) root).getChildAt(i), type);
                if (view != null)
                    return view;
            }
        }
        return null;
    }

    @Test
    public void aChatKeepsWhatIsSentAndAGroupChatShowsItsMembers() throws Exception {
        login();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // startPrivateChat only starts an activity from from. The bare Activity exists so the
        // started intent can be read back from its shadow.
        RongIM.getInstance().startPrivateChat(from, "102", "小李");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RYChatActivity.class.getName(), intent.getComponent().getClassName());
        // Checks that the manifest declares an activity matching the intent, not merely that an
        // intent was built.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));

        RYChatActivity chat = Robolectric.buildActivity(RYChatActivity.class, intent).setup().get();
        View conversation = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        // The test relies on the first EditText in the conversation fragment being the input box
        // and the first Button being send.
        find(conversation, EditText.class).setText("您好，想咨询项目申报");
        find(conversation, Button.class).performClick();
        List<MessageContent> sent = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "102");
        assertEquals("您好，想咨询项目申报", ((TextMessage) sent.get(sent.size() - 1)).getContent());
        // The message list shows exactly one row per message stored for the conversation.
        assertEquals(sent.size(), find(conversation, ListView.class).getAdapter().getCount());

        RongIM.getInstance().startConversation(from, Conversation.ConversationType.GROUP, "501", "项目群");
        RYChatActivity group = Robolectric.buildActivity(RYChatActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The title's right-icon handler is called directly, with null for the view.
        group.action_Right1Image(null);
        Intent info = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        GroupInfoActivity groupInfo = Robolectric.buildActivity(GroupInfoActivity.class, info).setup().get();
        // Group 501 has three members in the server data. The member list fills asynchronously, so
        // the count is awaited.
        awaitList((ListView) groupInfo.findViewById(R.id.list_member), 3);
    }

    /** Waits until the profile shows the server's record of the user. */
    private static void awaitNickname(final UserInfosActivity profile, final String szNickname) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return szNickname.equals(((TextView) profile.findViewById(R.id.text_nickname)).getText().toString());
            }
        });
    }

    /** The controls of the profile a user sees: chat and calls for a friend, chat only and add friend for a stranger. */
    private static void assertOffers(UserInfosActivity profile, boolean bFriend) {
        // isShown is true only when the view and all of its ancestors are visible, so this checks
        // what the user can actually see.
        for (int nId : new int[]{R.id.btn_chat, R.id.btn_face_chat, R.id.btn_voice_chat})
            assertEquals(bFriend, profile.findViewById(nId).isShown());
        for (int nId : new int[]{R.id.btn_only_chat, R.id.btn_add_friend})
            assertEquals(!bFriend, profile.findViewById(nId).isShown());
    }

    @Test
    public void aConsultedProviderStaysAStrangerWhoGetsMyFriendRequest() throws Exception {
        MyApplication application = login();
        // a service product's 咨询: its provider (管理员, 103) is no friend, so the chat opens with a temporary contact
        Intent intent = new Intent(application, ProductDetailActivity.class).putExtra("productId", "21");
        final ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Waits until the product detail has loaded, shown by a non-empty provider name, before
        // pressing consult.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) product.findViewById(R.id.server_name)).getText().length() > 0;
            }
        });
        product.findViewById(R.id.ll_consult).performClick();
        final Intent[] started = new Intent[1];
        // The chat can start only after a later reply, so the intent is polled inside await. It is
        // kept in a one-element array because the anonymous class may only read final locals.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(product).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // Consulting must not make the provider a friend. Both the single lookup and the full
        // friend list are checked.
        assertFalse(application.m_IMCImpl.IsMyFriend(103));
        for (ImsUserInfo info : application.m_IMCImpl.GetFriendList())
            assertFalse(info.m_ulUserID == 103);

        // the chat's info button: the provider's profile offers chat only and adding as a friend
        RYChatActivity chat = Robolectric.buildActivity(RYChatActivity.class, started[0]).setup().get();
        chat.findViewById(R.id.title_right1_image).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        // The intent names UserInfoActivity, which is held as UserInfosActivity, the type
        // awaitNickname and assertOffers take.
        UserInfosActivity stranger = Robolectric.buildActivity(UserInfoActivity.class, info).setup().get();
        awaitNickname(stranger, "管理员");
        assertOffers(stranger, false);

        stranger.findViewById(R.id.btn_add_friend).performClick();
        Intent add = shadowOf(stranger).getNextStartedActivity();
        // The add-friend screen receives the stranger's ImsUserInfo, whose ID is 103.
        assertEquals(103, ((ImsUserInfo) add.getParcelableExtra(ImsUserInfo.PAR_KEY)).m_ulUserID);
        final AddFriendInfoActivity request = Robolectric.buildActivity(AddFriendInfoActivity.class, add).setup().get();
        ((EditText) request.findViewById(R.id.edit_msg)).setText("想请您辅导高企认定");
        request.findViewById(R.id.btn_send).performClick();
        // The request screen finishing is the signal that sending completed.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return request.isFinishing();
            }
        });
        assertEquals("好友申请已发送", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the addressee finds it in the to-do list
        Map<String, String> stored = StandInServer.shared().GetStore().Get("todo_bulletins").Rows().stream()
                .filter(row -> "103".equals(row.get("touid")) && "101".equals(row.get("fromuid"))).findFirst().get();
        // Deleting in finally removes the request even when an assertion below fails.
        try {
            MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
            // Logging out first, so the next login as the addressee replaces the session.
            setting.findViewById(R.id.btn_logout).performClick();
            LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
            StartTest.login(login, "admin", "admin123");
            StartTest.awaitReply(login);
            ToDoActivity toDo = Robolectric.buildActivity(ToDoActivity.class).setup().get();
            final ListView list = (ListView) toDo.findViewById(R.id.list_view);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getCount() > 0;
                }
            });
            // The test expects the request at position 0. Its title names the sender, and its
            // message prefixes the note typed above.
            ToDoModel first = (ToDoModel) list.getAdapter().getItem(0);
            assertEquals("市科技局王科长 请求加您为好友", first.title);
            assertEquals("附加消息：想请您辅导高企认定", first.message);
        } finally {
            StandInServer.shared().GetStore().Get("todo_bulletins").Delete(stored.get("uid"));
        }
    }

    @Test
    public void aFriendIsMovedToAnotherGroupCopiedSavedToThePhoneAndDeleted() throws Exception {
        MyApplication application = login();
        // the friend's profile: its settings icon
        UserInfosActivity profile = Robolectric.buildActivity(UserInfosActivity.class, profile(102)).setup().get();
        awaitNickname(profile, "小李");
        profile.findViewById(R.id.title_right1_image).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserInfoSettingActivity.class.getName(), intent.getComponent().getClassName());
        // The intent names UserInfoSettingActivity, which is held here as WorkmateSettingActivity.
        final WorkmateSettingActivity setting = Robolectric.buildActivity(UserInfoSettingActivity.class, intent).setup().get();
        // On a friend's settings screen, the btn_chat button reads 删除好友, which is why it is
        // clicked later to delete the friend.
        assertEquals("删除好友", ((TextView) setting.findViewById(R.id.btn_chat)).getText().toString());

        setting.findViewById(R.id.layout_update_friend_group).performClick();
        final UpdateFriendGroupActivity move = Robolectric.buildActivity(UpdateFriendGroupActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        ListView groups = (ListView) move.findViewById(R.id.list_group);
        // Two friend groups are listed. Position 1 is the second group, which the server stores as
        // groupid "2".
        awaitList(groups, 2);
        groups.performItemClick(null, 1, 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return move.isFinishing();
            }
        });
        // Friends row "1" links 101 to 102. The move changed its groupid to "2", and the finally
        // block below sets it back to "1".
        assertEquals("2", StandInServer.shared().GetStore().Get("friends").Find("1").get("groupid"));

        setting.findViewById(R.id.layout_copy_info).performClick();
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text begins with the name line, 姓名: followed by the nickname and a newline.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("姓名:小李\n"));

        // saved to the phone's contacts: a raw contact with the name, mobile and email
        shadowOf(application).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, android.provider.ContactsContract.AUTHORITY);
        setting.findViewById(R.id.layout_import).performClick();
        // Runs queued main-thread work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("联系人已导入成功到您的手机通讯录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The inserted name is the real name, not the profile's nickname, and the mobile number is
        // inserted too.
        assertTrue(contacts.m_listInserted.contains("李明"));
        assertTrue(contacts.m_listInserted.contains("13800000102"));

        // The row is read before the deletion so the finally block can put it back.
        Map<String, String> row = StandInServer.shared().GetStore().Get("friends").Find("1");
        try {
            setting.findViewById(R.id.btn_chat).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return setting.isFinishing();
                }
            });
            assertFalse(application.m_IMCImpl.IsMyFriend(102));
            // Deletion removes the friendship on the client and the row on the server.
            assertEquals(null, StandInServer.shared().GetStore().Get("friends").Find("1"));
        } finally {
            // Restoring first undoes the group move, then reinserts a copy. Delete runs first so
            // the reinsert does not duplicate the row when the deletion step did not happen.
            row.put("groupid", "1");
            StandInServer.shared().GetStore().Get("friends").Delete("1");
            StandInServer.shared().GetStore().Get("friends").Insert(new LinkedHashMap<>(row));
        }
    }

    @Test
    public void aFriendFoundBySearchShowsChatCallsAndTheNumberToDial() throws Exception {
        login();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_search)).setText("qiye");
        add.findViewById(R.id.btn_search).performClick();
        ListView result = (ListView) add.findViewById(R.id.list_result);
        // The search word matches exactly one user, 102.
        awaitList(result, 1);
        // Clicked with no row view, at position 0 and row id 0.
        result.performItemClick(null, 0, 0);
        Intent open = shadowOf(add).getNextStartedActivity();
        assertEquals(UserInfosActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(102, ((ImsUserInfo) open.getParcelableExtra(ImsUserInfo.PAR_KEY)).m_ulUserID);

        UserInfosActivity friend = Robolectric.buildActivity(UserInfosActivity.class, open).setup().get();
        awaitNickname(friend, "小李");
        assertOffers(friend, true);
        View mobile = friend.findViewById(R.id.layout_mobile);
        assertEquals("13800000102", ((TextView) mobile.findViewById(R.id.text_mobile)).getText().toString());
        mobile.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so the dial request the dialog's confirm button queued has started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(friend).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000102", dial.getData().toString());
        // The scan icon opens a dialog. It is dismissed so the next click reaches the profile.
        friend.findViewById(R.id.image_scan).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        friend.findViewById(R.id.btn_chat).performClick();
        assertEquals(RYChatActivity.class.getName(), shadowOf(friend).getNextStartedActivity().getComponent().getClassName());

        QRGroupActivity qr = Robolectric.buildActivity(QRGroupActivity.class).setup().get();
        // The opened profile's ID, 103, is the URL's userid parameter.
        qr.OnScanResult("http://qr.example/site_app/edm.aspx?id=100&userid=103");
        open = shadowOf(qr).getNextStartedActivity();
        assertEquals(UserInfosActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(103, ((ImsUserInfo) open.getParcelableExtra(ImsUserInfo.PAR_KEY)).m_ulUserID);
    }

    /** The phone's contacts provider: keeps the values inserted. */
    public static class PhoneContacts extends android.content.ContentProvider {
        /**
         * Every value of every insert is appended to one flat list, whatever the table, so the
         * test checks values by containment, not by order.
         */
        final java.util.List<String> m_listInserted = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            for (String szKey : values.keySet())
                m_listInserted.add(values.getAsString(szKey));
            // The returned row ID is the running count of stored values, not of rows. After
            // inserts of 2 and then 3 values it is 5.
            return android.content.ContentUris.withAppendedId(uri, m_listInserted.size());
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations are inert: query and getType return null, and delete and
            // update report 0 rows.
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
