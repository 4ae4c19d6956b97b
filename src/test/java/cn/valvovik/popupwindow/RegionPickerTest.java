/*
 * Builds the popup pickers on a plain Robolectric activity and drives them by item clicks on their
 * list views, reading row labels through the adapters. Each picker reports its choice through
 * SelectType, which the tests override to record a string. The second area picker opens on a value
 * written directly with SetMgr under the same key, so its third list already holds that city's
 * districts.
 */
package cn.valvovik.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valvovik.R;
import cn.valvovik.utils.impl.SetMgr;

/**
 * The region pickers read assets/tlg_region.txt into their levels: the two-pane picker shows
 * 全部 and the provinces, a province's cities on the right; the three-level picker walks
 * province, city, district and reports the path, and opens on the last choice saved under its key.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

    /**
     * Asks the adapter for a fresh row view and reads its m_name text, so a label can be checked
     * without any layout pass.
     */
    private static String text(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.m_name)).getText().toString();
    }

    /**
     * Fires the item-click handling directly at a position, with no view and the id equal to the
     * position; no touch events are involved.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    @Test
    public void theTwoPanePickerShowsProvincesAndTheChosenProvincesCities() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> chosen = new ArrayList<>();
        PopupWindowRegionSub popup = new PopupWindowRegionSub(activity, null, 1f, null) {
            @Override
            public void SelectType(String id, String title, String contentTemp, String subId, String subContentTemp, String subTitle) {
                chosen.add(title + "/" + contentTemp);
            }
        };
        ListView parents = (ListView) popup.getContentView().findViewById(R.id.list_view);
        ListView children = (ListView) popup.getContentView().findViewById(R.id.list_view_sub);
        // Five rows means 全部 plus four provinces. The right pane stays empty until a province is
        // picked.
        assertEquals(5, parents.getAdapter().getCount());
        assertEquals(0, children.getAdapter().getCount());

        // Row 1 is the first province after 全部. Picking it fills the right pane with three cities.
        // Picking row 1 there reports the province and city joined by a slash.
        click(parents, 1);
        assertEquals(3, children.getAdapter().getCount());
        assertEquals("洛阳市", text(children, 1));
        click(children, 1);
        assertEquals("河南省/洛阳市", chosen.get(0));
    }

    @Test
    public void theAreaPickerWalksProvinceCityDistrictAndOpensOnTheSavedChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> chosen = new ArrayList<>();
        PopupWindowArea popup = new PopupWindowArea(activity, null, 0, null, "RegionPickerTest", true) {
            @Override
            public void SelectType(String name, String id, String place, String province, String city, String district) {
                chosen.add(name + ":" + place + "/" + province + "/" + city + "/" + district);
                super.SelectType(name, id, place, province, city, district);
            }
        };
        ListView provinces = (ListView) popup.getContentView().findViewById(R.id.list_view);
        ListView cities = (ListView) popup.getContentView().findViewById(R.id.list_view_sub);
        ListView districts = (ListView) popup.getContentView().findViewById(R.id.list_view_third);
        // The province list does not begin directly with provinces: row 1 is 国务院 and 湖北省 is row 3.
        assertEquals("国务院", text(provinces, 1));
        assertEquals("湖北省", text(provinces, 3));

        click(provinces, 3);
        assertEquals(3, cities.getAdapter().getCount());
        click(cities, 1);
        // The district list opens with 全部, so real districts start at row 1 and row 3 is the third
        // district.
        assertEquals("全部", text(districts, 0));
        assertEquals("洪山区", text(districts, 3));
        click(districts, 3);
        // The name reported is the key passed to the constructor, and the place part is empty.
        // Choosing a district also leaves the popup closed.
        assertEquals("RegionPickerTest:/湖北省/武汉市/洪山区", chosen.get(0));
        assertFalse(popup.isShowing());

        // The saved value is dash-separated fields with province, city and district in the middle.
        // A new picker on this key opens on 洛阳市, so its district list is already filled and row 1
        // is the first district after 全部.
        SetMgr.PutString("RegionPickerTest", " - -河南省 -洛阳市 -老城区 - ");
        PopupWindowArea again = new PopupWindowArea(activity, null, 0, null, "RegionPickerTest", false);
        ListView againDistricts = (ListView) again.getContentView().findViewById(R.id.list_view_third);
        assertEquals("西工区", text(againDistricts, 1));
    }
}
