/*
 * Opens interpretation 4 for the zhengwu login and waits for its title and view count. It follows
 * the 原文 link to NewsDetailsActivity for policy 3, then toggles the favourite, reading
 * sysfavorites after each toast. The favourite is filed under policy 3 with type read, not under
 * the interpretation's own id 4.
 */
package cn.valvovik.activity.homePage.policy;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static cn.valvovik.activity.subscribe.PolicyTests.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.subscribe.PolicyTests;

/**
 * Reading an interpretation: it is shown, its 原文 opens the policy it reads, and it is kept as a
 * favourite (by that policy, as the screen sends it) and dropped again.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsInterpretationTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /**
     * True when user szUserId has a read-type favourite under szNewsId.
     */
    private static boolean favourite(String szUserId, String szNewsId) {
        for (Map<String, String> row : table("sysfavorites").Rows())
            if (szUserId.equals(row.get("userid")) && szNewsId.equals(row.get("objectid")) && "read".equals(row.get("type")))
                return true;
        return false;
    }

    @Test
    public void readAnInterpretationOpenItsPolicyAndKeepIt() {
        // Clearing user 101's rows for object 3 makes the first tap an add.
        table("sysfavorites").DeleteWhere(row -> "101".equals(row.get("userid")) && "3".equals(row.get("objectid")));
        PolicyTests.login("zhengwu", "gov123");
        Intent intent = new Intent().putExtra("newsid", "4").putExtra("type", "政策解读");
        NewsInterpretationViewActivity read = Robolectric.buildActivity(NewsInterpretationViewActivity.class, intent).setup().get();
        TextView title = read.findViewById(R.id.text_news);
        await(() -> "洛阳市高新技术企业奖补政策解读".equals(title.getText().toString()));
        // The count text frames the item's view count, 98, with its labels.
        assertEquals("浏览次数: 98次", ((TextView) read.findViewById(R.id.text_viewcount)).getText().toString());

        // 原文: the policy it reads
        TextView original = read.findViewById(R.id.policy_original);
        assertEquals("洛阳市科技型中小企业认定办法", original.getText().toString());
        original.performClick();
        // The link starts the detail of the policy that is read, passing newsid 3 as a string
        // extra.
        Intent policy = shadowOf(read).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("3", policy.getStringExtra("newsid"));

        // m_right2image toggles, and each toast marks a change before the table is read.
        read.findViewById(R.id.m_right2image).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourite("101", "3"));
        read.findViewById(R.id.m_right2image).performClick();
        await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favourite("101", "3"));
    }
}
