/*
 * Drives, under Robolectric, how a signed-in user publishes a service or a demand from the hub's
 * menu, sees it in their own list, and withdraws it, and how a favourite is added, listed and
 * removed. Each test signs in, opens the hub, and waits for the list adapter to fill. It then
 * builds the form from the intent the list started and checks the backing table rows directly
 * through table(...). RESULT_OK is fed back to the list by hand, and only after that is the larger
 * count awaited.
 */
package cn.valvovik.activity.homePage.server;

import static cn.valvovik.activity.homePage.server.MarketTestSupport.adapter;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.await;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.clickRow;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.hub;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.menu;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.open;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.login;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.valvovik.R;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.model.ServerNeedListEntity;

/** Publishing a service or a demand from the hub's menu, listing one's own and withdrawing one; favourites. */
public class PublishTest extends MarketTestSupport {

    /**
     * qiye starts with one published service, so the list count moves from 1 to 2 on publishing
     * and back to 1 on withdrawal.
     */
    @Test
    public void aProviderPublishesAServiceSeesItAmongHisAndWithdrawsIt() throws Exception {
        // qiye runs 河洛知识产权事务所: a provider, whose menu has 我的服务
        login("qiye", "user123");
        ServerActivity hub = hub();
        menu(hub, R.id.title_right1_image, "我的服务");
        MyServerIssueListActivity mine = open(hub, MyServerIssueListActivity.class);
        ListView list = mine.findViewById(R.id.list_view);
        // The list fills asynchronously, so the count is polled before it is asserted.
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());

        mine.findViewById(R.id.title_right1).performClick();
        // Robolectric records a started activity without launching it, so the form is built by
        // hand from the recorded intent.
        Intent publish = shadowOf(mine).getNextStartedActivity();
        MyServerIssueServerActivity form = Robolectric.buildActivity(MyServerIssueServerActivity.class, publish).setup().get();
        ((EditText) form.findViewById(R.id.edit_name)).setText("商标注册代理");
        ((EditText) form.findViewById(R.id.edit_content)).setText("商标查询、申请与续展。");
        ((EditText) form.findViewById(R.id.edit_price)).setText("1500");
        form.findViewById(R.id.layout_submit).performClick();
        // Submission completes in the background, and the form finishing marks that it is done.
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<Map<String, String>> services = table("services").Rows();
        // The new service is taken as the table's last row, which relies on inserts being
        // appended.
        Map<String, String> published = services.get(services.size() - 1);
        assertEquals("商标注册代理", published.get("title"));
        // 102 and 900002 are qiye's user id and agency id, the same ones the notice tests address.
        assertEquals("102", published.get("userid"));
        assertEquals("900002", published.get("agencyid"));

        // The result is not delivered on its own, so RESULT_OK is handed back under the same
        // intent, and the list reloads from that.
        shadowOf(mine).receiveResult(publish, Activity.RESULT_OK, null);
        await(() -> adapter(list).getCount() == 2);
        // The just-published service is item 0, so the list shows the newest first.
        assertEquals("商标注册代理", ((ServerListEntity) adapter(list).getItem(0)).base_Name);

        // Position 1 is passed, and the lookup by serviceid below shows which row that position
        // withdraws.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> adapter(list).getCount() == 1);
        // A withdrawn service is deleted from the table, not just hidden from the list.
        assertNull(table("services").Find(published.get("serviceid")));
        assertEquals(1, adapter(list).getCount());
    }

    @Test
    public void aBuyerFindsHisDemandsAndPublishesOne() throws Exception {
        // zhengwu, user 101, starts with one demand, "管理软件著作权登记".
        login("zhengwu", "gov123");
        ServerActivity services = hub();
        menu(services, R.id.title_right1_image, "我的需求");
        MyServerIssueListActivity mine = open(services, MyServerIssueListActivity.class);
        ListView list = mine.findViewById(R.id.list_view);
        await(() -> adapter(list).getCount() == 1);
        assertEquals("管理软件著作权登记", ((ServerNeedListEntity) adapter(list).getItem(0)).m_szTitle);

        mine.findViewById(R.id.title_right1).performClick();
        Intent publish = shadowOf(mine).getNextStartedActivity();
        MyServerIssueNeedActivity form = Robolectric.buildActivity(MyServerIssueNeedActivity.class, publish).setup().get();
        ((EditText) form.findViewById(R.id.edit_name)).setText("寻找专利转化合作方");
        ((EditText) form.findViewById(R.id.edit_content)).setText("一项新材料发明专利寻求转化。");
        ((EditText) form.findViewById(R.id.edit_mobile)).setText("13800000101");
        form.findViewById(R.id.layout_submit).performClick();
        // The demand form is only checked for finishing, not for a result code.
        await(form::isFinishing);
        assertTrue(form.isFinishing());
        List<Map<String, String>> demands = table("demands").Rows();
        Map<String, String> published = demands.get(demands.size() - 1);
        assertEquals("寻找专利转化合作方", published.get("demandName"));
        // The demand is stored with the publishing account's id (101) and the mobile number typed
        // into the form.
        assertEquals("101", published.get("userid"));
        assertEquals("13800000101", published.get("mobile"));
        shadowOf(mine).receiveResult(publish, Activity.RESULT_OK, null);
        // The list grows from 1 to 2 only after the result is handed back above.
        await(() -> adapter(list).getCount() == 2);
        assertEquals(2, adapter(list).getCount());
    }
    @Test
    public void aFavouritedServiceIsAmongMyFavouritesUntilRemoved() throws Exception {
        login("zhengwu", "gov123");
        ServerActivity services = hub();
        ServerDetailActivity detail = MarketTestSupport.openLiked(services, 0, "专利申请代理");
        detail.findViewById(R.id.layout_msg).performClick();
        // Favouriting is confirmed by a toast, so the test waits for that text before going on.
        await(() -> "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // news 2, kept after it: no service has a news item's id, so removing the service leaves it
        Map<String, String> news = new java.util.LinkedHashMap<>();
        news.put("userid", "101");
        news.put("objectid", "2");
        news.put("type", "news");
        table("sysfavorites").Insert(news);

        menu(services, R.id.title_right1_image, "我的收藏");
        MyServerCollectActivity favourites = open(services, MyServerCollectActivity.class);
        ListView list = favourites.findViewById(R.id.list_view);
        // User 101 now has two favourites, a service and a news item, yet the list shows one, so
        // it lists service favourites only.
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());
        assertEquals("专利申请代理", ((ServerListEntity) adapter(list).getItem(0)).base_Name);
        // the favourite opens its service
        clickRow(list, 0);
        ServerDetailActivity opened = open(favourites, ServerDetailActivity.class);
        // The detail loads asynchronously, so the test waits until the name field reads the
        // service.
        await(() -> "专利申请代理".equals(((android.widget.TextView) opened.findViewById(R.id.text_name)).getText().toString()));
        assertFalse(opened.isFinishing());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog removes the favourite, and the list empties.
        await(() -> adapter(list).getCount() == 0);
        assertEquals(0, adapter(list).getCount());
        // No service favourite of user 101 is left in the table.
        assertEquals(0, table("sysfavorites").Rows().stream().filter(f -> "101".equals(f.get("userid")) && "service".equals(f.get("type"))).count());
        // The news favourite inserted above survives the removal.
        assertTrue(table("sysfavorites").Rows().stream().anyMatch(f -> "101".equals(f.get("userid")) && "2".equals(f.get("objectid")) && "news".equals(f.get("type"))));
    }
}
