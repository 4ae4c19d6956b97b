package cn.valvovik.activity.homePage.server;

import static cn.valvovik.activity.homePage.server.MarketTestSupport.adapter;
import static cn.valvovik.activity.homePage.server.MarketTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.valvovik.R;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.model.ServerTypeListEntity;
import cn.valvovik.utils.impl.SetMgr;

/**
 * The services screen: the kinds, the services of the chosen city, the agencies and services of
 * the chosen kind, a city picked in the city list, and the full lists it opens.
 */
public class ServerActivityTest extends MarketTestSupport {

    static Fragment page(ServerActivity activity, int nPosition) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.m_viewpager + ":" + nPosition);
    }

    @Test
    public void servicesOfTheCityAndAgenciesOfTheKindAreShown() throws Exception {
        SetMgr.PutString("serverCity", "洛阳市");
        ServerActivity services = Robolectric.buildActivity(ServerActivity.class).setup().get();
        ListView list = services.findViewById(R.id.list_view);
        GridView kinds = services.findViewById(R.id.gridview);
        await(() -> adapter(list).getCount() == 2 && kinds.getAdapter().getCount() == 5);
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

        // a city picked in the city list
        services.action_Right2(null);
        Intent pick = shadowOf(services).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(services).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", "郑州市"));
        // (the kind picked above already left one service in the list: wait for the city's)
        await(() -> adapter(list).getCount() == 1
                && "科技项目申报代写".equals(((ServerListEntity) adapter(list).getItem(0)).base_Name));
        assertEquals("郑州市", SetMgr.GetString("serverCity", ""));
    }
}
