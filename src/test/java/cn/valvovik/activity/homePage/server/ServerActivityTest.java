package cn.valvovik.activity.homePage.server;

import static cn.valvovik.activity.homePage.server.MarketTestSupport.adapter;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.model.ServerTypeListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.impl.SetMgr;

/**
 * The market hub (服务通), opened from the services tab: the kinds, the services of the user's
 * city, the agencies and services of the chosen kind, a city picked in the city list, the full
 * lists and the map it opens, and its new-message icon.
 */
public class ServerActivityTest extends MarketTestSupport {

    static Fragment page(ServerActivity activity, int nPosition) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.m_viewpager + ":" + nPosition);
    }

    @Test
    public void servicesOfTheCityAndAgenciesOfTheKindAreShown() throws Exception {
        ServerActivity services = hub();
        ListView list = services.findViewById(R.id.list_view);
        GridView kinds = services.findViewById(R.id.gridview);
        await(() -> adapter(list).getCount() == 2 && kinds.getAdapter().getCount() == 5);
        assertEquals("洛阳市", ((TextView) services.findViewById(R.id.title_right2)).getText().toString());
        assertEquals(2, adapter(list).getCount());
        assertEquals(5, kinds.getAdapter().getCount());
        ListView agencies = page(services, 0).getView().findViewById(R.id.list_view);
        await(() -> agencies.getAdapter().getCount() == 2);
        assertEquals(2, agencies.getAdapter().getCount());

        // 知识产权: only the agency offering a service of that kind
        kinds.performItemClick(null, 2, 2);
        await(() -> agencies.getAdapter().getCount() == 1);
        assertEquals(1, agencies.getAdapter().getCount());

        services.findViewById(R.id.text_more).performClick();
        Intent more = shadowOf(services).getNextStartedActivity();
        assertEquals(ServerSearchOrgListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("知识产权", ((ServerTypeListEntity) more.getParcelableExtra("item")).base_Name);

        services.findViewById(R.id.image_map).performClick();
        assertEquals(ServerMapActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());

        // a city picked in the city list the title's city opens
        services.findViewById(R.id.title_right2).performClick();
        Intent pick = shadowOf(services).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(services).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", "郑州市"));
        // (the kind picked above already left one service in the list: wait for the city's)
        await(() -> adapter(list).getCount() == 1
                && "科技项目申报代写".equals(((ServerListEntity) adapter(list).getItem(0)).base_Name));
        assertEquals("郑州市", SetMgr.GetString("serverCity", ""));
    }

    @Test
    public void aCityPickedStaysWhenTheHubLocatesTheUserAgain() throws Exception {
        ServerActivity services = hub();
        services.findViewById(R.id.title_right2).performClick();
        shadowOf(services).receiveResult(shadowOf(services).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", "郑州市"));
        // opened again, the hub is located in 洛阳市 once more
        hub();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("郑州市", ((TextView) hub().findViewById(R.id.title_right2)).getText().toString());
    }

    @Test
    public void aNoticeToMyAgencyLightsTheMessageIconWhichOpensTheMessages() throws Exception {
        login("qiye", "user123");
        MyApplication application = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        await(() -> application.m_IMCImpl.IsMyFriend(101));
        ServerActivity services = hub();
        View icon = services.findViewById(R.id.image_new_msg);
        assertEquals(View.GONE, icon.getVisibility());

        // zhengwu, in his own session, sends a notice to qiye's agency
        String szTime = "" + System.currentTimeMillis() / 1000;
        Map<?, ?> session = (Map<?, ?>) UtilHttpRequest.getIUserResource().Login("zhengwu", "gov123", szTime,
                CMTool.genHMAC("name=zhengwu&pwd=gov123&timestamp=" + szTime)).execute().body();
        UtilHttpRequest.getIToDoResource().sendnotice("服务咨询", "请尽快联系", "900002", "王科长", (String) session.get("ssid")).execute();
        await(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, icon.getVisibility());

        icon.performClick();
        assertEquals(MyServerSendMsgListActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, icon.getVisibility());
    }
}
