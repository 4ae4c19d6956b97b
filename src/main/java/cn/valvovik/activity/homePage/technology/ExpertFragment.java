/*
 * Lists experts of the type given in argument "type", filtered by a region (province, city,
 * district) and a field, each chosen from a drop-down popup. Each choice updates the filter fields
 * and its label, then calls loadData again. loadData sends all current filters, and the base
 * class's FillList puts the results into m_list and the adapter. Tapping an item opens
 * ExpertViewActivity with the expert's user id and expert id.
 */
package cn.valvovik.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.adapter.ZJKAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.ImsExpertInfo;
import cn.valvovik.popupwindow.PopupWindowArea;
import cn.valvovik.popupwindow.PopupWindowRegionExpert;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家智库列表（参数 "type" 为专家类型），按地区、领域筛选，点开进入 ExpertViewActivity
 */
public class ExpertFragment extends BaseFragment {

    private String m_szType;
    /**
     * Every filter starts as an empty string, meaning no filter; a "全部" choice is also stored as
     * empty.
     */
    private String m_szField = "";
    private String m_szProvince = "";
    private String m_szCity = "";
    private String m_szDistrict = "";
    private TextView m_textRegion;
    private TextView m_textField;
    private List<Object> m_list = new ArrayList<>();
    private ZJKAdapter m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_expert;
    }

    @Override
    protected void initVariables() {
        m_szType = getArguments() == null ? null : getArguments().getString("type");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textRegion = getViewById(R.id.text_region);
        m_textField = getViewById(R.id.text_field);
        ListView listView = getViewById(R.id.listview);
        m_adapter = new ZJKAdapter(getActivity(), m_list, R.layout.list_item_experts);
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires every item FillList puts into m_list to be an ImsExpertInfo.
                ImsExpertInfo info = (ImsExpertInfo) m_list.get(position);
                Intent intent = new Intent(getActivity(), ExpertViewActivity.class);
                intent.putExtra("userid", info.m_ulUserID);
                intent.putExtra("expertid", info.m_strExpertID);
                jumpActivity(intent);
            }
        });
        m_textRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupWindowArea(getActivity(), v, v.getWidth(), null, "expert", false) {
                    @Override
                    public void SelectType(String name, String id, String place, String province, String city, String district) {
                        dismiss();
                        // “全部”清空这一级和下面各级
                        m_szProvince = "全部".equals(province) ? "" : province;
                        // Each level depends on its parent: an empty province forces an empty
                        // city, and an empty city forces an empty district. For example, province
                        // "全部" with any city and district leaves all three empty.
                        m_szCity = m_szProvince.isEmpty() || "全部".equals(city) ? "" : city;
                        m_szDistrict = m_szCity.isEmpty() || "全部".equals(district) ? "" : district;
                        // The label shows the most specific level that is set: province P, city C
                        // and no district shows C, and nothing set shows "地区".
                        m_textRegion.setText(!m_szDistrict.isEmpty() ? m_szDistrict : !m_szCity.isEmpty() ? m_szCity : !m_szProvince.isEmpty() ? m_szProvince : "地区");
                        loadData();
                    }
                }.showAsDropDown(v);
            }
        });
        m_textField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupWindowRegionExpert(getActivity(), v, 1f, null, m_szField) {
                    @Override
                    public void SelectType(String id, String title, String contentTemp, String subId, String subContentTemp, String subTitle) {
                        // Only contentTemp is used as the field; "全部" is stored as empty and the
                        // label goes back to "领域".
                        m_szField = "全部".equals(contentTemp) ? "" : contentTemp;
                        m_textField.setText(m_szField.isEmpty() ? "领域" : m_szField);
                        loadData();
                    }
                }.showAsDropDown(v);
            }
        });
    }

    @Override
    protected void loadData() {
        // The host activity must be a BaseActivity for this cast. Every reload sends the current
        // field, type and region together, so the list reflects all the filters at once.
        UtilModel.FetchList((BaseActivity) getActivity(), UtilHttpRequest.getITechnologyResources().FetchExpert(0, 100, m_szField, "", "",
                m_szType, m_szProvince, m_szCity, m_szDistrict), FillList(m_list, m_adapter));
    }
}
