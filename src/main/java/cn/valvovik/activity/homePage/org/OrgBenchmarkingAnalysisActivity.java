/*
 * Compares indicator values across targets: the user picks an indicator category and optionally a
 * target, and the list shows each returned value. loadData fetches the categories and selects the
 * first one. SelectCategory resets the target, fetches that category's targets for the second
 * popup, and fetches values for all targets. Picking a target only fetches the values again. Both
 * pickers are PopupWindowBenchmarkingType instances given the current name and the current list.
 */
package cn.valvovik.activity.homePage.org;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.BenchmarkingTypeModel;
import cn.valvovik.popupwindow.PopupWindowBenchmarkingType;
import cn.valvovik.utils.JsonUtil;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 对标分析：选指标类别和对标对象（地区、区县），列出各对象的指标值
 */
public class OrgBenchmarkingAnalysisActivity extends BaseActivity {
    private MyApplication m_application;
    private TextView m_textCategory, m_textArea;
    private ListView m_listView;
    private List<BenchmarkingTypeModel> m_listCategory = new ArrayList<>();
    private List<BenchmarkingTypeModel> m_listArea = new ArrayList<>();
    private List<String> m_listValue = new ArrayList<>();
    private ArrayAdapter<String> m_adapter;
    /**
     * An empty id means nothing has been chosen yet; an empty area id asks FetchMarkValue for all
     * targets of the category.
     */
    private String m_szCategoryId = "", m_szCategory = "", m_szAreaId = "", m_szArea = "";

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, m_listValue);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("对标分析");
        m_textCategory = getViewById(R.id.text_category);
        m_textArea = getViewById(R.id.text_area);
        m_listView = getViewById(R.id.list_value);
        m_listView.setAdapter(m_adapter);
        m_textCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives m_listCategory itself, so it shows whatever the list holds
                // when it is opened.
                new PopupWindowBenchmarkingType(OrgBenchmarkingAnalysisActivity.this, v, 1f, m_szCategory, m_listCategory) {
                    @Override
                    public void SelectType(String name, String id, long isDistrict) {
                        // The isDistrict value from the popup is not used for either picker.
                        SelectCategory(name, id);
                    }
                }.showAsDropDown(v);
            }
        });
        m_textArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupWindowBenchmarkingType(OrgBenchmarkingAnalysisActivity.this, v, 1f, m_szArea, m_listArea) {
                    @Override
                    public void SelectType(String name, String id, long isDistrict) {
                        // Changing the target keeps the category and only refetches the values.
                        m_szAreaId = id;
                        m_szArea = name;
                        m_textArea.setText(name);
                        FetchValue();
                    }
                }.showAsDropDown(v);
            }
        });
    }

    /**
     * Turns the raw response list into typed models by writing it to JSON and reading it back with
     * the list type.
     */
    static List<BenchmarkingTypeModel> Parse(ArrayList list) {
        return JsonUtil.convertJsonToList(JsonUtil.getJson(list), new TypeToken<List<BenchmarkingTypeModel>>() {
        }.getType());
    }

    @Override
    protected void loadData() {
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchCategory(), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_listCategory.clear();
                m_listCategory.addAll(Parse(list));
                updateSuccessView();
                // The success view is shown before the auto-select. An empty category list leaves
                // the page with nothing chosen and no values.
                if (m_listCategory.size() > 0)
                    SelectCategory(m_listCategory.get(0).getM_szName(), m_listCategory.get(0).getM_szID());
            }

            @Override
            public void onFailure(String error) {
                updateErrorView();
            }
        });
    }

    /**
     * 换类别：取它的对标对象，先看全部对象的指标值
     */
    private void SelectCategory(String name, String id) {
        m_szCategoryId = id;
        m_szCategory = name;
        // The old target belongs to the previous category, so it is cleared and the picker shows
        // its placeholder text again.
        m_szAreaId = "";
        m_szArea = "";
        m_textCategory.setText(name);
        m_textArea.setText("对标对象");
        // FetchInfo and FetchValue run side by side. m_listArea is replaced only when FetchInfo
        // answers, and a failure leaves it empty.
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchInfo(id), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_listArea.clear();
                m_listArea.addAll(Parse(list));
            }

            @Override
            public void onFailure(String error) {
                m_listArea.clear();
            }
        });
        FetchValue();
    }

    private void FetchValue() {
        // Sends the chosen category and target with a fixed empty string and 0, plus the
        // government user's province and city from the application.
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchMarkValue(m_szCategoryId, m_szAreaId, "", 0,
                m_application.m_szGovProvince, m_application.m_szGovCity), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_listValue.clear();
                for (Object item : list) {
                    CmdPacket packet = new CmdPacket();
                    packet.SetString((String) item);
                    // Each row is the name, two spaces, the value, then the year followed by the
                    // year character inside full-width parentheses.
                    m_listValue.add(packet.GetAttrib("name") + "  " + packet.GetAttrib("value") + "（" + packet.GetAttrib("year") + "年）");
                }
                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                // A failure empties the list, so values from an earlier choice are not left on
                // screen.
                m_listValue.clear();
                m_adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_org_benchmarking;
    }
}
