/*
 * Exercises the detail, list, filter and search screens reached from the services tab. Each screen
 * is built straight from an intent with Robolectric, and the expected texts and counts are read
 * from, or match, the rows in StandInServer's store. Every test logs in first so the screens'
 * requests run as that user. Polling helpers wait through ContactsTest.await for a text, a started
 * intent or a row count. openFirst and list build a list screen and wait for its rows, pick drives
 * a filter popup, and rows and rowText skip the list's header views. The favourite test taps twice
 * so that the row it adds is removed again.
 */
package cn.valvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.contacts.RYChatActivity;
import cn.valvovik.activity.homePage.SearchNewActivity;
import cn.valvovik.activity.homePage.entrepreneurship.MoocFragment;
import cn.valvovik.activity.homePage.entrepreneurship.SpaceActivity;
import cn.valvovik.activity.homePage.entrepreneurship.SpaceSearchActivity;
import cn.valvovik.activity.homePage.server.ServerSearchActivity;
import cn.valvovik.activity.homePage.technology.ChooseCDMoreActivity;
import cn.valvovik.activity.homePage.technology.TechentreTestSupport;
import cn.valvovik.activity.mine.myentrepreneurship.MyEntrepreneurshipCollectActivity;
import cn.valvovik.activity.homePage.calendar.ProductCalendarDetailActivity;
import cn.valvovik.activity.server.AllTypeActivity;
import cn.valvovik.activity.server.JrProductDetailActivity;
import cn.valvovik.activity.server.SearchAllResultActivity;
import cn.valvovik.activity.server.ProductDetailActivity;
import cn.valvovik.activity.server.ServerOrgDetailActivity;
import cn.valvovik.utils.CMTool;

/**
 * The services tab against the server stand-in, logged in as zhengwu.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTabTest {

    @BeforeClass
    public static void server() throws Exception {
        StartTest.pointAtStandIn();
    }

    @AfterClass
    public static void leaveTheSetting() {
        StartTest.leaveTheSetting();
    }

    /**
     * The TextView is looked up again on every poll because the screen fills it in only once the
     * reply arrives; this waits for an exact match, not just some text.
     */
    private static void awaitText(final Activity activity, final int nId, final String szText) throws Exception {
        ContactsTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return szText.equals(((TextView) activity.findViewById(nId)).getText().toString());
            }
        });
    }

    /**
     * A one-element array lets the anonymous Callable hand back the intent, since it can only
     * capture final locals. Each poll pops the next started intent, a poll that finds none just
     * tries again, and the first non-null intent is returned.
     */
    private static Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        ContactsTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void aServiceProductAndItsAgencyShowTheirDetailAndReachTheProvider() throws Exception {
        ContactsTest.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("productId", "21");
        // setup runs create, start and resume, so the screen's first request has been sent when
        // awaitText starts polling.
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        awaitText(product, R.id.server_name, "高新技术企业认定辅导");
        assertEquals("¥5000.00", ((TextView) product.findViewById(R.id.server_price)).getText().toString());
        assertEquals("洛阳科创咨询服务中心", ((TextView) product.findViewById(R.id.server_orgname)).getText().toString());

        // consult: the provider (103) is no friend, so the server adds a temporary contact, then the chat opens
        product.findViewById(R.id.ll_consult).performClick();
        // Polled rather than read at once because the chat starts only after the server has
        // answered the contact request.
        Intent chat = awaitStarted(product);
        assertEquals(RYChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("103", chat.getData().getQueryParameter("targetId"));

        product.findViewById(R.id.layout_org).performClick();
        // Read directly with no waiting, so the agency screen is started during the click itself.
        Intent org = shadowOf(product).getNextStartedActivity();
        assertEquals(ServerOrgDetailActivity.class.getName(), org.getComponent().getClassName());
        // Built from the exact intent the product screen started, so it gets the extras the
        // product passed on.
        ServerOrgDetailActivity agency = Robolectric.buildActivity(ServerOrgDetailActivity.class, org).setup().get();
        awaitText(agency, R.id.tv_title, "洛阳科创咨询服务中心");
        assertEquals("河南省洛阳市洛龙区开元大道1号", ((TextView) agency.findViewById(R.id.tv_address)).getText().toString());
        agency.findViewById(R.id.ll_call).performClick();
        Intent dial = shadowOf(agency).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0379-60000001", dial.getData().toString());
        agency.findViewById(R.id.ll_online_ask).performClick();
        // Polled like the consult tap, and it must reach the same provider id.
        assertEquals("103", awaitStarted(agency).getData().getQueryParameter("targetId"));
    }

    @Test
    public void aLoanProductShowsItsTermsIsFavouredAndReachesTheLender() throws Exception {
        final MyApplication application = ContactsTest.login();
        Intent intent = new Intent(application, JrProductDetailActivity.class);
        intent.putExtra("base_Id", "72");
        JrProductDetailActivity product = Robolectric.buildActivity(JrProductDetailActivity.class, intent).setup().get();
        awaitText(product, R.id.jr_product_detail_name, "中原银行洛阳分行");
        assertEquals("4.8%-5.5%", ((TextView) product.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("知识产权质押", ((TextView) product.findViewById(R.id.tv_3)).getText().toString());

        // Each tap toggles the favourite. The label changes only after the reply, so awaitText
        // waits before the store is counted; going from 1 back to 0 also leaves no row behind for
        // other tests.
        product.findViewById(R.id.ll_store).performClick();
        awaitText(product, R.id.tv_store, "已收藏");
        assertEquals(1, favourites());
        product.findViewById(R.id.ll_store).performClick();
        awaitText(product, R.id.tv_store, "收藏");
        assertEquals(0, favourites());

        // the lender (qiye, 102) is a friend: the chat opens at once
        product.findViewById(R.id.ll_online_ask).performClick();
        // Read at once: with a friend, no server round trip comes before the start.
        Intent chat = shadowOf(product).getNextStartedActivity();
        assertEquals(RYChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("102", chat.getData().getQueryParameter("targetId"));
    }

    /** zhengwu's favourites of loan product 72 in the stand-in. */
    private static long favourites() throws Exception {
        // A row counts only when user, object and type all match; a second row for the same
        // favourite would show up as a count of 2 and fail the check.
        return StandInServer.shared().GetStore().Get("sysfavorites").Rows().stream().filter(row ->
                "101".equals(row.get("userid")) && "72".equals(row.get("objectid")) && "jrproduct".equals(row.get("type"))).count();
    }

    /** A list screen's rows (its list has a pull header and a load footer). */
    private static int rows(ListView listView) {
        // The adapter count includes the header and footer views; for example, 5 entries with one
        // header and one footer give 3 rows.
        return listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /** Opens the list of that title, waits for its rows (nRows < 0: some), taps the first and answers the detail screen it opens. */
    private static Intent openFirst(Class<? extends Activity> screen, Intent intent, int nRows) throws Exception {
        Activity list = Robolectric.buildActivity(screen, intent).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.list_view);
        try {
            ContactsTest.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // nRows < 0 waits for at least one row, otherwise for exactly nRows.
                    return nRows < 0 ? rows(listView) > 0 : rows(listView) == nRows;
                }
            });
        } catch (AssertionError e) {
            // Rethrown with the list's title and its row count at timeout; a search intent has no
            // "title" extra, so its message begins with "null: ".
            throw new AssertionError(intent.getStringExtra("title") + ": " + rows(listView) + " rows");
        }
        // Clicks at the first data row: the position counts the headers, so with one pull header
        // it is 1. The id passed is 0.
        listView.performItemClick(null, listView.getHeaderViewsCount(), 0);
        // null if the tap started no screen.
        return shadowOf(list).getNextStartedActivity();
    }

    private static Intent title(String szTitle) {
        // The "title" extra selects which catalogue AllTypeActivity lists.
        return new Intent(RuntimeEnvironment.getApplication(), AllTypeActivity.class).putExtra("title", szTitle);
    }

    @Test
    public void theCatalogueListsShowTheirKindAndTheCalendarIsSearched() throws Exception {
        ContactsTest.login();
        // 洛阳 by default: the national, the province-wide and the city's projects
        Intent detail = openFirst(AllTypeActivity.class, title("项目日历"), 3);
        assertEquals(ProductCalendarDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The calendar detail takes its id as an int extra; 0 would mean the extra is missing.
        assertEquals(3001, detail.getIntExtra("id", 0));

        // the other lists, each with its own detail screen
        String[][] lists = {{"申报快讯", "homePage.policy.NewsDetailsActivity"}, {"政策解读", "homePage.policy.NewsInterpretationViewActivity"},
                {"服务产品", "server.ProductDetailActivity"}, {"服务需求", "homePage.server.ServerDemandDetailsActivity"},
                {"专家智库", "homePage.technology.ExpertViewActivity"}, {"双创载体", "homePage.entrepreneurship.SpaceActivity"}};
        // Granted before the loop, so any list in it that asks for location finds the permission
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        for (String[] list : lists)
            assertEquals(list[0], "cn.valvovik.activity." + list[1], openFirst(AllTypeActivity.class, title(list[0]), -1).getComponent().getClassName());

        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchAllResultActivity.class).putExtra("type", "项目日历").putExtra("key", "认定");
        // A keyword search within the 项目日历 kind finds one row, which opens calendar entry 3002.
        assertEquals(3002, openFirst(SearchAllResultActivity.class, search, 1).getIntExtra("id", 0));
    }

    @Test
    public void eachTitleOfTheServicesScreenListsItsKindAndOpensItsDetail() throws Exception {
        ContactsTest.login();
        Intent detail = openFirst(AllTypeActivity.class, title("金融产品"), 2);
        assertEquals(JrProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("72", detail.getStringExtra("base_Id"));
        // the most viewed first
        assertEquals(3003, openFirst(AllTypeActivity.class, title("热门项目"), 3).getIntExtra("id", 0));
        assertEquals("cn.valvovik.activity.homePage.entrepreneurship.FinancingActivity",
                openFirst(AllTypeActivity.class, title("创业项目"), 2).getComponent().getClassName());
        // The investor list passes its id as a string extra named "id".
        assertEquals("61", openFirst(AllTypeActivity.class, title("投资机构"), 1).getStringExtra("id"));
        assertEquals("cn.valvovik.activity.homePage.entrepreneurship.MoocActivity",
                openFirst(AllTypeActivity.class, title("创业培训"), StandInServer.shared().GetStore().Get("moocs").Rows().size()).getComponent().getClassName());
    }

    private static void awaitRows(final ListView listView, final int nRows) throws Exception {
        // Waits for an exact count, which is 0 when a filter leaves nothing.
        ContactsTest.await(() -> rows(listView) == nRows);
    }

    /** Taps the filter tab, waits for its popup to list nChoices rows (全部 first) and picks one. */
    private static void pick(Activity list, int nTab, int nChoices, int nChoice) throws Exception {
        // The popup has to be opened before getLatestPopupWindow can return it. Its choices are
        // awaited because they may fill in only after the popup is shown, and the pick is made by
        // position in the popup list.
        list.findViewById(nTab).performClick();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        ContactsTest.await(() -> choices.getAdapter().getCount() == nChoices);
        shadowOf(choices).performItemClick(nChoice);
    }

    /** Opens the list of that title and waits for its nRows rows. */
    private static AllTypeActivity list(String szTitle, int nRows) throws Exception {
        // Fails through await if the list never reaches nRows, so callers can filter right away
        // from a known starting count.
        AllTypeActivity list = Robolectric.buildActivity(AllTypeActivity.class, title(szTitle)).setup().get();
        awaitRows((ListView) list.findViewById(R.id.list_view), nRows);
        return list;
    }

    /** The text of a view in the list's row. */
    private static String rowText(ListView listView, int nRow, int nId) {
        // Builds a fresh row view from the adapter at the header-offset position rather than
        // reading an on-screen child, so rows that were never laid out can be read too; with one
        // header, nRow 0 is adapter position 1.
        View row = listView.getAdapter().getView(listView.getHeaderViewsCount() + nRow, null, listView);
        return ((TextView) row.findViewById(nId)).getText().toString();
    }

    @Test
    public void theSpacesAreFilteredByKindFeeAndMore() throws Exception {
        ContactsTest.login();
        AllTypeActivity spaces = list("双创载体", 2);
        ListView listView = (ListView) spaces.findViewById(R.id.list_view);
        // 载体分类: 全部, 科技企业孵化器, 众创空间, 加速器
        pick(spaces, R.id.ll_1, 4, 2);
        // The filter tab's label changes to the chosen kind.
        assertEquals("众创空间", ((TextView) spaces.findViewById(R.id.tv_1)).getText().toString());
        awaitRows(listView, 1);
        // Choosing 全部 drops the kind filter again, so the list goes back to both rows.
        pick(spaces, R.id.ll_1, 4, 0);
        awaitRows(listView, 2);
        // 收费类型: 全部, 免费, 收费
        pick(spaces, R.id.ll_3, 3, 2);
        // Only the paid choice applies here, and it leaves one row.
        awaitRows(listView, 1);

        // 筛选: the more filters' screen lists 增值服务 and 载体面积; 5000平方米以下 leaves the paid space out
        spaces.findViewById(R.id.ll_4).performClick();
        Intent more = shadowOf(spaces).getNextStartedActivity();
        ChooseCDMoreActivity choose = Robolectric.buildActivity(ChooseCDMoreActivity.class, more).setup().get();
        RecyclerView services = (RecyclerView) choose.findViewById(R.id.recycler_1);
        RecyclerView sizes = (RecyclerView) choose.findViewById(R.id.recycler_2);
        // Both lists are awaited until they hold four entries each, and then the size list is
        // awaited until its second entry has a view holder, because the click below needs a
        // laid-out item.
        ContactsTest.await(() -> services.getAdapter().getItemCount() == 4 && sizes.getAdapter().getItemCount() == 4);
        TechentreTestSupport.await(() -> sizes.findViewHolderForAdapterPosition(1) != null);
        sizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).performClick();
        choose.findViewById(R.id.tv_confirm).performClick();
        assertEquals("1", shadowOf(choose).getResultIntent().getStringExtra("m_SpaceSize"));
        // The result is fed back by hand because the two screens were built separately; the fee
        // filter from before still applies along with the size, so no row is left.
        shadowOf(spaces).receiveResult(more, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        awaitRows(listView, 0);
    }

    @Test
    public void aListsSearchIconSearchesItsKindAndTheFoundRowsShowKindAndDate() throws Exception {
        ContactsTest.login();
        AllTypeActivity spaces = Robolectric.buildActivity(AllTypeActivity.class, title("双创载体")).setup().get();
        // The right icon passes the list's title on to the search screen.
        spaces.findViewById(R.id.title_right2_image).performClick();
        Intent open = shadowOf(spaces).getNextStartedActivity();
        assertEquals(SearchNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("双创载体", open.getStringExtra("title"));
        // SearchNewActivity sends a 双创载体 keyword to SpaceSearchActivity as "key" (its IME action
        // reads the window's focus, which Robolectric's window does not report)
        Intent results = new Intent(RuntimeEnvironment.getApplication(), SpaceSearchActivity.class).putExtra("key", "众创");
        SpaceSearchActivity found = Robolectric.buildActivity(SpaceSearchActivity.class, results).setup().get();
        ListView listView = (ListView) found.findViewById(R.id.expert_search);
        awaitRows(listView, 1);
        assertEquals("双创载体", rowText(listView, 0, R.id.text_type));
        // A space row shows no date, so its time text is empty.
        assertEquals("", rowText(listView, 0, R.id.text_time));
        listView.performItemClick(null, listView.getHeaderViewsCount(), 0);
        assertEquals(SpaceActivity.class.getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());

        // a service product found shows the day it was published
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ServerSearchActivity.class).putExtra("key", "专利");
        ServerSearchActivity products = Robolectric.buildActivity(ServerSearchActivity.class, service).setup().get();
        ListView productList = (ListView) products.findViewById(R.id.expert_search);
        awaitRows(productList, 1);
        assertEquals("服务产品", rowText(productList, 0, R.id.text_type));
        // The expected text comes from the same CMTool call, so the check does not depend on the
        // date format or the machine's time zone.
        assertEquals(CMTool.getNewsFormatedTimeNo(1704240000000L), rowText(productList, 0, R.id.text_time));
    }

    @Test
    public void theCalendarsStateAndTheExpertsTypeFilterTheirLists() throws Exception {
        ContactsTest.login();
        AllTypeActivity calendar = list("项目日历", 3);
        ListView listView = (ListView) calendar.findViewById(R.id.list_view);
        // 状态: 全部, 10天内截止, 30天内截止, 申报中, 未开始, 已结束
        pick(calendar, R.id.ll_4, 6, 1);
        awaitRows(listView, 1);
        assertEquals("2024年度省科技攻关项目", rowText(listView, 0, R.id.tv_title));
        pick(calendar, R.id.ll_4, 6, 5);
        // The count alone would pass at once, because the 10天内截止 result is also one row; the title
        // check makes sure the list has reloaded for 已结束.
        ContactsTest.await(() -> rows(listView) == 1 && "创新创业示范基地".equals(rowText(listView, 0, R.id.tv_title)));
        // 类型: 全部 and the app's six kinds; 科技创新
        pick(calendar, R.id.ll_4, 6, 0);
        // Resetting the state to 全部 brings back all three entries before the type filter is
        // applied.
        awaitRows(listView, 3);
        pick(calendar, R.id.ll_3, 10, 4);
        // The title pins down which of the three entries the type keeps.
        ContactsTest.await(() -> rows(listView) == 1 && "2024年度省科技攻关项目".equals(rowText(listView, 0, R.id.tv_title)));

        // 类型 of the experts: 技术专家
        AllTypeActivity experts = list("专家智库", 2);
        ListView expertList = (ListView) experts.findViewById(R.id.list_view);
        // The experts' type popup has seven choices, and position 4 picks the 技术专家 entry.
        pick(experts, R.id.ll_1, 7, 4);
        awaitRows(expertList, 1);
        expertList.performItemClick(null, expertList.getHeaderViewsCount(), 0);
        // The expert detail gets its id as a string extra named "expertid".
        assertEquals("2", shadowOf(experts).getNextStartedActivity().getStringExtra("expertid"));
    }

    @Test
    public void theCourseListsCountTheirFavourites() throws Exception {
        // Logs in as qiye through TechentreTestSupport, so the favourites screen later lists
        // qiye's own courses.
        TechentreTestSupport.login("qiye", "user123");
        AllTypeActivity courses = list("创业培训", StandInServer.shared().GetStore().Get("moocs").Rows().size());
        ListView listView = (ListView) courses.findViewById(R.id.list_view);
        // as many as keep course 11 in the stand-in (qiye among them)
        String szKept = StandInServer.shared().GetStore().Get("sysfavorites").Rows().stream()
                .filter(row -> "mooc".equals(row.get("type")) && "11".equals(row.get("objectid"))).count() + "人收藏";
        // The row's text joins the favourite count and the learner count with a full-width space.
        assertEquals(szKept + "　128人已学", rowText(listView, 0, R.id.tv_3));

        // qiye's favourite courses
        MyEntrepreneurshipCollectActivity mine = Robolectric.buildActivity(MyEntrepreneurshipCollectActivity.class).setup().get();
        mine.findViewById(R.id.layout_mooc).performClick();
        // The MoocFragment and its view appear only after the click, so each poll searches the
        // fragments and answers false until one has a view. It then needs exactly one course whose
        // company line starts with the same favourite count.
        TechentreTestSupport.await(() -> {
            for (Fragment fragment : mine.getSupportFragmentManager().getFragments())
                if (fragment instanceof MoocFragment && fragment.getView() != null) {
                    ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
                    return list.getAdapter().getCount() == 1 && rowText(list, 0, R.id.text_company).startsWith(szKept);
                }
            return false;
        });
    }
}
