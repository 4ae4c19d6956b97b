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
import cn.valvovik.activity.contacts.user.UserInfosActivity;
import cn.valvovik.activity.contacts.user.WorkmateSettingActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.model.ImsUserInfo;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import standin.StandInServer;

/**
 * Contacts and chat against the server stand-in, logged in as zhengwu (101), whose friend is qiye
 * (102): chat, a profile, managing a friend, adding a contact.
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
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        StartTest.login(login, "zhengwu", "gov123");
        StartTest.awaitReply(login);
        // the main host the login opened is not what the tests look for
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
        final MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return application.m_IMCImpl.IsMyFriend(102);
            }
        });
        return application;
    }

    static void await(Callable<Boolean> condition) throws Exception {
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
                return listView.getAdapter().getCount() == nCount;
            }
        });
    }

    private static Intent profile(long ulUserID) {
        ImsUserInfo userInfo = new ImsUserInfo();
        userInfo.m_ulUserID = ulUserID;
        Bundle bundle = new Bundle();
        bundle.putParcelable(ImsUserInfo.PAR_KEY, userInfo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfosActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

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
        RongIM.getInstance().startPrivateChat(from, "102", "小李");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RYChatActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));

        RYChatActivity chat = Robolectric.buildActivity(RYChatActivity.class, intent).setup().get();
        View conversation = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        find(conversation, EditText.class).setText("您好，想咨询项目申报");
        find(conversation, Button.class).performClick();
        List<MessageContent> sent = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "102");
        assertEquals("您好，想咨询项目申报", ((TextMessage) sent.get(sent.size() - 1)).getContent());
        assertEquals(sent.size(), find(conversation, ListView.class).getAdapter().getCount());

        RongIM.getInstance().startConversation(from, Conversation.ConversationType.GROUP, "501", "项目群");
        RYChatActivity group = Robolectric.buildActivity(RYChatActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        group.action_Right1Image(null);
        Intent info = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        GroupInfoActivity groupInfo = Robolectric.buildActivity(GroupInfoActivity.class, info).setup().get();
        awaitList((ListView) groupInfo.findViewById(R.id.list_member), 3);
    }

    @Test
    public void aFriendsProfileOffersChatAndAStrangersOnlyAddFriend() throws Exception {
        login();
        final UserInfosActivity friend = Robolectric.buildActivity(UserInfosActivity.class, profile(102)).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小李".equals(((android.widget.TextView) friend.findViewById(R.id.text_nickname)).getText().toString());
            }
        });
        assertEquals(View.VISIBLE, friend.findViewById(R.id.layout_is_friend).getVisibility());
        assertEquals(View.GONE, friend.findViewById(R.id.layout_not_friend).getVisibility());
        friend.findViewById(R.id.layout_mobile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(friend).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000102", dial.getData().toString());
        friend.findViewById(R.id.image_scan).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        friend.findViewById(R.id.btn_chat).performClick();
        assertEquals(RYChatActivity.class.getName(), shadowOf(friend).getNextStartedActivity().getComponent().getClassName());

        final UserInfosActivity stranger = Robolectric.buildActivity(UserInfosActivity.class, profile(103)).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "管理员".equals(((android.widget.TextView) stranger.findViewById(R.id.text_nickname)).getText().toString());
            }
        });
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.layout_not_friend).getVisibility());
        assertEquals(View.GONE, stranger.findViewById(R.id.layout_is_friend).getVisibility());
        stranger.action_Right1Image(null);
        assertEquals("仅好友或同事可进行设置！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        stranger.findViewById(R.id.btn_add_friend).performClick();
        Intent add = shadowOf(stranger).getNextStartedActivity();
        assertEquals(103, ((ImsUserInfo) add.getParcelableExtra(ImsUserInfo.PAR_KEY)).m_ulUserID);
        final AddFriendInfoActivity request = Robolectric.buildActivity(AddFriendInfoActivity.class, add).setup().get();
        request.findViewById(R.id.btn_send).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return request.isFinishing();
            }
        });
        assertEquals("好友申请已发送", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFriendIsMovedToAnotherGroupCopiedSavedToThePhoneAndDeleted() throws Exception {
        MyApplication application = login();
        ImsUserInfo userInfo = application.m_IMCImpl.GetFriend(102);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ImsUserInfo.PAR_KEY, userInfo);
        Intent intent = new Intent(application, WorkmateSettingActivity.class);
        intent.putExtras(bundle);
        final WorkmateSettingActivity setting = Robolectric.buildActivity(WorkmateSettingActivity.class, intent).setup().get();

        setting.findViewById(R.id.layout_update_friend_group).performClick();
        final UpdateFriendGroupActivity move = Robolectric.buildActivity(UpdateFriendGroupActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        ListView groups = (ListView) move.findViewById(R.id.list_group);
        awaitList(groups, 2);
        groups.performItemClick(null, 1, 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return move.isFinishing();
            }
        });
        assertEquals("2", StandInServer.shared().GetStore().Get("friends").Find("1").get("groupid"));

        setting.findViewById(R.id.layout_copy_info).performClick();
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("姓名:小李\n"));

        // saved to the phone's contacts: a raw contact with the name, mobile and email
        shadowOf(application).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, android.provider.ContactsContract.AUTHORITY);
        setting.findViewById(R.id.layout_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("联系人已导入成功到您的手机通讯录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(contacts.m_listInserted.contains("李明"));
        assertTrue(contacts.m_listInserted.contains("13800000102"));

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
            assertEquals(null, StandInServer.shared().GetStore().Get("friends").Find("1"));
        } finally {
            row.put("groupid", "1");
            StandInServer.shared().GetStore().Get("friends").Delete("1");
            StandInServer.shared().GetStore().Get("friends").Insert(new LinkedHashMap<>(row));
        }
    }

    @Test
    public void aContactIsFoundBySearchOrByItsQrCard() throws Exception {
        login();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_search)).setText("qiye");
        add.findViewById(R.id.btn_search).performClick();
        ListView result = (ListView) add.findViewById(R.id.list_result);
        awaitList(result, 1);
        result.performItemClick(null, 0, 0);
        Intent open = shadowOf(add).getNextStartedActivity();
        assertEquals(UserInfosActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(102, ((ImsUserInfo) open.getParcelableExtra(ImsUserInfo.PAR_KEY)).m_ulUserID);

        QRGroupActivity qr = Robolectric.buildActivity(QRGroupActivity.class).setup().get();
        qr.OnScanResult("http://qr.example/site_app/edm.aspx?id=100&userid=103");
        open = shadowOf(qr).getNextStartedActivity();
        assertEquals(UserInfosActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(103, ((ImsUserInfo) open.getParcelableExtra(ImsUserInfo.PAR_KEY)).m_ulUserID);
    }

    /** The phone's contacts provider: keeps the values inserted. */
    public static class PhoneContacts extends android.content.ContentProvider {
        final java.util.List<String> m_listInserted = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            for (String szKey : values.keySet())
                m_listInserted.add(values.getAsString(szKey));
            return android.content.ContentUris.withAppendedId(uri, m_listInserted.size());
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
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
