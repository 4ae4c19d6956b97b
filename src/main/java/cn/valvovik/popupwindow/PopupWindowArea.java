/*
 * Builds a full-width, focusable popup with three linked columns, province, city and district,
 * from a JSON array kept in assets. A click in one column fills the next through showCities and
 * showDistricts. These keep the chosen province and city in fields that the later clicks read. A
 * click on a leaf or on 全部 ends in SelectType, which hands the choice to the caller. The
 * constructor creates the adapters before showSaved runs, because restoring the saved choice goes
 * through the same show methods.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeListAdapter;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地域三级菜单：省、市、区（县），数据取自 assets/tlg_region.txt。
 * showPlace 时省一栏在“全部”后加“国务院”（中央）。选中结果经 SelectType(key, id, place, province, city, district)
 * 交给调用方；上次的选择按 key 从 SetMgr 读出（" -体系 -省 -市 -区 -地方 "）并高亮。
 */
public class PopupWindowArea extends PopupWindow {
    /**
     * This label is both the first row of each column and the value passed to SelectType to mean
     * no narrower choice.
     */
    private static final String ALL = "全部";
    private static final String PLACE = "国务院";

    private Activity m_Context;
    private View m_View;
    private String m_szKey;
    private JSONArray m_arrRegion;

    private List<String> m_listProvince = new ArrayList<String>();
    private List<String> m_listCity = new ArrayList<String>();
    private List<String> m_listDistrict = new ArrayList<String>();
    private PopupwindowTypeListAdapter m_adapterProvince;
    private PopupwindowTypeListAdapter m_adapterCity;
    private PopupwindowTypeListAdapter m_adapterDistrict;
    /**
     * Hold the last opened province and city. A city click reads m_szProvince, and a district
     * click reads both.
     */
    private String m_szProvince = "";
    private String m_szCity = "";

    public PopupWindowArea(Activity context, View parent, int width, AdapterView.OnItemClickListener l,
                           String key, boolean showPlace) {
        super(context);
        m_Context = context;
        m_szKey = key;
        m_View = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_area, null);
        // A missing or unreadable region file leaves an empty array. The province column then
        // shows only 全部, plus 国务院 when showPlace is set.
        try {
            m_arrRegion = new JSONArray(getString(context));
        } catch (Exception e) {
            m_arrRegion = new JSONArray();
        }

        // The fixed rows come first, so region i sits at index i+1, or i+2 with showPlace. Clicks
        // and showSaved look names up rather than counting on these offsets.
        m_listProvince.add(ALL);
        if (showPlace) {
            m_listProvince.add(PLACE);
        }
        for (int i = 0; i < m_arrRegion.length(); i++) {
            m_listProvince.add(m_arrRegion.optJSONObject(i).optString("title"));
        }

        ListView listProvince = (ListView) m_View.findViewById(R.id.list_view);
        ListView listCity = (ListView) m_View.findViewById(R.id.list_view_sub);
        ListView listDistrict = (ListView) m_View.findViewById(R.id.list_view_third);
        m_adapterProvince = new PopupwindowTypeListAdapter(context, m_listProvince, R.layout.list_item_popupwind_palace);
        m_adapterCity = new PopupwindowTypeListAdapter(context, m_listCity, R.layout.list_item_popupwind_palace);
        m_adapterDistrict = new PopupwindowTypeListAdapter(context, m_listDistrict, R.layout.list_item_popupwind_palace);
        listProvince.setAdapter(m_adapterProvince);
        listCity.setAdapter(m_adapterCity);
        listDistrict.setAdapter(m_adapterDistrict);

        listProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int position, long id) {
                // 全部 reports ALL as the province with the rest empty, and 国务院 reports itself as
                // the place. Any other name opens its cities and reports nothing yet.
                String szName = m_listProvince.get(position);
                if (ALL.equals(szName)) {
                    SelectType(m_szKey, "", "", ALL, "", "");
                } else if (PLACE.equals(szName)) {
                    SelectType(m_szKey, "", PLACE, "", "", "");
                } else {
                    showCities(szName);
                }
            }
        });
        listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int position, long id) {
                String szName = m_listCity.get(position);
                // City 全部 reports the open province with ALL as the city. A real city opens its
                // districts instead.
                if (ALL.equals(szName)) {
                    SelectType(m_szKey, "", "", m_szProvince, ALL, "");
                } else {
                    showDistricts(szName);
                }
            }
        });
        listDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int position, long id) {
                // Every district click reports, its 全部 row included, which arrives as the district
                // ALL.
                SelectType(m_szKey, "", "", m_szProvince, m_szCity, m_listDistrict.get(position));
            }
        });

        // showSaved uses the lists and adapters filled above, so it has to run after them.
        showSaved();
        setContentView(m_View);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xfff5f5f5));
    }

    /**
     * 选中一个省：高亮它，市一栏列出“全部”和它的市
     */
    private void showCities(String szProvince) {
        m_szProvince = szProvince;
        m_adapterProvince.setSelectItem(m_listProvince.indexOf(szProvince));
        m_adapterProvince.notifyDataSetChanged();
        // Clearing the districts keeps a column left from the previous province from reporting
        // under the new one. A province missing from the data leaves the city column empty,
        // without even 全部.
        m_listCity.clear();
        m_listDistrict.clear();
        JSONObject region = findProvince(szProvince);
        if (region != null) {
            m_listCity.add(ALL);
            JSONArray arrCity = region.optJSONArray("child");
            for (int i = 0; arrCity != null && i < arrCity.length(); i++) {
                m_listCity.add(arrCity.optString(i));
            }
        }
        // A value of -1 drops the city highlight left over from an earlier province.
        m_adapterCity.setSelectItem(-1);
        m_adapterCity.notifyDataSetChanged();
        m_adapterDistrict.notifyDataSetChanged();
    }

    /**
     * 选中一个市：高亮它，区一栏列出“全部”和它的区（县）
     */
    private void showDistricts(String szCity) {
        m_szCity = szCity;
        m_adapterCity.setSelectItem(m_listCity.indexOf(szCity));
        m_adapterCity.notifyDataSetChanged();
        m_listDistrict.clear();
        // Districts live under the province's "district" object, keyed by city name. 全部 is added
        // even when that city has no entry, so every opened city offers at least one row.
        JSONObject region = findProvince(m_szProvince);
        JSONObject district = region == null ? null : region.optJSONObject("district");
        JSONArray arrDistrict = district == null ? null : district.optJSONArray(szCity);
        m_listDistrict.add(ALL);
        for (int i = 0; arrDistrict != null && i < arrDistrict.length(); i++) {
            m_listDistrict.add(arrDistrict.optString(i));
        }
        m_adapterDistrict.setSelectItem(-1);
        m_adapterDistrict.notifyDataSetChanged();
    }

    /**
     * Returns the first region whose title matches, or null when none does; both show methods
     * check for null.
     */
    private JSONObject findProvince(String szProvince) {
        for (int i = 0; i < m_arrRegion.length(); i++) {
            if (szProvince.equals(m_arrRegion.optJSONObject(i).optString("title"))) {
                return m_arrRegion.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * 按 key 读出上次的选择（" -体系 -省 -市 -区 -地方 "）并高亮；没有时高亮“全部”
     */
    private void showSaved() {
        // Splitting the saved form " -S -P -C -D -L " on "-" gives, after trim, arr[2]="P",
        // arr[3]="C", arr[4]="D" and arr[5]="L". An empty or shorter setting leaves the later
        // parts empty. A saved place wins over a province, and each part is used only while it is
        // still a listed row.
        String[] arr = SetMgr.GetString(m_szKey, "").split("-");
        String szProvince = arr.length > 2 ? arr[2].trim() : "";
        String szCity = arr.length > 3 ? arr[3].trim() : "";
        String szDistrict = arr.length > 4 ? arr[4].trim() : "";
        String szPlace = arr.length > 5 ? arr[5].trim() : "";
        if (!StringUtils.isEmpty(szPlace) && m_listProvince.contains(szPlace)) {
            m_adapterProvince.setSelectItem(m_listProvince.indexOf(szPlace));
        } else if (!StringUtils.isEmpty(szProvince) && m_listProvince.contains(szProvince)) {
            showCities(szProvince);
            if (!StringUtils.isEmpty(szCity) && m_listCity.contains(szCity)) {
                showDistricts(szCity);
                // If the saved district is no longer listed, indexOf gives -1, which is passed to
                // the adapter as it is.
                m_adapterDistrict.setSelectItem(m_listDistrict.indexOf(szDistrict));
            }
        } else {
            m_adapterProvince.setSelectItem(0);
        }
        // Needed for the place and default branches, which change the province highlight without
        // calling showCities.
        m_adapterProvince.notifyDataSetChanged();
    }

    /**
     * 读取 assets 下的地区文件；读不到时为 "[]"
     */
    private String getString(Context context) {
        // Decodes the asset as UTF-8. Any exception yields "[]", so the constructor's JSON parse
        // still has a valid array to read.
        try {
            InputStream stream = context.getAssets().open("tlg_region.txt");
            byte[] bs = new byte[stream.available()];
            stream.read(bs);
            stream.close();
            return new String(bs, "UTF-8");
        } catch (Exception e) {
            return "[]";
        }
    }

    /**
     * 选定后关闭；调用方重写以接收 key、id、地方、省、市、区（县）
     */
    public void SelectType(String name, String id, String place, String province, String city, String district) {
        // Every call here passes m_szKey as name and an empty id. This base version only
        // dismisses, so an override that skips super leaves the popup open.
        dismiss();
    }
}
