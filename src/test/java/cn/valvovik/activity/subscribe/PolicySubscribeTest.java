package cn.valvovik.activity.subscribe;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static cn.valvovik.activity.subscribe.PolicyTests.count;
import static cn.valvovik.activity.subscribe.PolicyTests.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.R;
import cn.valvovik.activity.StartTest;
import cn.valvovik.activity.mine.subscribe.PolicySubscribeActivity;
import cn.valvovik.activity.mine.subscribe.SubscribeNewsListActivity;

/** The older 政策订阅 screen: my subscriptions and the recommended ones; a recommended one shows its news. */
@RunWith(RobolectricTestRunner.class)
public class PolicySubscribeTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @Test
    public void mineAndTheNewsOfARecommendedOne() {
        PolicyTests.table("newsalerts").DeleteWhere(row -> "101".equals(row.get("userid")) && "中央".equals(row.get("place")));
        PolicyTests.login("zhengwu", "gov123");
        PolicySubscribeActivity subscribe = Robolectric.buildActivity(PolicySubscribeActivity.class).setup().get();
        ListView mine = subscribe.findViewById(R.id.list_subscribe);
        ListView recommended = subscribe.findViewById(R.id.list_subscribe_recommend);
        await(() -> count(mine) == rows("newsalerts", "userid", "101") && count(recommended) > 0);

        int nRow = -1;
        for (int i = 0; i < count(recommended); i++)
            if ("财政部".equals(((cn.valvovik.model.ImsNewsAlert) recommended.getAdapter().getItem(i)).m_strDepartment))
                nRow = i;
        recommended.performItemClick(null, nRow, 0);
        Intent intent = shadowOf(subscribe).getNextStartedActivity();
        assertEquals("recommend", intent.getStringExtra("subscribetype"));
        SubscribeNewsListActivity news = Robolectric.buildActivity(SubscribeNewsListActivity.class, intent).setup().get();
        ListView list = news.findViewById(R.id.list_news);
        // the central news of 财政部: news 5
        await(() -> count(list) == 1);
    }
}
