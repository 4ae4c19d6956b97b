/*
 * Logs in, then takes the home tab out of the main tab host. From the header's popup menu it picks
 * the search entry by its title and types a word. It checks the section row and the friend row,
 * then opens the chat from the friend's row.
 */
package cn.valvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import cn.valvovik.R;
import cn.valvovik.activity.contacts.RYChatActivity;
import cn.valvovik.activity.contacts.search.SearchContactWordActivity;
import cn.valvovik.activity.homePage.HomePageActivity;
import cn.valvovik.view.EditTextWithDel;

/**
 * Searching my contacts by a word, from the home header's menu (搜索联系人): the friends whose name
 * holds it are listed under 联系人, and tapping one opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    @Test
    public void aFriendWhoseNameHoldsTheWordIsListedAndChattedWith() throws Exception {
        // ContactsTest.login returns only once user 102 is a friend, so the search below has a
        // friend to find.
        ContactsTest.login();
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The home screen is an embedded tab activity, so it is taken from the host's
        // LocalActivityManager instead of being built on its own.
        HomePageActivity home = (HomePageActivity) host.getLocalActivityManager().getActivity(MainTabActivity.TAB_HOME);
        // Robolectric's getParent() answers its own field, not the host the ActivityGroup gave the tab
        shadowOf(home).setParent(host);
        // The header's right icon opens the popup menu, which Robolectric records as the
        // application's latest popup window.
        home.findViewById(R.id.m_right1_image).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_popup);
        // The entry is found by its title, not its position, so reordering the menu does not break
        // the test. Each row view is built fresh from the adapter only to read its title.
        int nSearch = 0;
        while (!"搜索联系人".equals(((TextView) menu.getAdapter().getView(nSearch, null, menu).findViewById(R.id.text_title)).getText().toString())) {
            nSearch++;
        }
        shadowOf(menu).performItemClick(nSearch);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchContactWordActivity.class.getName(), open.getComponent().getClassName());

        SearchContactWordActivity activity = Robolectric.buildActivity(SearchContactWordActivity.class, open).setup().get();
        ((EditTextWithDel) activity.findViewById(R.id.edit_search)).setText("李");
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The list follows the typed text with no button press. One section header plus one
        // matching friend gives the count of 2.
        assertEquals(2, list.getAdapter().getCount());
        View section = list.getAdapter().getView(0, null, list);
        assertEquals("联系人", ((TextView) section.findViewById(R.id.title)).getText().toString());
        View friend = list.getAdapter().getView(1, null, list);
        assertEquals("李明(qiye)", ((TextView) friend.findViewById(R.id.title)).getText().toString());

        // Position 1 is the friend's row. Position 0 is the section header.
        shadowOf(list).performItemClick(1);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(RYChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent names the friend as the targetId query parameter of its data URI, here
        // user 102.
        assertEquals("102", chat.getData().getQueryParameter("targetId"));
    }
}
