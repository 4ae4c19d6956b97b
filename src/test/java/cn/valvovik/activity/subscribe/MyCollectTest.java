package cn.valvovik.activity.subscribe;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static cn.valvovik.activity.subscribe.PolicyTests.count;
import static cn.valvovik.activity.subscribe.PolicyTests.rows;
import static cn.valvovik.activity.subscribe.PolicyTests.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.valvovik.activity.mine.subscribe.MyCollectNewActivity;

/** My favourites (the mine tab's 我的收藏): listed with their kind, opened, one deleted from the edit bar. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    private static void keep(String szUserId, String szNewsId, String szType) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("userid", szUserId);
        row.put("objectid", szNewsId);
        row.put("type", szType);
        table("sysfavorites").Insert(row);
    }

    @Test
    public void listOpenAndDeleteOne() {
        table("sysfavorites").DeleteWhere(row -> "101".equals(row.get("userid")));
        keep("101", "2", "news");
        keep("101", "4", "read");
        PolicyTests.login("zhengwu", "gov123");
        MyCollectNewActivity collect = Robolectric.buildActivity(MyCollectNewActivity.class).setup().get();
        ListView list = collect.findViewById(R.id.list_collect);
        await(() -> count(list) == 2);
        // newest first: the interpretation
        assertEquals("政策服务-政策解读", ((TextView) list.getChildAt(1).findViewById(R.id.text_category)).getText().toString());
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(collect).getNextStartedActivity();
        assertEquals(NewsInterpretationViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4", open.getStringExtra("newsid"));

        collect.action_Right1(null);
        await(() -> list.getChildAt(1).findViewById(R.id.cb_delete).isShown());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_delete)).setChecked(true);
        collect.findViewById(R.id.text_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("sysfavorites", "userid", "101"));
        assertTrue(table("sysfavorites").Rows().stream().anyMatch(row -> "101".equals(row.get("userid")) && "2".equals(row.get("objectid"))));
        await(() -> count(list) == 1);
    }
}
