/*
 * Drives the marketplace's list screens under Robolectric, against the server tables that
 * MarketTestSupport saves before each test and restores after it. Each test builds an activity and
 * uses await to wait until the fetched rows reach the adapter. It then taps rows, popups or
 * filters and checks either the next started intent or the rows that are left. moreDemands adds
 * rows to the demands table before a screen is built, and scrollToEnd makes a pull list load its
 * next page. Row taps on pull lists use position i + 1, because the list's header sits at position
 * 0.
 */
package cn.valvovik.activity.homePage.server;

import static cn.valvovik.activity.homePage.server.MarketTestSupport.adapter;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.await;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.open;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.valvovik.R;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.model.ServerNeedListEntity;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;

/**
 * Browsing the marketplace's demands (kind filter, search key, paging) and searching services,
 * against the stand-in.
 */
public class MarketBrowseTest extends MarketTestSupport {

    /** Test rows: demands of kind 1 (科技咨询), published after the seed rows. */
    static void moreDemands(int nCount) throws Exception {
        // Each row gets createtime 1705000000 + i, so row 11 has the largest value; the paging
        // test expects it at the top, which fits a newest-first list.
        for (int i = 1; i <= nCount; i++) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("demandName", "科技咨询需求" + i);
            row.put("userid", "101");
            row.put("username", "zhengwu");
            row.put("typeid", "1");
            row.put("city", "洛阳市");
            row.put("content", "");
            row.put("createtime", String.valueOf(1705000000 + i));
            // Rows go straight into the table, so only screens built after this call see them;
            // restoreTables empties the table and puts back the saved rows after the test.
            table("demands").Insert(row);
        }
    }

    /** A user's scroll to the end of the list, which loads the next page. */
    static void scrollToEnd(PullRefreshListView list) {
        // A touch-scroll state comes first, then a scroll whose first visible row is 0 and whose
        // visible count equals the total count, so the list sees its last row shown and starts the
        // next page.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 0, list.getCount(), list.getCount());
    }

    /**
     * Worked numbers: the 11 added rows plus the seed demands make the final 14, so the first
     * fetch fills a page of 10 and the second brings the remaining 4. After that short page,
     * pull-load is expected to be off.
     */
    @Test
    public void demandsArePagedTenAtATimeAndFilteredByKind() throws Exception {
        moreDemands(11);
        ServerSearchNeedListActivity demands = Robolectric.buildActivity(ServerSearchNeedListActivity.class).setup().get();
        PullRefreshListView list = demands.findViewById(R.id.list_view);
        // await idles the main looper until the reply has been applied; if 10 s pass first, the
        // assertion after it reports the count it found.
        await(() -> adapter(list).getCount() == 10);
        assertEquals(10, adapter(list).getCount());
        assertEquals("科技咨询需求11", ((ServerNeedListEntity) adapter(list).getItem(0)).m_szTitle);
        // A full page of 10 leaves pull-load on, since more rows may follow.
        assertTrue(list.getPullLoadEnabled());

        scrollToEnd(list);
        await(() -> adapter(list).getCount() == 14);
        assertEquals(14, adapter(list).getCount());
        assertFalse(list.getPullLoadEnabled());

        // the kind popup lists the kinds once they are fetched (the first opening fetches them)
        demands.findViewById(R.id.layout_type).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // A non-empty serverType setting means the kind fetch has landed, so the popup opened next
        // builds its list from it.
        await(() -> !cn.valvovik.utils.impl.SetMgr.GetString("serverType", "").isEmpty());
        demands.findViewById(R.id.layout_type).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView kinds = popup.getContentView().findViewById(R.id.list_view);
        // Five kinds come back; position 3 is the one picked below.
        assertEquals(5, kinds.getAdapter().getCount());
        // 检验检测 (kind 3) has no sub-kinds: choosing it filters at once
        kinds.performItemClick(null, 3, 3);
        // A kind without sub-kinds sets the label at once and refetches. Only one seed demand has
        // that kind, so none of the 11 added kind-1 rows remain.
        assertEquals("检验检测", ((TextView) demands.findViewById(R.id.text_type)).getText().toString());
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());
        assertEquals("寻求新材料检测服务", ((ServerNeedListEntity) adapter(list).getItem(0)).m_szTitle);

        // Position 1 is the first data row, after the pull list's header.
        list.performItemClick(null, 1, 1);
        // getNextStartedActivity pops the intent that the tap sent; building the detail screen
        // from it checks that the id it carries loads the same demand.
        Intent detail = shadowOf(demands).getNextStartedActivity();
        ServerNeedDetailActivity opened = Robolectric.buildActivity(ServerNeedDetailActivity.class, detail).setup().get();
        await(() -> "寻求新材料检测服务".equals(((TextView) opened.findViewById(R.id.demand_tv_name)).getText().toString()));
        assertEquals("寻求新材料检测服务", ((TextView) opened.findViewById(R.id.demand_tv_name)).getText().toString());
    }

    @Test
    public void theKindPopupOpenedFirstListsTheKindsAndTheirSubKinds() throws Exception {
        // Emptying the cached kinds makes this popup's own opening fetch them, the path the first
        // test dismissed before the reply.
        cn.valvovik.utils.impl.SetMgr.PutString("serverType", "");
        ServerSearchNeedListActivity demands = Robolectric.buildActivity(ServerSearchNeedListActivity.class).setup().get();
        demands.findViewById(R.id.layout_type).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView kinds = popup.getContentView().findViewById(R.id.list_view);
        // Waits for more than one row, which the fetched list of five meets.
        await(() -> kinds.getAdapter().getCount() > 1);
        assertEquals(5, kinds.getAdapter().getCount());
        // 科技咨询 offers 全部 and its sub-kind 项目申报
        kinds.performItemClick(null, 1, 1);
        // Sub-kinds show in the second list of the same popup content, list_view_sub.
        assertEquals(2, ((ListView) popup.getContentView().findViewById(R.id.list_view_sub)).getAdapter().getCount());
    }

    @Test
    public void aSearchKeyNarrowsTheDemands() throws Exception {
        // The key extra is read when the screen is built, so the very first fetch is already
        // narrowed.
        ServerSearchNeedListActivity demands = Robolectric.buildActivity(ServerSearchNeedListActivity.class,
                new Intent().putExtra("key", "高新")).setup().get();
        PullRefreshListView list = demands.findViewById(R.id.list_view);
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());
        assertTrue(((ServerNeedListEntity) adapter(list).getItem(0)).m_szTitle.contains("高新"));
    }

    @Test
    public void servicesAreFoundByFullTextSearch() throws Exception {
        // The service search reads its key the same way and shows its rows as ImsNewsWebDatas,
        // whose BaseId is the service id.
        ServerSearchActivity search = Robolectric.buildActivity(ServerSearchActivity.class,
                new Intent().putExtra("key", "专利")).setup().get();
        PullRefreshListView list = search.findViewById(R.id.expert_search);
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());
        assertEquals("22", ((ImsNewsWebDatas) adapter(list).getItem(0)).BaseId);
        // Position 1 skips the header; the started intent must name the service detail screen and
        // carry the row's BaseId as serverid.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ServerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("22", detail.getStringExtra("serverid"));
    }
    @Test
    public void theCityPickerHandsBackTheChosenCity() throws Exception {
        // The city list is a plain ListView, so its positions are adapter positions with no header
        // offset.
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        ListView list = cities.findViewById(R.id.city_list);
        int nLuoyang = -1;
        // Stops at the first 洛阳市 row; nLuoyang > 0 then shows it is not the top row.
        for (int i = 0; i < list.getAdapter().getCount() && nLuoyang < 0; i++)
            if ("洛阳市".equals(((cn.valvovik.view.citylist.CityModel) list.getAdapter().getItem(i)).getCityName()))
                nLuoyang = i;
        assertTrue(nLuoyang > 0);
        // the letter index shows the first row of the touched letter's group
        android.view.View letters = cities.findViewById(R.id.cityLetterListView);
        // The index strip is treated as 28 equal slots: 定位, 全部 and the 26 letters. L is slot 2 +
        // 11 = 13.
        int nL = 13; // 定位, 全部, A … L
        // y = (13 + 0.5) × height / 28 is the middle of slot 13, which keeps the touch off a slot
        // boundary.
        letters.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN,
                1, (nL + 0.5f) * letters.getHeight() / 28, 0));
        // The jump to the group is applied on the main looper, so the looper is idled before the
        // first visible position is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int nFirst = list.getFirstVisiblePosition();
        assertEquals("L", ((cn.valvovik.view.citylist.CityModel) list.getAdapter().getItem(nFirst)).getNameSort());
        // The row before the first visible one must have another letter, which proves the jump
        // landed on the first L row and not inside the group.
        assertTrue(!"L".equals(((cn.valvovik.view.citylist.CityModel) list.getAdapter().getItem(nFirst - 1)).getNameSort()));
        // Tapping the city must finish the picker with RESULT_OK and the name in the city extra.
        list.performItemClick(null, nLuoyang, nLuoyang);
        assertTrue(cities.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("洛阳市", shadowOf(cities).getResultIntent().getStringExtra("city"));
    }
    @Test
    public void agenciesAreFoundByFullTextSearch() throws Exception {
        // Agencies are searched by key as well; tapping the row opens the agency screen with the
        // row's uid.
        ServerSearchListActivity search = Robolectric.buildActivity(ServerSearchListActivity.class,
                new Intent().putExtra("key", "知识产权")).setup().get();
        PullRefreshListView list = search.findViewById(R.id.expert_search);
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());
        list.performItemClick(null, 1, 1);
        Intent agency = shadowOf(search).getNextStartedActivity();
        assertEquals(ServerOrgActivity.class.getName(), agency.getComponent().getClassName());
        assertEquals("900002", agency.getStringExtra("uid"));
    }
    @Test
    public void theAdvancedFilterNarrowsTheServicesToTheChosenObjectAndPrice() throws Exception {
        // the list the home tab's 服务产品 opens from its last row
        cn.valvovik.activity.server.AllTypeActivity products = Robolectric.buildActivity(cn.valvovik.activity.server.AllTypeActivity.class,
                new Intent().putExtra("type", "专业服务").putExtra("title", "服务产品")).setup().get();
        // Unfiltered, the service list fetches two rows; the filter must narrow them to one.
        PullRefreshListView list = products.findViewById(R.id.list_view);
        await(() -> adapter(list).getCount() == 2);
        // title_right1 starts ChooseMoreActivity, which open pops from the queue and builds from
        // the sent intent.
        products.findViewById(R.id.title_right1).performClick();
        cn.valvovik.activity.homePage.ChooseMoreActivity filter = open(products, cn.valvovik.activity.homePage.ChooseMoreActivity.class);
        android.support.v7.widget.RecyclerView objects = filter.findViewById(R.id.recycler_1);
        android.support.v7.widget.RecyclerView prices = filter.findViewById(R.id.recycler_2);
        // Both option lists fill from fetched data, with 4 entries each.
        await(() -> objects.getAdapter().getItemCount() == 4 && prices.getAdapter().getItemCount() == 4);
        assertEquals(4, prices.getAdapter().getItemCount());
        for (android.support.v7.widget.RecyclerView recycler : new android.support.v7.widget.RecyclerView[]{objects, prices}) {
            // A RecyclerView binds its holders only during layout, so each list is measured at
            // 1080 wide and laid out; until then findViewHolderForAdapterPosition has no holder to
            // return.
            recycler.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
            recycler.layout(0, 0, 1080, 1920);
        }
        // 全部, 免费, 收费, 面议; 全部, 企业, 个人, 科研院所
        assertEquals("收费", ((TextView) prices.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name)).getText().toString());
        // Choosing position 2 in both lists comes back as typePrice p2 and typeObject o2.
        prices.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name).performClick();
        objects.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        assertTrue(filter.isFinishing());
        assertEquals("p2", shadowOf(filter).getResultIntent().getStringExtra("typePrice"));
        assertEquals("o2", shadowOf(filter).getResultIntent().getStringExtra("typeObject"));

        // only the charged service for individuals is left
        shadowOf(products).receiveResult(filter.getIntent(), android.app.Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());
        // getView builds a row view so its text can be read: tv_1 holds the service name and tv_4
        // its city.
        assertEquals("专利申请代理", ((TextView) adapter(list).getView(0, null, list).findViewById(R.id.tv_1)).getText().toString());
        assertEquals("洛阳市", ((TextView) adapter(list).getView(0, null, list).findViewById(R.id.tv_4)).getText().toString());
    }
}
