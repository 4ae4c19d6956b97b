/*
 * Builds PolicySearchActivity with the key 科技 and type 申报快讯, and SearchInterpretationActivity with
 * the key 高新. It waits for their result counts and checks that clicking a result starts the
 * matching screen with the item's newsid as a string extra.
 */
package cn.valvovik.activity.homePage.policy;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static cn.valvovik.activity.subscribe.PolicyTests.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;

/**
 * Searching (the section search opens these with the key): declarations that hold the key, with the
 * key highlighted, open their detail; interpretations that hold it open the interpretation.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicySearchTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @Test
    public void searchDeclarationsAndInterpretations() {
        Intent intent = new Intent().putExtra("key", "科技").putExtra("type", "申报快讯");
        PolicySearchActivity search = Robolectric.buildActivity(PolicySearchActivity.class, intent).setup().get();
        ListView list = search.findViewById(R.id.list_news);
        // 申报快讯 holding 科技: news 6 (newest) and news 1
        await(() -> count(list) == 2);
        // Child and position 1 hold the first result, news 6. The title is compared as plain text
        // even though the key is highlighted.
        TextView title = list.getChildAt(1).findViewById(R.id.text_name);
        assertEquals("郑州市关于申报科技创新券的通知", title.getText().toString());
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("newsid"));

        Intent reads = new Intent().putExtra("key", "高新");
        SearchInterpretationActivity interpretation = Robolectric.buildActivity(SearchInterpretationActivity.class, reads).setup().get();
        ListView readList = interpretation.findViewById(R.id.expert_search);
        // One interpretation, news 4, holds 高新, and position 1 opens it.
        await(() -> count(readList) == 1);
        readList.performItemClick(null, 1, 0);
        Intent read = shadowOf(interpretation).getNextStartedActivity();
        assertEquals(NewsInterpretationViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("4", read.getStringExtra("newsid"));
    }
}
