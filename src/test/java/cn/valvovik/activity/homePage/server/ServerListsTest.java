/*
 * Exercises the full service and agency lists, with their sort, kind, region and search-key
 * filters, and the sending of a notice to chosen agencies. Filters are chosen in popups.
 * Robolectric records the latest popup shown, and pick taps a row in it by its text. Tests either
 * seed rows straight into backend tables or read tables and the sent-message API back to check
 * what the screens did. Each filter change reloads its list asynchronously, so every assertion on
 * a list follows an await on its adapter.
 */
package cn.valvovik.activity.homePage.server;

import static cn.valvovik.activity.homePage.server.MarketTestSupport.adapter;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.await;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.login;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.open;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.rowView;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.servicesTab;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.server.ServerNewActivity;
import cn.valvovik.activity.toDo.SendNoticeServerOrgActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.ToDoModel;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.model.ServerOrgEntity;

/** The full lists of services and agencies: sort, kind, region and search key; a notice to the agencies chosen. */
public class ServerListsTest extends MarketTestSupport {

    /**
     * Returns the popup most recently shown in the application, so the popup has to be opened
     * right before this is called.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row of a popup's list whose item reads the text. */
    static void pick(ListView list, String szText) {
        // Each item is matched through String.valueOf, so a match needs the item's toString to
        // equal the shown text exactly. The first match is tapped, and a missing text fails the
        // test with an AssertionError naming it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String szItem = String.valueOf(item);
            if (szText.equals(szItem)) {
                // No row view is passed, and the position doubles as the id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + szText);
    }

    @Test
    public void servicesAreSortedByGoodRateFilteredByKindAndSearched() throws Exception {
        ServerSearchServerListActivity services = Robolectric.buildActivity(ServerSearchServerListActivity.class).setup().get();
        ListView list = services.findViewById(R.id.list_view);
        // With no sort, kind or key chosen, the list holds all three services.
        await(() -> adapter(list).getCount() == 3);
        assertEquals(3, adapter(list).getCount());

        services.findViewById(R.id.layout_sort).performClick();
        pick((ListView) latestPopup().getContentView().findViewById(R.id.list_view), "好评率从高到低");
        // The sort label changes at once, while the reordered list arrives later.
        assertEquals("好评率从高到低", ((TextView) services.findViewById(R.id.text_sort)).getText().toString());
        await(() -> "21".equals(((ServerListEntity) adapter(list).getItem(0)).base_Id));
        assertEquals("21", ((ServerListEntity) adapter(list).getItem(0)).base_Id);
        // After sorting by good rate, service 21 comes first and 23 last.
        assertEquals("23", ((ServerListEntity) adapter(list).getItem(2)).base_Id);

        // the popup fetches the kinds as it opens
        services.findViewById(R.id.layout_type).performClick();
        ListView kinds = latestPopup().getContentView().findViewById(R.id.list_view);
        // The five rows are 全部 followed by the four kinds.
        await(() -> kinds.getAdapter().getCount() == 5);
        // 全部, then the kinds as the server lists them: 科技咨询, 知识产权, ...
        kinds.performItemClick(null, 2, 2);
        assertEquals("知识产权", ((TextView) services.findViewById(R.id.text_type)).getText().toString());
        // Only one service, 专利申请代理, is of the kind 知识产权.
        await(() -> adapter(list).getCount() == 1);
        assertEquals("专利申请代理", ((ServerListEntity) adapter(list).getItem(0)).base_Name);

        // A separate list started with a "key" extra searches by that key, here matching one
        // service whose name contains 辅导.
        ServerSearchServerListActivity found = Robolectric.buildActivity(ServerSearchServerListActivity.class,
                new Intent().putExtra("key", "辅导")).setup().get();
        ListView result = found.findViewById(R.id.list_view);
        await(() -> adapter(result).getCount() == 1);
        assertTrue(((ServerListEntity) adapter(result).getItem(0)).base_Name.contains("辅导"));
    }

    @Test
    public void aNoticeToChosenAgenciesReachesTheAccountsThatRunThem() throws Exception {
        login("zhengwu", "gov123");
        ServerNewActivity tab = servicesTab();
        GridView section = tab.findViewById(R.id.gridview3);
        // A row view made by the grid's own adapter is passed, rather than null, along with
        // position 0.
        section.performItemClick(section.getAdapter().getView(0, null, section), 0, 0);
        ServerSearchOrgListActivity agencies = open(tab, ServerSearchOrgListActivity.class);
        ListView list = agencies.findViewById(R.id.list_view);
        await(() -> adapter(list).getCount() == 2);
        // 洛阳科创咨询服务中心, run by admin (103), and 河洛知识产权事务所, run by qiye (102) of 洛阳新材料有限公司
        rowView(list, 0).findViewById(R.id.image_check).performClick();
        rowView(list, 1).findViewById(R.id.image_check).performClick();
        // The send icon shows once agencies are checked.
        assertEquals(View.VISIBLE, agencies.findViewById(R.id.image_send).getVisibility());
        agencies.findViewById(R.id.image_send).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the dialog, so the notice screen's start
        // is recorded before it is opened.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SendNoticeServerOrgActivity notice = open(agencies, SendNoticeServerOrgActivity.class);
        ((EditText) notice.findViewById(R.id.edit_title)).setText("科技服务对接会");
        notice.findViewById(R.id.title_right1).performClick();
        await(notice::isFinishing);
        assertTrue(notice.isFinishing());
        // One bulletin row is written per chosen agency, in the order they were checked: first
        // admin (103), then qiye (102).
        List<Map<String, String>> rows = table("todo_bulletins").Rows();
        assertEquals("103", rows.get(rows.size() - 2).get("touid"));
        assertEquals("102", rows.get(rows.size() - 1).get("touid"));
        // After the notice is sent, the send icon is hidden again.
        assertEquals(View.GONE, agencies.findViewById(R.id.image_send).getVisibility());
        // the sent notices name the agencies
        java.util.Set<String> names = new java.util.HashSet<>();
        // The sender's sent messages are read back through the API with the session id, and the
        // data of those titled 科技服务对接会 is collected. A set is used so the order of the agency
        // names does not matter.
        for (ToDoModel sent : UtilHttpRequest.getIServerResource().FetchSendMsg(MyApplication.m_szSessionId).execute().body())
            if ("科技服务对接会".equals(sent.title))
                names.add(sent.data);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("洛阳科创咨询服务中心", "河洛知识产权事务所")), names);
    }

    @Test
    public void agenciesAreFilteredByRegion() throws Exception {
        // The agency is put in 郑州市, so the list, which opens on 洛阳市, leaves it out at first.
        Map<String, String> row = new LinkedHashMap<>();
        row.put("agencyname", "郑州技术转移中心");
        row.put("companyname", "郑州技术转移中心有限公司");
        row.put("userid", "103");
        row.put("mainservice", "技术转移");
        row.put("province", "河南省");
        row.put("city", "郑州市");
        row.put("address", "金水区1号");
        row.put("goodrate", "92");
        table("agencies").Insert(row);

        // the list opens on 洛阳市
        ServerSearchOrgListActivity agencies = Robolectric.buildActivity(ServerSearchOrgListActivity.class).setup().get();
        ListView list = agencies.findViewById(R.id.list_view);
        await(() -> adapter(list).getCount() == 2);
        assertEquals(2, adapter(list).getCount());

        agencies.findViewById(R.id.layout_sort).performClick();
        PopupWindow region = latestPopup();
        // The region is picked level by level, and each sub-list is looked up only after its
        // parent row is tapped. 全部 at the third level keeps the whole city, so only the 郑州市 agency
        // remains.
        pick((ListView) region.getContentView().findViewById(R.id.list_view), "河南省");
        pick((ListView) region.getContentView().findViewById(R.id.list_view_sub), "郑州市");
        pick((ListView) region.getContentView().findViewById(R.id.list_view_third), "全部");
        await(() -> adapter(list).getCount() == 1);
        assertEquals(1, adapter(list).getCount());
        assertEquals("郑州技术转移中心", ((ServerOrgEntity) adapter(list).getItem(0)).base_Name);
    }
}
