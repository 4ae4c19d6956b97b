package cn.valvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import cn.valvovik.activity.homePage.calendar.ProductCalendarDetailActivity;
import cn.valvovik.activity.server.AllTypeActivity;
import cn.valvovik.activity.server.JrProductDetailActivity;
import cn.valvovik.activity.server.SearchAllResultActivity;
import cn.valvovik.activity.server.ProductDetailActivity;
import cn.valvovik.activity.server.ServerOrgDetailActivity;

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

    private static void awaitText(final Activity activity, final int nId, final String szText) throws Exception {
        ContactsTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return szText.equals(((TextView) activity.findViewById(nId)).getText().toString());
            }
        });
    }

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
        intent.putExtra("productId", "1");
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        awaitText(product, R.id.server_name, "高新技术企业认定辅导");
        assertEquals("¥5000.00", ((TextView) product.findViewById(R.id.server_price)).getText().toString());
        assertEquals("洛阳科创咨询服务中心", ((TextView) product.findViewById(R.id.server_orgname)).getText().toString());

        // consult: the provider (103) is no friend, so the server adds a temporary contact, then the chat opens
        product.findViewById(R.id.ll_consult).performClick();
        Intent chat = awaitStarted(product);
        assertEquals(RYChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("103", chat.getData().getQueryParameter("targetId"));

        product.findViewById(R.id.layout_org).performClick();
        Intent org = shadowOf(product).getNextStartedActivity();
        assertEquals(ServerOrgDetailActivity.class.getName(), org.getComponent().getClassName());
        ServerOrgDetailActivity agency = Robolectric.buildActivity(ServerOrgDetailActivity.class, org).setup().get();
        awaitText(agency, R.id.tv_title, "洛阳科创咨询服务中心");
        assertEquals("河南省洛阳市洛龙区开元大道1号", ((TextView) agency.findViewById(R.id.tv_address)).getText().toString());
        agency.findViewById(R.id.ll_call).performClick();
        Intent dial = shadowOf(agency).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0379-60000001", dial.getData().toString());
        agency.findViewById(R.id.ll_online_ask).performClick();
        assertEquals("103", awaitStarted(agency).getData().getQueryParameter("targetId"));
    }

    @Test
    public void aLoanProductShowsItsTermsIsFavouredAndReachesTheLender() throws Exception {
        final MyApplication application = ContactsTest.login();
        Intent intent = new Intent(application, JrProductDetailActivity.class);
        intent.putExtra("base_Id", "2");
        JrProductDetailActivity product = Robolectric.buildActivity(JrProductDetailActivity.class, intent).setup().get();
        awaitText(product, R.id.jr_product_detail_name, "中原银行洛阳分行");
        assertEquals("4.8%-5.5%", ((TextView) product.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("知识产权质押", ((TextView) product.findViewById(R.id.tv_3)).getText().toString());

        product.findViewById(R.id.ll_store).performClick();
        awaitText(product, R.id.tv_store, "已收藏");
        assertEquals(1, favourites());
        product.findViewById(R.id.ll_store).performClick();
        awaitText(product, R.id.tv_store, "收藏");
        assertEquals(0, favourites());

        // the lender (qiye, 102) is a friend: the chat opens at once
        product.findViewById(R.id.ll_online_ask).performClick();
        Intent chat = shadowOf(product).getNextStartedActivity();
        assertEquals(RYChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("102", chat.getData().getQueryParameter("targetId"));
    }

    /** zhengwu's favourites of loan product 2 in the stand-in. */
    private static long favourites() throws Exception {
        return StandInServer.shared().GetStore().Get("sysfavorites").Rows().stream().filter(row ->
                "101".equals(row.get("userid")) && "2".equals(row.get("objectid")) && "jrproduct".equals(row.get("type"))).count();
    }

    /** A list screen's rows (its list has a pull header and a load footer). */
    private static int rows(ListView listView) {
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
                    return nRows < 0 ? rows(listView) > 0 : rows(listView) == nRows;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(intent.getStringExtra("title") + ": " + rows(listView) + " rows");
        }
        listView.performItemClick(null, listView.getHeaderViewsCount(), 0);
        return shadowOf(list).getNextStartedActivity();
    }

    private static Intent title(String szTitle) {
        return new Intent(RuntimeEnvironment.getApplication(), AllTypeActivity.class).putExtra("title", szTitle);
    }

    @Test
    public void theCatalogueListsShowTheirKindAndTheCalendarIsSearched() throws Exception {
        ContactsTest.login();
        // 洛阳 by default: the national, the province-wide and the city's projects
        Intent detail = openFirst(AllTypeActivity.class, title("项目日历"), 3);
        assertEquals(ProductCalendarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3001, detail.getIntExtra("id", 0));

        // the other lists, each with its own detail screen
        String[][] lists = {{"申报快讯", "homePage.policy.NewsDetailsActivity"}, {"政策解读", "homePage.policy.NewsInterpretationViewActivity"},
                {"服务产品", "server.ProductDetailActivity"}, {"服务需求", "homePage.server.ServerDemandDetailsActivity"},
                {"专家智库", "homePage.technology.ExpertViewActivity"}, {"双创载体", "homePage.entrepreneurship.SpaceActivity"}};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        for (String[] list : lists)
            assertEquals(list[0], "cn.valvovik.activity." + list[1], openFirst(AllTypeActivity.class, title(list[0]), -1).getComponent().getClassName());

        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchAllResultActivity.class).putExtra("type", "项目日历").putExtra("key", "认定");
        assertEquals(3002, openFirst(SearchAllResultActivity.class, search, 1).getIntExtra("id", 0));
    }

    @Test
    public void eachTitleOfTheServicesScreenListsItsKindAndOpensItsDetail() throws Exception {
        ContactsTest.login();
        Intent detail = openFirst(AllTypeActivity.class, title("金融产品"), 2);
        assertEquals(JrProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("base_Id"));
        // the most viewed first
        assertEquals(3003, openFirst(AllTypeActivity.class, title("热门项目"), 3).getIntExtra("id", 0));
        assertEquals("cn.valvovik.activity.homePage.entrepreneurship.FinancingActivity",
                openFirst(AllTypeActivity.class, title("创业项目"), 2).getComponent().getClassName());
        assertEquals("1", openFirst(AllTypeActivity.class, title("投资机构"), 1).getStringExtra("id"));
        assertEquals("cn.valvovik.activity.homePage.entrepreneurship.MoocActivity",
                openFirst(AllTypeActivity.class, title("创业培训"), StandInServer.shared().GetStore().Get("moocs").Rows().size()).getComponent().getClassName());
    }
}
