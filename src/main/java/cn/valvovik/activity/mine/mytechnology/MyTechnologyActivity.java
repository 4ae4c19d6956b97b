/*
 * Lists the user's own published supply and demand entries in one list and opens the detail screen
 * for a tapped row. loadData fires two independent requests, and each callback overwrites only its
 * own backing list before calling Show. Show rebuilds the adapter's list as all supply rows
 * followed by all demand rows, whatever order the answers arrive in. The type sent to the detail
 * screen is worked out later from which backing list holds the tapped model.
 */
package cn.valvovik.activity.mine.mytechnology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.technology.TechnologyViewActivity;
import cn.valvovik.activity.mine.myentrepreneurship.MyEntrepreneurshipActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.TechnologyModel;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布：我发布的技术供应（FetchTechnologyCG）和技术需求（FetchTechnologyXQ），点开看详情；标题栏“发布”去发布
 */
public class MyTechnologyActivity extends BaseActivity {

    /**
     * Latest supply answer; membership here is what marks a row as supply when it is clicked.
     */
    private List<TechnologyModel> m_listSupply = new ArrayList<>();
    private List<TechnologyModel> m_listDemand = new ArrayList<>();
    /**
     * The list the adapter was built over. ArrayAdapter keeps this exact reference, so it must be
     * refilled in place and never reassigned.
     */
    private List<TechnologyModel> m_list = new ArrayList<>();
    private ArrayAdapter<TechnologyModel> m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_technology;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的发布");
        setShowRight1(true);
        setTvRight1("发布");
        ListView listView = (ListView) findViewById(R.id.listview);
        m_adapter = new ArrayAdapter<TechnologyModel>(this, R.layout.list_item_technology, R.id.text_title, m_list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base call inflates or reuses the row and puts the item's toString in
                // text_title, which the next lines overwrite.
                View view = super.getView(position, convertView, parent);
                TechnologyModel model = getItem(position);
                ((TextView) view.findViewById(R.id.text_title)).setText(model.m_szTitle);
                ((TextView) view.findViewById(R.id.text_industry)).setText(model.m_szIndustry);
                ((TextView) view.findViewById(R.id.text_area)).setText(model.m_szType);
                return view;
            }
        };
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TechnologyModel model = m_list.get(position);
                Intent intent = new Intent(MyTechnologyActivity.this, TechnologyViewActivity.class);
                intent.putExtra("technologyid", model.m_szID);
                // contains compares with equals, so a model that equals any supply entry is sent
                // as supply and everything else as require.
                intent.putExtra("technologytype", m_listSupply.contains(model) ? "supply" : "require");
                jumpActivity(intent);
            }
        });
    }

    /** 发布与寻找专利、技术、服务，及其收藏：创业服务（MyEntrepreneurshipActivity） */
    @Override
    public void action_Right1(View view) {
        jumpActivity(new Intent(this, MyEntrepreneurshipActivity.class));
    }

    @Override
    protected void loadData() {
        // The two requests run independently and may answer in either order; Show can run safely
        // after each one.
        Fetch(true);
        Fetch(false);
    }

    private void Fetch(final boolean bSupply) {
        String szSsid = MyApplication.m_szSessionId;
        // One request per list with arguments 0 and 100, and no later pages are requested, so
        // nothing past that single answer is shown.
        UtilModel.FetchList(this, bSupply ? UtilHttpRequest.getITechnologyResource().FetchTechnologyCG(0, 100, szSsid, "")
                : UtilHttpRequest.getITechnologyResource().FetchTechnologyXQ(0, 100, szSsid, ""), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                (bSupply ? m_listSupply : m_listDemand).clear();
                (bSupply ? m_listSupply : m_listDemand).addAll(list);
                Show();
            }

            @Override
            public void onFailure(String error) {
                (bSupply ? m_listSupply : m_listDemand).clear();
                Show();
            }
        });
    }

    private void Show() {
        m_list.clear();
        m_list.addAll(m_listSupply);
        m_list.addAll(m_listDemand);
        m_adapter.notifyDataSetChanged();
        // Checked after every answer, so the view can go from empty to filled: supply returns 0
        // rows and the empty view shows, then demand returns 3 and the success view shows.
        if (m_list.isEmpty()) {
            updateEmptyView();
        } else {
            updateSuccessView();
        }
    }
}
