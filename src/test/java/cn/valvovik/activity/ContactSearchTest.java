package cn.valvovik.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.R;
import cn.valvovik.activity.contacts.search.SearchContactWordActivity;
import cn.valvovik.model.SearchContactModel;
import cn.valvovik.view.EditTextWithDel;

/**
 * Searching my contacts by a word: the friends whose name holds it are listed under 联系人.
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
    public void aFriendWhoseNameHoldsTheWordIsListed() throws Exception {
        ContactsTest.login();
        SearchContactWordActivity activity = Robolectric.buildActivity(SearchContactWordActivity.class).setup().get();
        ((EditTextWithDel) activity.findViewById(R.id.edit_search)).setText("李");
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("联系人", ((SearchContactModel) list.getAdapter().getItem(0)).m_text);
        assertEquals(102, ((SearchContactModel) list.getAdapter().getItem(1)).m_imsUserInfo.m_ulUserID);
        assertEquals("李", SearchContactWordActivity.m_Key);
    }
}
