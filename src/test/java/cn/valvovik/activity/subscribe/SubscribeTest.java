/*
 * Runs the newsalerts flows of MySubscribeNewActivity, AddSubscribeActivity and
 * SubscribeNewsListActivity under Robolectric. Each test logs in through PolicyTests and then
 * checks both the screen and the server's rows. Different tests use users 101, 102 and 103, and
 * several delete or insert rows first so that their counts hold on reruns. Where the screen gives
 * no handle, the tests reach inside: they read the mlists field by reflection and call
 * MySubscribeNewAdapter.DeleteNewsAlert directly to overlap two cancellations. The recommended and
 * chip helpers poll the looper until fragments and chips exist before touching them.
 */
package cn.valvovik.activity.subscribe;

import static cn.valvovik.activity.subscribe.PolicyTests.await;
import static cn.valvovik.activity.subscribe.PolicyTests.count;
import static cn.valvovik.activity.subscribe.PolicyTests.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;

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
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.mine.PersonalCenterTest;
import cn.valvovik.activity.mine.subscribe.SubscribeNewsListActivity;
import cn.valvovik.activity.server.subscribe.AddSubscribeActivity;
import cn.valvovik.activity.server.subscribe.MySubscribeNewActivity;
import cn.valvovik.activity.server.subscribe.SubscribeItemFragment;

/**
 * Subscribing to policy news (the home tool 政策订阅 opens MySubscribeNewActivity): my subscriptions
 * are listed, one is cancelled from its card's menu, a recommended one is subscribed from the add
 * screen; the server refuses the same subscription twice and more than ten.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    /** The first recommended page of the add screen, once the recommendations are in. */
    private static SubscribeItemFragment recommended(AddSubscribeActivity add) {
        // The one-element array lets the polling lambda hand out the page. The search goes into
        // each top-level fragment's child fragments, because that is where SubscribeItemFragment
        // pages are looked for. A page counts only once its btn_subscribe is enabled. If several
        // qualify, the last one found is returned.
        final SubscribeItemFragment[] page = new SubscribeItemFragment[1];
        await(() -> {
            for (Fragment fragment : add.getSupportFragmentManager().getFragments())
                for (Fragment child : fragment.getChildFragmentManager().getFragments())
                    if (child instanceof SubscribeItemFragment && child.getView() != null
                            && ((Button) child.getView().findViewById(R.id.btn_subscribe)).isEnabled())
                        page[0] = (SubscribeItemFragment) child;
            return page[0] != null;
        });
        return page[0];
    }

    @Test
    public void listCancelAndSubscribeARecommendedOne() {
        PolicyTests.login("qiye", "user123");
        MySubscribeNewActivity mine = Robolectric.buildActivity(MySubscribeNewActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.list_view);
        // Read before the wait, so the list must match whatever rows user 102 has now, including
        // any left by earlier tests.
        int nBefore = rows("newsalerts", "userid", "102");
        await(() -> count(list) == nBefore);
        // With rows present, the empty state's subscribe button must not be shown.
        assertFalse(mine.findViewById(R.id.btn_subscribe).isShown());

        // the card's menu: 取消订阅, confirmed
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        android.view.View card = list.getChildAt(1).findViewById(R.id.card_view);
        card.findViewById(R.id.ll_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two separate waits: the server row goes first, and the list shrinks only after the reply
        // is handled.
        await(() -> rows("newsalerts", "userid", "102") == nBefore - 1);
        await(() -> count(list) == nBefore - 1);

        // + opens the add screen; its recommended tab subscribes with one tap
        mine.action_Right1Image(null);
        Intent next = shadowOf(mine).getNextStartedActivity();
        AddSubscribeActivity add = Robolectric.buildActivity(AddSubscribeActivity.class, next).setup().get();
        // After the tap, the success toast must appear, user 102 must be back at the starting
        // count, and that page's button must end disabled.
        SubscribeItemFragment page = recommended(add);
        page.getView().findViewById(R.id.btn_subscribe).performClick();
        await(() -> "成功添加订阅".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(nBefore, rows("newsalerts", "userid", "102"));
        assertFalse(page.getView().findViewById(R.id.btn_subscribe).isEnabled());
    }

    /**
     * A subscription's news (the mine tab's 我的订阅): the news of the levels it names are listed
     * with their count, and one opens its detail.
     */
    @Test
    public void theNewsOfASubscriptionAreCountedAndOpen() {
        // A city-level subscription for user 101 in 洛阳市, 河南省. The id that Insert returns is used
        // to find its row in the list.
        java.util.Map<String, String> alert = new java.util.LinkedHashMap<>();
        alert.put("userid", "101");
        alert.put("type", "只订阅市级资讯");
        alert.put("place", "地方");
        alert.put("province", "河南省");
        alert.put("city", "洛阳市");
        String szId = PolicyTests.table("newsalerts").Insert(alert);
        PolicyTests.login("zhengwu", "gov123");
        // Drains every activity the login queued on the application, so the next started activity
        // read below is the one ll_subscribe starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login started
        }
        PersonalCenterTest.mineTab().findViewById(R.id.ll_subscribe).performClick();
        MySubscribeNewActivity mine = Robolectric.buildActivity(MySubscribeNewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView alerts = mine.findViewById(R.id.list_view);
        await(() -> count(alerts) == rows("newsalerts", "userid", "101"));
        // Searches mlists by alert id. The click adds one to skip the list's header, and nRow
        // stays 0 if the id is not found.
        int nRow = 0;
        for (int i = 0; i < count(alerts); i++)
            if (((cn.valvovik.model.ImsNewsAlert) getList(mine).get(i)).m_ulAlertID == Long.parseLong(szId))
                nRow = i;
        alerts.performItemClick(null, nRow + 1, 0);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(SubscribeNewsListActivity.class.getName(), intent.getComponent().getClassName());

        SubscribeNewsListActivity news = Robolectric.buildActivity(SubscribeNewsListActivity.class, intent).setup().get();
        ListView list = news.findViewById(R.id.list_news);
        android.widget.TextView num = news.findViewById(R.id.tv_num);
        // the city's news 4 and 3, not the province's news 1
        await(() -> count(list) == 2 && "2".equals(num.getText().toString()));
        // Item positions include header views that count leaves out. Position 3 is expected to be
        // news 3, the second of the two rows.
        list.performItemClick(null, 3, 0);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("newsid"));
    }

    /** The eleventh subscription is refused with the limit's message. */
    @Test
    public void noMoreThanTenSubscriptions() {
        PolicyTests.login("admin", "admin123");
        // Tops user 103 up to ten rows from however many exist, giving each row a different
        // province. For example, with seven rows present, i runs 7, 8 and 9, adding 省7, 省8 and 省9.
        // With ten or more rows present, nothing is added.
        for (int i = rows("newsalerts", "userid", "103"); i < 10; i++) {
            java.util.Map<String, String> alert = new java.util.LinkedHashMap<>();
            alert.put("userid", "103");
            alert.put("place", "地方");
            alert.put("province", "省" + i);
            PolicyTests.table("newsalerts").Insert(alert);
        }
        // Built after the inserts. The refusal must leave the count at exactly ten.
        AddSubscribeActivity add = Robolectric.buildActivity(AddSubscribeActivity.class).setup().get();
        recommended(add).getView().findViewById(R.id.btn_subscribe).performClick();
        await(() -> "最多可以订阅10条".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, rows("newsalerts", "userid", "103"));
    }

    /** The recommended tab's 其他 label turns to the recommendation of a department outside the named five. */
    @Test
    public void theOtherLabelTurnsToTheOtherDepartment() {
        PolicyTests.login("qiye", "user123");
        AddSubscribeActivity add = Robolectric.buildActivity(AddSubscribeActivity.class).setup().get();
        recommended(add);
        android.view.View view = null;
        // The labels are read from RecommendFragment's recycler_view only after recommended has
        // waited for a page to be ready.
        for (Fragment fragment : add.getSupportFragmentManager().getFragments())
            if (fragment instanceof cn.valvovik.activity.server.subscribe.RecommendFragment)
                view = fragment.getView();
        android.support.v7.widget.RecyclerView labels = view.findViewById(R.id.recycler_view);
        // Clicks every label whose text is 其他. Index 4 is the pager page that this label is
        // expected to select.
        for (int i = 0; i < labels.getChildCount(); i++)
            if ("其他".equals(((android.widget.TextView) labels.getChildAt(i).findViewById(R.id.tv_name)).getText().toString()))
                labels.getChildAt(i).findViewById(R.id.ll_content).performClick();
        assertEquals(4, ((android.support.v4.view.ViewPager) view.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** Two cancellations sent before the first reply each take their own card off the list. */
    @Test
    public void twoCancellationsInFlightRemoveTheirOwnCards() {
        // User 103 starts from exactly four rows, provinces 省0 to 省3, so four cards are awaited.
        PolicyTests.table("newsalerts").DeleteWhere(row -> "103".equals(row.get("userid")));
        for (int i = 0; i < 4; i++) {
            java.util.Map<String, String> alert = new java.util.LinkedHashMap<>();
            alert.put("userid", "103");
            alert.put("place", "地方");
            alert.put("province", "省" + i);
            PolicyTests.table("newsalerts").Insert(alert);
        }
        PolicyTests.login("admin", "admin123");
        MySubscribeNewActivity mine = Robolectric.buildActivity(MySubscribeNewActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.list_view);
        await(() -> count(list) == 4);
        // The ids of mlists entries 1 and 2 are kept, so the final check goes by id rather than by
        // position.
        long ulFirst = ((cn.valvovik.model.ImsNewsAlert) getList(mine).get(1)).m_ulAlertID;
        long ulSecond = ((cn.valvovik.model.ImsNewsAlert) getList(mine).get(2)).m_ulAlertID;
        cn.valvovik.adapter.MySubscribeNewAdapter adapter = (cn.valvovik.adapter.MySubscribeNewAdapter)
                ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Called on the adapter directly, bypassing the menu and dialog, so the two requests are
        // issued with no looper run between them.
        adapter.DeleteNewsAlert(ulFirst, 1);
        // the first reply is on its way back, and not yet handled, when the second is sent
        long end = System.currentTimeMillis() + 10000;
        // Spins without running the looper until the server is down to three rows, so any reply
        // posted to the main looper is still pending. It stops after ten seconds without failing.
        while (rows("newsalerts", "userid", "103") != 3 && System.currentTimeMillis() < end)
            Thread.yield();
        adapter.DeleteNewsAlert(ulSecond, 2);
        // After both replies, two cards must remain and neither cancelled id may still be in
        // mlists. This check would fail if a reply removed the card at a shifted position instead
        // of its own.
        await(() -> count(list) == 2);
        for (Object alert : getList(mine))
            assertFalse(((cn.valvovik.model.ImsNewsAlert) alert).m_ulAlertID == ulFirst || ((cn.valvovik.model.ImsNewsAlert) alert).m_ulAlertID == ulSecond);
    }

    /**
     * Reads the activity's private mlists by reflection. Field.get returns the live list, so later
     * calls see the activity's changes. Any lookup failure becomes an IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static java.util.List<Object> getList(MySubscribeNewActivity mine) {
        try {
            java.lang.reflect.Field field = MySubscribeNewActivity.class.getDeclaredField("mlists");
            field.setAccessible(true);
            return (java.util.List<Object>) field.get(mine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the chip with this text in a flow list. */
    private static void chip(android.support.v7.widget.RecyclerView recycler, String szText) {
        // Waits until at least one chip is laid out, then clicks the first child whose tv_flow
        // text matches exactly. Only the children laid out at that moment are searched.
        await(() -> recycler.getChildCount() > 0);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            android.widget.TextView chip = recycler.getChildAt(i).findViewById(R.id.tv_flow);
            if (szText.equals(chip.getText().toString())) {
                chip.performClick();
                return;
            }
        }
        throw new AssertionError("no chip " + szText);
    }

    /** A custom key (中央, 科技部) is subscribed; the same key again is refused as a duplicate. */
    @Test
    public void aCustomKeyOnceNotTwice() {
        // Removes user 102's 科技部 rows, so the first pass adds one. The second pass picks the same
        // chips, must be refused, and must leave the count at nBefore + 1.
        PolicyTests.table("newsalerts").DeleteWhere(row -> "102".equals(row.get("userid")) && "科技部".equals(row.get("department")));
        PolicyTests.login("qiye", "user123");
        int nBefore = rows("newsalerts", "userid", "102");
        for (int n = 0; n < 2; n++) {
            // A new activity is built on each pass, with extra which 1, which is expected to bring
            // up CustomFragment.
            AddSubscribeActivity add = Robolectric.buildActivity(AddSubscribeActivity.class, new Intent().putExtra("which", 1)).setup().get();
            final Fragment[] custom = new Fragment[1];
            await(() -> {
                for (Fragment fragment : add.getSupportFragmentManager().getFragments())
                    if (fragment instanceof cn.valvovik.activity.server.subscribe.CustomFragment && fragment.getView() != null)
                        custom[0] = fragment;
                return custom[0] != null;
            });
            android.view.View view = custom[0].getView();
            chip(view.findViewById(R.id.recycler_1), "中央");
            chip(view.findViewById(R.id.recycler_2), "科技部");
            view.findViewById(R.id.btn_confirm).performClick();
            // The result comes as a dialog, not a toast. The wait needs the latest dialog to be
            // one that is showing.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(n == 0 ? "成功添加订阅" : "已经添加了相同的订阅", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Checked on both passes: the success raises the count by one, and the duplicate
            // leaves it there.
            assertEquals(nBefore + 1, rows("newsalerts", "userid", "102"));
            if (n == 0) {
                // Only the successful pass waits for the activity to finish, and it must return
                // RESULT_OK.
                await(add::isFinishing);
                assertEquals(android.app.Activity.RESULT_OK, shadowOf(add).getResultCode());
            }
        }
    }

    /** The policy services menu (政策服务) leads to my subscriptions and my favourites. */
    @Test
    public void thePolicyServicesMenuLeadsToSubscriptionsAndFavourites() {
        // Built without a login. Each getNextStartedActivity call consumes the intent, so the
        // second read sees only what the second click started.
        cn.valvovik.activity.mine.subscribe.MyPolicyActivity menu = Robolectric.buildActivity(cn.valvovik.activity.mine.subscribe.MyPolicyActivity.class).setup().get();
        menu.findViewById(R.id.layout_mysubscribe).performClick();
        assertEquals(MySubscribeNewActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.layout_myfavourite).performClick();
        assertEquals(cn.valvovik.activity.homePage.collect.MyCollectActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
