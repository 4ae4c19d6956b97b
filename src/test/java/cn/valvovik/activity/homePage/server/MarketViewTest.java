/*
 * Opens single marketplace records under Robolectric and checks what their screens show once the
 * fetched data lands. It covers a service's price, agency, map marker and evaluations, followed by
 * an order placed from it. It also covers an agency's profile, gallery, map and services tab,
 * including after the screen is recreated. Demands are opened by id, and the tests also check the
 * chat a demand starts, the city map of agencies and the list of sent messages. Marker counts come
 * from BaiduMap's private overlay list, read by reflection, and the tests that need a session call
 * login first.
 */
package cn.valvovik.activity.homePage.server;

import static cn.valvovik.activity.homePage.server.MarketTestSupport.adapter;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.await;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.hub;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.login;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.valvovik.R;

/**
 * Opening a service (its evaluations, ordering it), an agency (introduction, qualifications, its
 * place on the map, services) and a demand, against the stand-in.
 */
public class MarketViewTest extends MarketTestSupport {

    /**
     * Casts without a check, so the id must name a TextView.
     */
    static String text(android.app.Activity activity, int nId) {
        return ((TextView) activity.findViewById(nId)).getText().toString();
    }

    /** The markers the map stand-in draws. */
    static int markers(MapView mapView) throws Exception {
        // BaiduMap keeps the overlays it has been given in the private m_listOverlay list;
        // reflection reads that list's size, so every overlay counts here.
        Field field = BaiduMap.class.getDeclaredField("m_listOverlay");
        field.setAccessible(true);
        return ((List<?>) field.get(mapView.getMap())).size();
    }

    /**
     * Any exception, such as the map or its list not being ready yet, counts as 0, so an await
     * condition can poll this without throwing.
     */
    static int markersOrZero(MapView mapView) {
        try {
            return markers(mapView);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Liked row 1 opens the second service; its detail must show the price, the agency, one map
     * marker and the latest evaluation before the order is placed.
     */
    @Test
    public void aServiceShowsItsAgencyPlaceAndEvaluationsAndIsOrdered() throws Exception {
        login("zhengwu", "gov123");
        ServerDetailActivity detail = MarketTestSupport.openLiked(hub(), 1, "高新技术企业认定辅导");
        assertEquals("￥5000.0起", text(detail, R.id.text_price));
        assertEquals("服务机构：洛阳科创咨询服务中心", text(detail, R.id.text_org));
        assertEquals(1, markers(detail.findViewById(R.id.m_mapview)));
        assertEquals("综合评价：好评", text(detail, R.id.text_good_tip));
        assertEquals("详细评价：辅导细致，一次通过。", text(detail, R.id.text_comment));

        detail.findViewById(R.id.layout_comment).performClick();
        ServerEvaluationActivity evaluations = Robolectric.buildActivity(ServerEvaluationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView comments = evaluations.findViewById(R.id.list_view);
        await(() -> adapter(comments).getCount() == 1);
        assertEquals(1, adapter(comments).getCount());
        android.view.View row = adapter(comments).getView(0, null, comments);
        // The evaluation row's text2 joins the note and its time with two spaces.
        assertEquals("辅导细致，一次通过。  2024年1月20日 09:00", ((android.widget.TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // The order form starts from the detail screen, and a name and a mobile number are all it
        // is given before submit.
        detail.findViewById(R.id.layout_order).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ServerOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        ServerOrderDetailActivity order = Robolectric.buildActivity(ServerOrderDetailActivity.class, next).setup().get();
        ((EditText) order.findViewById(R.id.edit_name)).setText("王建国");
        ((EditText) order.findViewById(R.id.edit_mobile)).setText("13800000101");
        order.findViewById(R.id.layout_submit).performClick();
        // The form finishes once the reply arrives, so await waits on isFinishing.
        await(order::isFinishing);
        assertTrue(order.isFinishing());
        List<Map<String, String>> rows = table("sysorders").Rows();
        // The new order is the last row of sysorders. The price 5000.0 is stored as amount 500000,
        // a factor of 100, and pay_Status starts at 0.
        Map<String, String> placed = rows.get(rows.size() - 1);
        assertEquals("101", placed.get("userid"));
        assertEquals("103", placed.get("agencyuserid"));
        assertEquals("500000", placed.get("amount"));
        assertEquals("0", placed.get("pay_Status"));
        // After placing the order, the form opens the buyer's order list with index 2.
        Intent toOrders = shadowOf(order).getNextStartedActivity();
        assertEquals(MyServerOrderBuyActivity.class.getName(), toOrders.getComponent().getClassName());
        assertEquals("2", toOrders.getStringExtra("index"));
    }

    @Test
    public void anAgencyShowsItsIntroductionQualificationsAndServices() throws Exception {
        ServerOrgActivity agency = Robolectric.buildActivity(ServerOrgActivity.class,
                new Intent().putExtra("uid", "900002")).setup().get();
        // The condition waits for both the name and the single gallery child, so neither assertion
        // runs ahead of its fetch.
        await(() -> "河洛知识产权事务所".equals(text(agency, R.id.text_org_name))
                && ((ViewGroup) agency.findViewById(R.id.ll_gallery)).getChildCount() == 1);
        assertEquals("河洛知识产权事务所", text(agency, R.id.text_org_name));
        assertEquals(1, ((ViewGroup) agency.findViewById(R.id.ll_gallery)).getChildCount());
        // its address, looked up by the geocoder stand-in, is marked on the map
        MapView map = agency.findViewById(R.id.m_mapview);
        // The marker appears only after the address lookup returns, so markersOrZero is polled
        // instead of markers.
        await(() -> markersOrZero(map) == 1);
        assertEquals(1, markers(map));

        // The services fragment is found by type among the manager's fragments; its list must
        // fetch one row and the fragment must be visible.
        agency.findViewById(R.id.text_tab_server).performClick();
        Fragment services = null;
        for (Fragment fragment : agency.getSupportFragmentManager().getFragments())
            if (fragment instanceof ServerOrgServerFragment)
                services = fragment;
        ListView list = services.getView().findViewById(R.id.list_view);
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());
        assertTrue(services.isVisible());
    }

    @Test
    public void anAgencyMadeAgainShowsOnlyTheTabItWasOn() throws Exception {
        org.robolectric.android.controller.ActivityController<ServerOrgActivity> controller = Robolectric.buildActivity(ServerOrgActivity.class,
                new Intent().putExtra("uid", "900002")).setup();
        // Switching to the services tab first gives the saved state a non-default tab to restore.
        controller.get().findViewById(R.id.text_tab_server).performClick();
        // turning the phone makes the screen again from its saved state
        controller.recreate();
        ServerOrgActivity agency = controller.get();
        await(() -> "河洛知识产权事务所".equals(text(agency, R.id.text_org_name)));
        List<Fragment> fragments = agency.getSupportFragmentManager().getFragments();
        // Exactly 2 fragments means the restored ones were not added a second time. Only the
        // services fragment may be visible, and its tab must be selected.
        assertEquals(2, fragments.size());
        for (Fragment fragment : fragments)
            assertEquals(fragment instanceof ServerOrgServerFragment, fragment.isVisible());
        assertTrue(agency.findViewById(R.id.text_tab_server).isSelected());
    }

    @Test
    public void aDemandOpensFromItsId() throws Exception {
        // The id extra picks demand 31; the address shows province and city joined by a hyphen.
        ServerNeedDetailActivity demand = Robolectric.buildActivity(ServerNeedDetailActivity.class,
                new Intent().putExtra("id", "31")).setup().get();
        await(() -> "寻求新材料检测服务".equals(text(demand, R.id.demand_tv_name)));
        assertEquals("寻求新材料检测服务", text(demand, R.id.demand_tv_name));
        assertEquals("检验检测", text(demand, R.id.demand_tv_type));
        assertEquals("河南省-洛阳市", text(demand, R.id.demand_tv_address));
    }
    @Test
    public void theDemandsSenderIsContactedThroughTheChat() throws Exception {
        login("zhengwu", "gov123");
        // This screen takes the demand id under serverDemandId instead of id.
        ServerDemandDetailsActivity demand = Robolectric.buildActivity(ServerDemandDetailsActivity.class,
                new Intent().putExtra("serverDemandId", "31")).setup().get();
        await(() -> "寻求新材料检测服务".equals(text(demand, R.id.demand_tv_name)));
        assertEquals("13800000102", text(demand, R.id.demand_tv_phone));
        demand.findViewById(R.id.ll_online_ask).performClick();
        // A one-element array lets the lambda keep the intent, which getNextStartedActivity
        // removes from the queue when it returns it.
        Intent[] chat = new Intent[1];
        await(() -> (chat[0] = shadowOf(demand).getNextStartedActivity()) != null);
        // The chat intent carries a URI whose targetId query parameter is the sender's user id,
        // 102.
        assertEquals("102", chat[0].getData().getQueryParameter("targetId"));
    }
    @Test
    public void theMapMarksTheCitysAgenciesAndOpensOne() throws Exception {
        // The map screen loads agencies for the city in the serverCity setting, so the setting is
        // written before the screen is built.
        cn.valvovik.utils.impl.SetMgr.PutString("serverCity", "洛阳市");
        ServerMapActivity map = Robolectric.buildActivity(ServerMapActivity.class).setup().get();
        MapView mapView = map.findViewById(R.id.m_mapview);
        await(() -> markersOrZero(mapView) == 2);
        assertEquals(2, markers(mapView));
        // The marker at index 1 is taken from the overlay list and handed straight to the private
        // m_markerClickListener, as a tap would; it must open agency 900002.
        Field field = BaiduMap.class.getDeclaredField("m_listOverlay");
        field.setAccessible(true);
        com.baidu.mapapi.map.Marker marker = (com.baidu.mapapi.map.Marker) ((List<?>) field.get(mapView.getMap())).get(1);
        Field listener = BaiduMap.class.getDeclaredField("m_markerClickListener");
        listener.setAccessible(true);
        ((BaiduMap.OnMarkerClickListener) listener.get(mapView.getMap())).onMarkerClick(marker);
        Intent agency = shadowOf(map).getNextStartedActivity();
        assertEquals(ServerOrgActivity.class.getName(), agency.getComponent().getClassName());
        assertEquals("900002", agency.getStringExtra("uid"));
    }

    @Test
    public void theMessagesISentAreListed() throws Exception {
        login("zhengwu", "gov123");
        // The sent-message list fetches for the logged-in user and shows one row.
        MyServerSendMsgListActivity messages = Robolectric.buildActivity(MyServerSendMsgListActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.list_view);
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());
    }
}
