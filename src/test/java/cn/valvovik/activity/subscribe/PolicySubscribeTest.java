/*
 * Exercises PolicySubscribeActivity against the rows PolicyTests reads and writes in the server's
 * store. Each test clears user 101's newsalerts rows, inserts local subscriptions through
 * subscribe, logs in as zhengwu and waits until both lists have loaded. The first test follows a
 * recommendation into SubscribeNewsListActivity and then cancels its single subscription. The
 * second cancels one of two subscriptions and taps a recommendation while that delete is under
 * way. It then checks that only the cancelled row is gone from the server and from the list.
 */
package cn.valvovik.activity.subscribe;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static cn.valvovik.activity.subscribe.PolicyTests.count;
import static cn.valvovik.activity.subscribe.PolicyTests.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.mine.subscribe.PolicySubscribeActivity;
import cn.valvovik.activity.mine.subscribe.SubscribeNewsListActivity;

/**
 * The older 政策订阅 screen: my subscriptions and the recommended ones; a recommended one shows its
 * news, one of mine is cancelled from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicySubscribeTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @Test
    public void theNewsOfARecommendedOneAndMineCancelled() {
        // The rows are written before the activity is built, so its first load sees exactly the
        // one subscription inserted below.
        PolicyTests.table("newsalerts").DeleteWhere(row -> "101".equals(row.get("userid")));
        subscribe("科技系统");
        PolicyTests.login("zhengwu", "gov123");
        PolicySubscribeActivity subscribe = Robolectric.buildActivity(PolicySubscribeActivity.class).setup().get();
        ListView mine = subscribe.findViewById(R.id.list_subscribe);
        ListView recommended = subscribe.findViewById(R.id.list_subscribe_recommend);
        await(() -> count(mine) == 1 && count(recommended) > 0);
        // The last recommendation of department 财政部 wins. nRow stays -1 if there is none, and the
        // started intent read after the click is then not the expected one.
        int nRow = -1;
        for (int i = 0; i < count(recommended); i++)
            if ("财政部".equals(((cn.valvovik.model.ImsNewsAlert) recommended.getAdapter().getItem(i)).m_strDepartment))
                nRow = i;
        recommended.performItemClick(null, nRow, 0);
        Intent intent = shadowOf(subscribe).getNextStartedActivity();
        // The recommended path is marked by subscribetype "recommend". Robolectric only records
        // the started intent, so the news activity is built from it by hand.
        assertEquals("recommend", intent.getStringExtra("subscribetype"));
        SubscribeNewsListActivity news = Robolectric.buildActivity(SubscribeNewsListActivity.class, intent).setup().get();
        ListView list = news.findViewById(R.id.list_news);
        // the central news of 财政部: news 5
        await(() -> count(list) == 1);

        // mine: a row names its subscription; its 取消 cancels it
        View row = mine.getAdapter().getView(0, null, mine);
        // The row view is built fresh from the adapter instead of being taken from the list's
        // children, so the check does not depend on layout. The place text joins place and
        // department with a hyphen.
        assertEquals("地方-科技系统", ((TextView) row.findViewById(R.id.text_place)).getText().toString());
        assertEquals("河南省", ((TextView) row.findViewById(R.id.text_region)).getText().toString());
        row.findViewById(R.id.layout_del).performClick();
        // Confirms the dialog that 取消 opened. The wait below needs both the server row and the
        // list entry to be gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows("newsalerts", "userid", "101") == 0 && count(mine) == 0);
    }

    @Test
    public void aRecommendationOpenedWhileADeleteRunsLeavesTheOtherSubscription() {
        // Two subscriptions are set up so that one can be kept. Their order in the list is read
        // back at runtime rather than assumed.
        PolicyTests.table("newsalerts").DeleteWhere(row -> "101".equals(row.get("userid")));
        subscribe("科技系统");
        subscribe("财政系统");
        PolicyTests.login("zhengwu", "gov123");
        PolicySubscribeActivity subscribe = Robolectric.buildActivity(PolicySubscribeActivity.class).setup().get();
        ListView mine = subscribe.findViewById(R.id.list_subscribe);
        ListView recommended = subscribe.findViewById(R.id.list_subscribe_recommend);
        await(() -> count(mine) == 2 && count(recommended) > 0);
        String szKept = ((TextView) mine.getAdapter().getView(0, null, mine).findViewById(R.id.text_place)).getText().toString();

        // cancel the second, and open the first recommendation before the answer comes
        mine.getAdapter().getView(1, null, mine).findViewById(R.id.layout_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper tasks one at a time, only until the dialog closes. This sends
        // the delete without idling the looper further before the recommendation is tapped.
        while (confirm.isShowing())
            shadowOf(Looper.getMainLooper()).runOneTask();
        recommended.performItemClick(null, 0, 0);
        // Passes only when exactly one row remains on both sides. The assert after it checks that
        // the remaining row is the first one, the one not cancelled.
        await(() -> rows("newsalerts", "userid", "101") == 1 && count(mine) == 1);
        assertEquals(szKept, ((TextView) mine.getAdapter().getView(0, null, mine).findViewById(R.id.text_place)).getText().toString());
    }

    // zhengwu (101) subscribes to 河南省's local news of a department
    private static void subscribe(String szDepartment) {
        // The map holds the row's columns. Insert returns the new row's id, which is not used
        // here.
        Map<String, String> alert = new LinkedHashMap<>();
        alert.put("userid", "101");
        alert.put("place", "地方");
        alert.put("department", szDepartment);
        alert.put("province", "河南省");
        PolicyTests.table("newsalerts").Insert(alert);
    }
}
