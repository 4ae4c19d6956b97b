package cn.valvovik.activity.homePage.org;

import static cn.valvovik.activity.mine.mymeeting.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.mine.mymeeting.MeetingTestSupport;
import standin.StandInServer;

/**
 * 发通知: add receiving enterprises, write the notice and send it; it is stored and shown among
 * the sent notices.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgNoticeListActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    @Test
    public void sendANoticeToChosenEnterprisesAndReadItAmongTheSent() throws Exception {
        MeetingTestSupport.login("zhengwu", "gov123");
        OrgNoticeListActivity notices = Robolectric.buildActivity(OrgNoticeListActivity.class).setup().get();
        ListView sent = notices.findViewById(R.id.list_notice);
        ListView companies = notices.findViewById(R.id.list_company);
        await(() -> sent.getAdapter().getCount() == 1); // the notice of the seed rows

        // The company tab shows list_company, and its three companies load after the tab is
        // opened.
        notices.findViewById(R.id.text_tab_company).performClick();
        assertEquals(View.VISIBLE, companies.getVisibility());
        await(() -> companies.getAdapter().getCount() == 3);
        // (not the company whose account other tests read the to-do list of)
        TextView add = companies.getAdapter().getView(1, null, companies).findViewById(R.id.image_check);
        // An unticked row's check reads 添加, and rows 1 and 2 are ticked through views the adapter
        // builds.
        assertEquals("添加", add.getText().toString());
        add.performClick();
        companies.getAdapter().getView(2, null, companies).findViewById(R.id.image_check).performClick();
        notices.findViewById(R.id.title_right1).performClick();
        Intent write = shadowOf(notices).getNextStartedActivity();
        assertEquals(OrgSendNoticeActivity.class.getName(), write.getComponent().getClassName());

        OrgSendNoticeActivity send = Robolectric.buildActivity(OrgSendNoticeActivity.class, write).setup().get();
        ListView to = send.findViewById(R.id.list_company);
        // Both ticked companies reach the send screen as its recipients.
        assertEquals(2, to.getAdapter().getCount());
        ((EditText) send.findViewById(R.id.edit_title)).setText("关于报送年度研发数据的通知");
        ((EditText) send.findViewById(R.id.edit_content)).setText("请于月底前报送。");
        send.findViewById(R.id.title_right1).performClick();
        // The screen finishes after sending, and only then is the table read.
        await(send::isFinishing);
        // a bulletin to each company's account
        List<Map<String, String>> rows = StandInServer.shared().GetStore().Get("todo_bulletins").Rows();
        // The last two bulletins are the new ones: touid 201, then 202, the latter from user 101.
        assertEquals("201", rows.get(rows.size() - 2).get("touid"));
        assertEquals("202", rows.get(rows.size() - 1).get("touid"));
        assertEquals("101", rows.get(rows.size() - 1).get("fromuid"));

        // RESULT_OK brings the list screen back to the sent tab and reloads it with three notices,
        // row 0 being the new one.
        shadowOf(notices).receiveResult(write, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, sent.getVisibility());
        await(() -> sent.getAdapter().getCount() == 3);
        assertTrue(((TextView) sent.getAdapter().getView(0, null, sent).findViewById(android.R.id.text1)).getText().toString()
                .contains("研发数据"));
    }
}
