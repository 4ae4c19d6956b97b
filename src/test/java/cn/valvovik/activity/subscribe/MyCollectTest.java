package cn.valvovik.activity.subscribe;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static cn.valvovik.activity.subscribe.PolicyTests.count;
import static cn.valvovik.activity.subscribe.PolicyTests.rows;
import static cn.valvovik.activity.subscribe.PolicyTests.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.valvovik.activity.mine.PersonalCenterTest;
import cn.valvovik.activity.mine.subscribe.MyCollectNewActivity;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;

/**
 * My favourites (the mine tab's 我的收藏): every kind the screen knows is listed with its category,
 * title and time, and opens its screen; one is deleted from the edit bar, then all.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    private static void keep(String szUserId, String szObjectId, String szType) {
        // Each favourite row holds only the user, the object id and the kind.
        Map<String, String> row = new LinkedHashMap<>();
        row.put("userid", szUserId);
        row.put("objectid", szObjectId);
        row.put("type", szType);
        table("sysfavorites").Insert(row);
    }

    private static String text(ListView list, int nRow, int nId) {
        // Child 0 is the list's header, so row n is child n + 1; only rows that are laid out on
        // screen can be read this way.
        return ((TextView) list.getChildAt(nRow + 1).findViewById(nId)).getText().toString();
    }

    private static Intent nextStarted() {
        // The application's shadow sees activities started from any screen, including the mine
        // tab.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void deleteTheTicked(MyCollectNewActivity collect) {
        collect.findViewById(R.id.text_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast so the next deletion's wait can't match this one.
        ShadowToast.reset();
    }

    @Test
    public void everyKindListedOpenedAndDeletedOneThenAll() {
        // Starts from a known table state, whatever earlier tests or runs left for user 101.
        table("sysfavorites").DeleteWhere(row -> "101".equals(row.get("userid")));
        keep("101", "2", "news");
        keep("101", "3", "read");
        keep("101", "pc3002", "calendar");
        keep("101", "21", "service");
        keep("101", "11", "mooc");
        PolicyTests.login("zhengwu", "gov123");
        // Drains the intents the login queued, so the next intent read is the favourites screen.
        while (nextStarted() != null) {
            // what the login started
        }
        PersonalCenterTest.mineTab().findViewById(R.id.ll_store).performClick();
        MyCollectNewActivity collect = Robolectric.buildActivity(MyCollectNewActivity.class, nextStarted()).setup().get();
        ListView list = collect.findViewById(R.id.list_collect);
        // newest first; a course is not among the kinds this screen shows
        await(() -> count(list) == 4);
        assertEquals("中介服务-服务产品", text(list, 0, R.id.text_category));
        assertEquals("高新技术企业认定辅导", text(list, 0, R.id.text_meeting_title));
        // A row's time must equal today's date in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(list, 0, R.id.text_time));
        assertEquals("洛阳市科技型中小企业认定", text(list, 1, R.id.text_meeting_title));
        // an interpretation is kept by the policy it reads (3) and opens itself (4)
        assertEquals("洛阳市高新技术企业奖补政策解读", text(list, 2, R.id.text_meeting_title));
        // Position 1 is the first row, which opens its product with productId "21".
        list.performItemClick(null, 1, 0);
        assertEquals("21", nextStarted().getStringExtra("productId"));
        ShadowToast.reset();
        list.performItemClick(null, 2, 0);
        // Clicking the second row raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 3, 0);
        Intent open = nextStarted();
        assertEquals(NewsInterpretationViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4", open.getStringExtra("newsid"));

        // Puts the list into edit mode, which shows each row's checkbox.
        collect.action_Right1(null);
        await(() -> list.getChildAt(3).findViewById(R.id.cb_delete).isShown());
        ((CheckBox) list.getChildAt(3).findViewById(R.id.cb_delete)).setChecked(true);
        deleteTheTicked(collect);
        // Five rows minus the one deleted leaves four, counting the course.
        assertEquals(4, rows("sysfavorites", "userid", "101"));
        assertFalse(table("sysfavorites").Rows().stream().anyMatch(row -> "101".equals(row.get("userid")) && "read".equals(row.get("type"))));
        await(() -> count(list) == 3);

        // 全选: every favourite listed goes, the course stays
        collect.action_Right1(null);
        // Ticks every listed row; the deletion then leaves only the course, since it is never
        // listed.
        collect.findViewById(R.id.cb_all).performClick();
        deleteTheTicked(collect);
        assertEquals(1, rows("sysfavorites", "userid", "101"));
        await(() -> count(list) == 0);
    }

    @Test
    public void aRowUntickedAfterARefreshIsNotDeleted() {
        table("sysfavorites").DeleteWhere(row -> "101".equals(row.get("userid")));
        keep("101", "2", "news");
        keep("101", "21", "service");
        keep("101", "3", "read");
        PolicyTests.login("zhengwu", "gov123");
        // The screen is built without an intent; the login alone decides whose favourites it
        // lists.
        MyCollectNewActivity collect = Robolectric.buildActivity(MyCollectNewActivity.class).setup().get();
        PullRefreshListView list = collect.findViewById(R.id.list_collect);
        await(() -> count(list) == 3);

        // tick the first row, pull to refresh, then tick all and clear all again
        collect.action_Right1(null);
        await(() -> list.getChildAt(1).findViewById(R.id.cb_delete).isShown());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_delete)).setChecked(true);
        list.setRefreshing(true);
        collect.onRefresh();
        await(() -> !list.isRefreshing());
        // Two clicks on select-all tick every row and then clear them all again.
        collect.findViewById(R.id.cb_all).performClick();
        collect.findViewById(R.id.cb_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // only the row ticked now goes
        ((CheckBox) list.getChildAt(2).findViewById(R.id.cb_delete)).setChecked(true);
        deleteTheTicked(collect);
        assertEquals(2, rows("sysfavorites", "userid", "101"));
    }
}
