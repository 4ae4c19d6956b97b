/*
 * Reads region lists from the app's resources through PoliticalMap and checks lookups by full and
 * shortened names. A county lookup needs both a province and a city. A city that does not belong
 * to the named province yields null rather than an empty list.
 */
package cn.valvovik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The region pickers read provinces, cities and counties from res/xml/citys.xml by position. */
@RunWith(RobolectricTestRunner.class)
public class PoliticalMapTest {

    @Test
    public void readsProvincesCitiesAndCountiesByPosition() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> provinces = PoliticalMap.getProvinceList(res);
        assertTrue(provinces.contains("安徽省"));
        assertTrue(provinces.contains("河南省"));

        List<String> cities = PoliticalMap.getCityList(res, "安徽省");
        assertEquals("合肥市", cities.get(0));
        // The city may be given without its trailing 市 and is still found. getProvinceName and
        // getCityName below likewise turn short names into full ones.
        assertTrue(PoliticalMap.getCountyList(res, "安徽省", "合肥").contains("蜀山区"));
        assertTrue(PoliticalMap.getCountyList(res, "山东省", "青岛市").contains("崂山区"));
        assertTrue(PoliticalMap.getCountyList(res, "河南省", "郑州市").contains("金水区"));

        assertEquals("山东省", PoliticalMap.getProvinceName(res, "山东"));
        assertEquals("青岛市", PoliticalMap.getCityName(res, "山东省", "青岛"));
        assertTrue(PoliticalMap.getCityAllList(res).contains("宣城市"));
    }

    @Test
    public void aCityOutsideTheProvinceHasNoCounties() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // 青岛市 is a city of 山东省, not of 河南省
        assertNull(PoliticalMap.getCountyList(res, "河南省", "青岛市"));
    }
}
