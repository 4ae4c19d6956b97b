/*
 * Walks the enterprise-management path from the services tab for the zhengwu login. The company
 * list loads, is filtered by a search key and restored, and row 0 opens OrgDetailActivity. There,
 * the contact rows start dial and mail intents and text_im opens OrgSendNoticeActivity. Last, a
 * ticked row is handed to the notice screen as a serializable list. Each step waits with await on
 * adapter counts or text before acting, because the lists fill only after their replies.
 */
package cn.valvovik.activity.homePage.org;

import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.await;
import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.rowView;
import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.mine.mymeeting.MeetingTestSupport;
import cn.valvovik.model.ImsCompany;

/**
 * 管企业 (from the services tab's workbench): the enterprises of the government user's city,
 * searched by name; one opens its profile, whose contacts are dialled, mailed and sent a notice;
 * ticked ones get a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgCompanyManageActivityTest {

    /**
     * Runs once before the test, so the screens reach the server that StartTest.pointAtStandIn
     * sets up.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    @Test
    public void listSearchOpenAndNotifyEnterprises() {
        MeetingTestSupport.login("zhengwu", "gov123");
        // Position 0 of gridview7 is the entry the test opens.
        Intent open = MeetingTestSupport.tapServicesEntry(R.id.gridview7, 0); // 管企业
        OrgCompanyManageActivity manage = Robolectric.buildActivity(OrgCompanyManageActivity.class, open).setup().get();
        ListView list = manage.findViewById(R.id.list_company);
        // Of the three enterprises, the key 软件 matches one, and an empty key brings back all
        // three.
        await(() -> list.getAdapter().getCount() == 3);
        ((EditText) manage.findViewById(R.id.edit_search)).setText("软件");
        manage.findViewById(R.id.btn_search).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        ((EditText) manage.findViewById(R.id.edit_search)).setText("");
        manage.findViewById(R.id.btn_search).performClick();
        await(() -> list.getAdapter().getCount() == 3);

        // Row 0 opens the detail with its user id as a long extra, 102.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals(OrgDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102L, intent.getLongExtra("userid", 0));
        // the profile's sections; its contacts are dialled, mailed, and sent a notice
        OrgDetailActivity detail = Robolectric.buildActivity(OrgDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.text_name);
        await(() -> "洛阳新材料有限公司".equals(name.getText().toString()));
        ExpandableListView sections = detail.findViewById(R.id.expandablelistview);
        // The contact section is tapped first, so its phone and email rows are shown for rowView
        // to find.
        tap(detail.findViewById(R.id.layout_contact));
        // With null text, rowView looks for a row carrying layout_phone, and tapping it starts a
        // tel: intent with the contact's number.
        tap(rowView(sections, R.id.layout_phone, null));
        assertEquals("tel:13800000102", shadowOf(detail).getNextStartedActivity().getDataString());
        tap(rowView(sections, R.id.layout_email, null));
        assertEquals("mailto:qiye@corp.example", shadowOf(detail).getNextStartedActivity().getDataString());
        tap(detail.findViewById(R.id.text_im));
        assertEquals(OrgSendNoticeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The check is clicked on a view the adapter builds for row 1, not on a row on screen. The
        // selection it records is what title_right1 then sends.
        list.getAdapter().getView(1, null, list).findViewById(R.id.image_check).performClick();
        manage.findViewById(R.id.title_right1).performClick();
        intent = shadowOf(manage).getNextStartedActivity();
        assertEquals(OrgSendNoticeActivity.class.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ImsCompany> to = (List<ImsCompany>) intent.getSerializableExtra("list");
        // Only the ticked enterprise goes into the list extra.
        assertEquals(1, to.size());
        assertEquals("洛阳智能装备股份公司", to.get(0).m_strCorpname);
    }
}
