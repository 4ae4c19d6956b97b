/*
 * Checks service orders and received demands under Robolectric, both through the screens and
 * through direct PutStatus and UpdateDemandOrder calls made with the current session. The buyer's
 * and provider's order lists are FragmentPagerAdapter pages, found by tag through page, and list
 * reads each page's ListView. rowView builds a row's view so its action button can be tapped. As
 * these tests use them, order_Status 1 is placed, 2 is taken and in service, 3 is done and 4 is
 * refund, with pay_Status 0 or 1; the server is expected to reject any change a side may not make.
 * The pay tests follow the charge into the Ping++ PaymentActivity and feed its result back.
 */
package cn.valvovik.activity.homePage.server;

import static cn.valvovik.activity.homePage.server.MarketTestSupport.adapter;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.await;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.clickRow;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.hub;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.menu;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.open;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.login;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.markPaid;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.row;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.Cmd;
import retrofit2.Response;

/**
 * Service orders against the stand-in: the buyer's and the provider's lists by state, the state
 * changes each side may make, and the order opened.
 */
public class OrdersTest extends MarketTestSupport {

    /** The pager's page at the position (FragmentPagerAdapter's tag). */
    static Fragment page(android.support.v4.app.FragmentActivity activity, int nPosition) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so a page is
        // found without the adapter; the lookup returns null until the pager has created that
        // page.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.m_viewpager + ":" + nPosition);
    }

    static ListView list(Fragment fragment) {
        // getView() is null until the fragment has created its view.
        return (ListView) fragment.getView().findViewById(R.id.list_view);
    }

    @Test
    public void theBuyerSeesOrdersByStateOpensOneAndConfirmsTheServiceDone() throws Exception {
        login("zhengwu", "gov123");
        MyServerOrderOtherActivity hub = myOrders();
        // layout_server_order opens the buyer's order list.
        hub.findViewById(R.id.layout_server_order).performClick();
        MyServerOrderBuyActivity orders = open(hub, MyServerOrderBuyActivity.class);
        // the title's 发布 offers to publish a demand
        menu(orders, R.id.title_right1, "发布需求");
        // Reading the publish intent takes it off the queue, so the later getNextStartedActivity
        // returns the intent from the row tap.
        assertEquals(MyServerIssueNeedActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        ListView all = list(page(orders, 0));
        ListView waitPay = list(page(orders, 1));
        // Page 0 lists all 3 of the buyer's orders and page 1 only the unpaid one; each page
        // fetches on its own, so await waits for both.
        await(() -> adapter(all).getCount() == 3 && adapter(waitPay).getCount() == 1);
        assertEquals(3, adapter(all).getCount());
        assertEquals(1, adapter(waitPay).getCount());
        assertEquals("202401050001", ((ServerListEntity) adapter(waitPay).getItem(0)).order_No);

        // newest first: order 3 (done), 2 (in service), 1 (unpaid)
        clickRow(all, 1);
        // clickRow adds 1 for the header, so index 1 is order 2.
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyServerBuyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        MyServerBuyOrderDetailActivity opened = Robolectric.buildActivity(MyServerBuyOrderDetailActivity.class, detail).setup().get();
        assertEquals("服务中", ((android.widget.TextView) opened.findViewById(R.id.text_status)).getText().toString());

        // The in-service row offers 确认完成 on its first action button.
        View inService = rowView(all, 1);
        android.widget.TextView action = inService.findViewById(R.id.btn_order_action1);
        assertEquals("确认完成", action.getText().toString());
        action.performClick();
        // The change is read back from sysorders: confirming moves order 2 from status 2 to 3.
        await(() -> "3".equals(rowOrNull("2")));
        assertEquals("3", row("sysorders", "2").get("order_Status"));
    }

    @Test
    public void theProviderTakesAnOrderOnlyOnceItIsPaid() throws Exception {
        login("qiye", "user123");
        MyServerOrderOtherActivity hub = myOrders();
        // For the provider account the hub shows layout_server, which opens the orders it has
        // received.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_server).getVisibility());
        hub.findViewById(R.id.layout_server).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        MyServerOrderReceiveActivity orders = Robolectric.buildActivity(MyServerOrderReceiveActivity.class, next).setup().get();
        ListView all = list(page(orders, 0));
        // The provider sees 2 orders; newest first, index 1 is order 1.
        await(() -> adapter(all).getCount() == 2);
        assertEquals(2, adapter(all).getCount());

        // order 1 is unpaid: nothing to take, and the server refuses it too
        View unpaid = rowView(all, 1);
        assertEquals("202401050001", ((ServerListEntity) adapter(all).getItem(1)).order_No);
        // An unpaid order hides the action button.
        assertEquals(View.GONE, unpaid.findViewById(R.id.btn_order_action1).getVisibility());
        // Calling PutStatus directly with order status 2 tests the server side of the same rule:
        // ret is Error and order_Status stays 1.
        Response<Object> refused = cn.valvovik.common.http.UtilHttpRequest.getIServerResource()
                .PutStatus("1", "2", null, null, MyApplication.m_szSessionId).execute();
        assertEquals("Error", ((java.util.Map) refused.body()).get("ret"));
        assertEquals("1", row("sysorders", "1").get("order_Status"));

        // markPaid writes pay_Status 1 to the table, and setRefresh makes page 0 refetch; the
        // await waits for the row to show the new value.
        markPaid("1");
        ((MyServerOrderServerListFragment) page(orders, 0)).setRefresh();
        await(() -> "1".equals(((ServerListEntity) adapter(all).getItem(1)).pay_Status));
        View paid = rowView(all, 1);
        // Once the order is paid the row offers 接单, and taking the order sets order_Status 2.
        assertEquals("接单", ((android.widget.TextView) paid.findViewById(R.id.btn_order_action1)).getText().toString());
        paid.findViewById(R.id.btn_order_action1).performClick();
        await(() -> "2".equals(rowOrNull("1")));
        assertEquals("2", row("sysorders", "1").get("order_Status"));
    }

    @Test
    public void neitherSideSetsThePaymentNorSkipsAState() throws Exception {
        login("zhengwu", "gov123");
        // the buyer cannot mark an order paid, take it, or finish one not yet in service
        assertEquals("Error", put("1", null, "1"));
        // As the buyer, status 2 (taking) and status 3 (finishing an order not in service) both
        // fail for the unpaid order 1, and neither of its fields changes.
        assertEquals("Error", put("1", "2", null));
        assertEquals("Error", put("1", "3", null));
        assertEquals("0", row("sysorders", "1").get("pay_Status"));
        assertEquals("1", row("sysorders", "1").get("order_Status"));
        // a refund needs a paid order
        assertEquals("Error", put("1", "4", null));
        // Order 2 is paid and in service, so the refund status 4 is accepted for it.
        assertEquals("ok", put("2", "4", null));
        assertEquals("4", row("sysorders", "2").get("order_Status"));
    }

    @Test
    public void payingGoesToTheBillingStandInWhichAnswersUnpaidSoTheOrderStaysUnpaid() throws Exception {
        login("zhengwu", "gov123");
        // Index extra 2 is what the order form sends after placing; page 1 holds the one unpaid
        // order.
        MyServerOrderBuyActivity orders = Robolectric.buildActivity(MyServerOrderBuyActivity.class,
                new Intent().putExtra("index", "2")).setup().get();
        ListView waitPay = list(page(orders, 1));
        await(() -> adapter(waitPay).getCount() == 1);
        View unpaid = rowView(waitPay, 0);
        android.widget.TextView action = unpaid.findViewById(R.id.btn_order_action1);
        // An unpaid row's action is 付款, which starts the pay-type screen.
        assertEquals("付款", action.getText().toString());
        action.performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(ServerPayTypeActivity.class.getName(), next.getComponent().getClassName());

        ServerPayTypeActivity pay = Robolectric.buildActivity(ServerPayTypeActivity.class, next).setup().get();
        android.widget.TextView balance = pay.findViewById(R.id.text_balance);
        // The balance comes from a fetch, so the test waits for it before checking the amount.
        await(() -> "1200.50".equals(balance.getText().toString()));
        assertEquals("1200.50", balance.getText().toString());
        assertEquals("￥ 3000.0", ((android.widget.TextView) pay.findViewById(R.id.text_money)).getText().toString());
        // WeChat is picked before pay; charge then finds the request that was started with
        // Ping++'s payment request code.
        pay.findViewById(R.id.layout_wechat).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult[] charge = {charge(pay)};
        assertEquals(com.pingplusplus.android.PaymentActivity.class.getName(), charge[0].intent.getComponent().getClassName());

        // Building PaymentActivity from that intent runs it, and its result code and intent are
        // handed back to the pay screen as an activity result.
        android.app.Activity billing = Robolectric.buildActivity(com.pingplusplus.android.PaymentActivity.class, charge[0].intent).setup().get();
        shadowOf(pay).receiveResult(charge[0].intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        // That result ends in the 支付失败 dialog: the pay button stays clickable, the screen stays
        // open and the order stays unpaid.
        assertEquals("支付失败", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(pay.findViewById(R.id.btn_pay).isClickable());
        assertFalse(pay.isFinishing());
        assertEquals("0", row("sysorders", "1").get("pay_Status"));
    }

    @Test
    public void aChargeTheServerRefusesLeavesThePayButtonToTapAgain() throws Exception {
        login("zhengwu", "gov123");
        MyServerOrderBuyActivity orders = Robolectric.buildActivity(MyServerOrderBuyActivity.class,
                new Intent().putExtra("index", "2")).setup().get();
        ListView waitPay = list(page(orders, 1));
        await(() -> adapter(waitPay).getCount() == 1);
        rowView(waitPay, 0).findViewById(R.id.btn_order_action1).performClick();
        ServerPayTypeActivity pay = open(orders, ServerPayTypeActivity.class);
        android.widget.TextView balance = pay.findViewById(R.id.text_balance);
        await(() -> "1200.50".equals(balance.getText().toString()));
        // paid meanwhile: the charge answers an error ("订单已支付")
        markPaid("1");
        // Tapping pay disables the button at once, before the reply arrives; the refused charge
        // makes it clickable again, and the screen stays open.
        pay.findViewById(R.id.btn_pay).performClick();
        assertFalse(pay.findViewById(R.id.btn_pay).isClickable());
        await(() -> pay.findViewById(R.id.btn_pay).isClickable());
        assertTrue(pay.findViewById(R.id.btn_pay).isClickable());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void theBuyerEvaluatesADoneOrderOnceAndReadsTheEvaluation() throws Exception {
        login("zhengwu", "gov123");
        // Without an index extra the list opens on page 0 with all orders; row 0 is done order 3,
        // whose action is 评价.
        MyServerOrderBuyActivity orders = Robolectric.buildActivity(MyServerOrderBuyActivity.class).setup().get();
        ListView all = list(page(orders, 0));
        await(() -> adapter(all).getCount() == 3);
        android.widget.TextView action = rowView(all, 0).findViewById(R.id.btn_order_action1);
        assertEquals("评价", action.getText().toString());
        action.performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(EvaluateServerActivity.class.getName(), next.getComponent().getClassName());

        EvaluateServerActivity evaluate = Robolectric.buildActivity(EvaluateServerActivity.class, next).setup().get();
        // the day the order was placed
        assertEquals("2024-1-7", ((android.widget.TextView) evaluate.findViewById(R.id.text_time)).getText().toString());
        ((android.widget.RatingBar) evaluate.findViewById(R.id.m_retingbar1)).setRating(4);
        ((android.widget.RatingBar) evaluate.findViewById(R.id.m_retingbar2)).setRating(5);
        ((android.widget.RatingBar) evaluate.findViewById(R.id.m_retingbar3)).setRating(3);
        ((android.widget.EditText) evaluate.findViewById(R.id.edit_server_comment)).setText("辅导认真");
        ((android.widget.EditText) evaluate.findViewById(R.id.edit_platform_comment)).setText("平台方便");
        // The ratings go out as 4, 5 and 3; the stored comment carries rank1 4 from the first bar
        // and platRank 3 from the third.
        evaluate.findViewById(R.id.layout_submit).performClick();
        await(evaluate::isFinishing);
        assertTrue(evaluate.isFinishing());
        // A successful evaluation sets comment_Status 1 on order 3 and finishes the screen.
        assertEquals("1", row("sysorders", "3").get("comment_Status"));
        // Index 1 is the new comment: ordercomments held one row before and holds 2 after.
        java.util.Map<String, String> comment = MarketTestSupport.table("ordercomments").Rows().get(1);
        assertEquals("辅导认真", comment.get("note"));
        assertEquals("4", comment.get("rank1"));
        assertEquals("3", comment.get("platRank"));

        // a second evaluation of the same order is refused
        EvaluateServerActivity again = Robolectric.buildActivity(EvaluateServerActivity.class, next).setup().get();
        ((android.widget.EditText) again.findViewById(R.id.edit_server_comment)).setText("再评");
        ((android.widget.EditText) again.findViewById(R.id.edit_platform_comment)).setText("再评");
        // A second screen built from the same intent is refused. The toast text is awaited, no
        // comment is added and the screen stays open.
        again.findViewById(R.id.layout_submit).performClick();
        await(() -> "您已评论，不能再次评论".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(2, MarketTestSupport.table("ordercomments").Rows().size());

        ((MyServerOrderServerListFragment) page(orders, 0)).setRefresh();
        // After a refetch, row 0 reads comment_Status 1 and its action turns into 查看评价.
        await(() -> "1".equals(((ServerListEntity) adapter(all).getItem(0)).comment_Status));
        android.widget.TextView see = rowView(all, 0).findViewById(R.id.btn_order_action1);
        assertEquals("查看评价", see.getText().toString());
        see.performClick();
        // The evaluation screen fetches the stored comment, so the order note is awaited before
        // the platform note and the first rating are checked.
        ServerSeeEvaluate read = Robolectric.buildActivity(ServerSeeEvaluate.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        android.widget.TextView note = read.findViewById(R.id.text_comment_order);
        await(() -> "辅导认真".equals(note.getText().toString()));
        assertEquals("辅导认真", note.getText().toString());
        assertEquals("平台方便", ((android.widget.TextView) read.findViewById(R.id.text_comment_platform)).getText().toString());
        assertEquals(4f, ((android.widget.RatingBar) read.findViewById(R.id.m_retingbar1)).getRating(), 0f);
    }

    @Test
    public void anAgencyAgreesToADemandAndFinishesItWhileItsSenderMayOnlyCancel() throws Exception {
        // qiye's agency has received zhengwu's demand
        login("qiye", "user123");
        MyServerOrderOtherActivity hub = myOrders();
        // The demand list fragment sits in the hub's layout_need_list; the waiting tab lists the
        // one demand received.
        ListView list = list(hub.getSupportFragmentManager().findFragmentById(R.id.layout_need_list));
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());
        android.widget.TextView agree = rowView(list, 0).findViewById(R.id.btn_order_action1);
        assertEquals("同意", agree.getText().toString());
        // 同意 moves demand 3 to deal, and the demand then leaves the waiting list.
        agree.performClick();
        await(() -> "deal".equals(demandStatus("3")));
        assertEquals("deal", demandStatus("3"));
        await(() -> adapter(list).getCount() == 0);

        // text_need_deal swaps the fragment in layout_need_list. Idling the looper lets that
        // transaction commit before findFragmentById looks the fragment up.
        hub.findViewById(R.id.text_need_deal).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView inHand = list(hub.getSupportFragmentManager().findFragmentById(R.id.layout_need_list));
        await(() -> adapter(inHand).getCount() == 1);
        android.widget.TextView finish = rowView(inHand, 0).findViewById(R.id.btn_order_action1);
        assertEquals("完成", finish.getText().toString());
        // 完成 asks for confirmation first, and only the dialog's positive button sends the change
        // to done.
        finish.performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "done".equals(demandStatus("3")));
        assertEquals("done", demandStatus("3"));

        // the one who sent a demand cannot finish it
        assertEquals("exist", String.valueOf(((java.util.Map) cn.valvovik.common.http.UtilHttpRequest.getIServerResource()
                .UpdateDemandOrder("2", MyApplication.m_szSessionId, "done").execute().body()).get("ret")));
        // With this session, UpdateDemandOrder for demand 2 returns ret exist, and the demand's
        // status stays deal.
        assertEquals("deal", demandStatus("2"));
    }

    @Test
    public void aDemandAgreedToLeavesNoDemandOfTheNextPageUnseen() throws Exception {
        // eleven demands wait for qiye's agency: a page of ten, then one more
        for (int i = 0; i < 10; i++) {
            // Each copy of demand 3 gets id 100 to 109 and submittime 1704000000 + i, so 11
            // demands wait in all.
            Map<String, String> demand = new LinkedHashMap<>(row("demandorders", "3"));
            demand.put("id", "10" + i);
            demand.put("submittime", String.valueOf(1704000000 + i));
            table("demandorders").Insert(demand);
        }
        login("qiye", "user123");
        MyServerOrderOtherActivity hub = myOrders();
        MyServerOrderNeedListFragment waiting = (MyServerOrderNeedListFragment) hub.getSupportFragmentManager().findFragmentById(R.id.layout_need_list);
        ListView list = list(waiting);
        // The first page shows 10 of the 11 demands.
        await(() -> adapter(list).getCount() == 10);
        rowView(list, 0).findViewById(R.id.btn_order_action1).performClick();
        // After one is agreed, 10 still wait on the server but only 9 are shown. A load-more that
        // skipped a fixed 10 rows would find none, so getting back to 10 shows the unseen demand
        // was fetched.
        await(() -> adapter(list).getCount() == 9);
        // the list's load-more: the one demand left of the eleven comes
        waiting.FetchDemand();
        await(() -> adapter(list).getCount() == 10);
        assertEquals(10, adapter(list).getCount());
    }

    @Test
    public void aUserWithoutAWalletOrdersAServiceAndPaysFromAZeroBalance() throws Exception {
        // admin has no wallet row
        login("admin", "admin123");
        // Liked index 0 opens the newest service.
        ServerDetailActivity detail = MarketTestSupport.openLiked(hub(), 0, "专利申请代理");
        detail.findViewById(R.id.layout_order).performClick();
        ServerOrderDetailActivity order = open(detail, ServerOrderDetailActivity.class);
        ((android.widget.EditText) order.findViewById(R.id.edit_name)).setText("赵管理");
        ((android.widget.EditText) order.findViewById(R.id.edit_mobile)).setText("13800000103");
        order.findViewById(R.id.layout_submit).performClick();
        // The submitted form finishes and starts the buyer's list; that list's unpaid page holds
        // only this new order.
        await(order::isFinishing);
        MyServerOrderBuyActivity orders = open(order, MyServerOrderBuyActivity.class);
        ListView waitPay = list(page(orders, 1));
        await(() -> adapter(waitPay).getCount() == 1);

        rowView(waitPay, 0).findViewById(R.id.btn_order_action1).performClick();
        ServerPayTypeActivity pay = open(orders, ServerPayTypeActivity.class);
        // Without a wallet row the balance reads 0.00, and paying still starts the Ping++ charge.
        assertEquals("0.00", ((android.widget.TextView) pay.findViewById(R.id.text_balance)).getText().toString());
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(com.pingplusplus.android.PaymentActivity.class.getName(), charge(pay).intent.getComponent().getClassName());
    }

    @Test
    public void theOrderOpenedFromItsDetailIsPaidThroughBillingToo() throws Exception {
        login("zhengwu", "gov123");
        MyServerOrderBuyActivity orders = Robolectric.buildActivity(MyServerOrderBuyActivity.class).setup().get();
        ListView all = list(page(orders, 0));
        await(() -> adapter(all).getCount() == 3);
        // Index 2 is the oldest order, unpaid order 1. Its detail screen's action opens
        // MyServerPayTypeActivity, a different pay screen from the one the list opens.
        clickRow(all, 2);
        MyServerBuyOrderDetailActivity detail = Robolectric.buildActivity(MyServerBuyOrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btn_order_action1).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyServerPayTypeActivity.class.getName(), next.getComponent().getClassName());
        MyServerPayTypeActivity pay = Robolectric.buildActivity(MyServerPayTypeActivity.class, next).setup().get();
        await(() -> "1200.50".equals(((android.widget.TextView) pay.findViewById(R.id.text_balance)).getText().toString()));
        pay.findViewById(R.id.btn_pay).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult[] charge = {charge(pay)};
        // The billing result is fed back as it is from the list's pay screen, with the same
        // outcome: the screen stays open and pay_Status stays 0.
        android.app.Activity billing = Robolectric.buildActivity(com.pingplusplus.android.PaymentActivity.class, charge[0].intent).setup().get();
        shadowOf(pay).receiveResult(charge[0].intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertFalse(pay.isFinishing());
        assertEquals("0", row("sysorders", "1").get("pay_Status"));
    }

    /** The billing request the pay screen has started (Ping++'s request code). */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult charge(android.app.Activity pay) {
        // A one-element array holds the match, because the lambda cannot assign a local variable.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] charge = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult started;
            // Each poll drains every intent started for a result and keeps only the one with
            // Pingpp.REQUEST_CODE_PAYMENT, dropping the rest. If none comes within await's 10 s,
            // assertNotNull fails.
            while ((started = shadowOf(pay).getNextStartedActivityForResult()) != null)
                if (started.requestCode == com.pingplusplus.android.Pingpp.REQUEST_CODE_PAYMENT)
                    charge[0] = started;
            return charge[0] != null;
        });
        assertNotNull(charge[0]);
        return charge[0];
    }

    /** 我的订单, from the hub's menu. */
    private static MyServerOrderOtherActivity myOrders() {
        // hub() first waits for the location city and then taps the grid, so each call builds a
        // fresh hub and its menu.
        ServerActivity services = hub();
        menu(services, R.id.title_right1_image, "我的订单");
        return open(services, MyServerOrderOtherActivity.class);
    }

    private static String demandStatus(String szId) {
        // Any exception from the lookup becomes null, so await conditions can call this without
        // throwing.
        try {
            return row("demandorders", szId).get("status");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * execute() makes the call synchronously. A null status argument is how the tests send only
     * one of the two changes.
     */
    private static String put(String szId, String szOrderStatus, String szPayStatus) throws Exception {
        Response<Object> reply = cn.valvovik.common.http.UtilHttpRequest.getIServerResource()
                .PutStatus(szId, szOrderStatus, szPayStatus, null, MyApplication.m_szSessionId).execute();
        // ret is read from the body as a Map; String.valueOf turns a missing ret into "null".
        return String.valueOf(((java.util.Map) reply.body()).get("ret"));
    }

    private static String rowOrNull(String szId) {
        // Any exception from the lookup becomes null, so await conditions can call this without
        // throwing.
        try {
            return row("sysorders", szId).get("order_Status");
        } catch (Exception e) {
            return null;
        }
    }
}
