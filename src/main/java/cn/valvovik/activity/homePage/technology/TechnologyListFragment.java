/*
 * Shared base for the technology supply and requirement lists. A subclass provides the request
 * through FetchList and the detail-screen type through Kind. loadData sends the request with the
 * "type" argument and the session id, replaces m_list, and shows the success, empty or error view.
 * Items open TechnologyViewActivity for a result; when it returns, onActivityResult updates the
 * matching items' favourite flag in m_list.
 */
package cn.valvovik.activity.homePage.technology;

import android.app.Activity;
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
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ImsTechnologyInfo;
import cn.valvovik.utils.Cmd;
import cn.valvovik.viewModel.UtilModel;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术供应或需求的列表（参数 "type" 为技术类型筛选），点开进入 TechnologyViewActivity。子类给出类别和列表请求。
 */
public abstract class TechnologyListFragment extends BaseFragment {

    /** 详情页的 technologytype：supply 或 require */
    protected abstract String Kind();

    /**
     * Builds the list request from the type filter and the session id; loadData calls it on every
     * load.
     */
    protected abstract Call<List<ImsTechnologyInfo>> FetchList(String szType, String szSsid);

    private String m_szType;
    private List<ImsTechnologyInfo> m_list = new ArrayList<>();
    private ArrayAdapter<ImsTechnologyInfo> m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_technology_list;
    }

    @Override
    protected void initVariables() {
        m_szType = getArguments() == null ? null : getArguments().getString("type");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ListView listView = getViewById(R.id.listview);
        // super.getView first fills text_title from the item's toString; the override then
        // overwrites it with the title and fills industry and area.
        m_adapter = new ArrayAdapter<ImsTechnologyInfo>(getActivity(), R.layout.list_item_technology, R.id.text_title, m_list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ImsTechnologyInfo info = getItem(position);
                ((TextView) view.findViewById(R.id.text_title)).setText(info.m_szTitle);
                ((TextView) view.findViewById(R.id.text_industry)).setText(info.m_szIndustry);
                ((TextView) view.findViewById(R.id.text_area)).setText((info.m_szProvince == null ? "" : info.m_szProvince) + (info.m_szCity == null ? "" : info.m_szCity));
                return view;
            }
        };
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImsTechnologyInfo info = m_list.get(position);
                Intent intent = new Intent(getActivity(), TechnologyViewActivity.class);
                intent.putExtra("technologyid", info.m_szTechnologyID);
                intent.putExtra("technologytype", Kind());
                intent.putExtra("isCollection", info.m_ulIsCollection);
                // onActivityResult does not check request code 0; only the result code and the
                // data matter.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void loadData() {
        MyApplication application = (MyApplication) getActivity().getApplication();
        UtilModel.FetchList((BaseActivity) getActivity(), FetchList(m_szType, application.m_szSessionId), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_list.clear();
                m_list.addAll(list);
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                // Cmd.HttpResultEmpty separates an empty result, shown as the empty view, from
                // other failures, shown as the error view.
                if (Cmd.HttpResultEmpty.equals(error)) {
                    updateEmptyView();
                } else {
                    updateErrorView();
                }
            }
        });
    }

    /**
     * 详情里改了收藏时，列表里的这一项跟着改
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data is used. TechnologyViewActivity sets exactly that in
        // onBtnCancel, with "TechnologyID" and "isCollection".
        if (resultCode == Activity.RESULT_OK && data != null) {
            String szID = data.getStringExtra("TechnologyID");
            for (ImsTechnologyInfo info : m_list) {
                if (info.m_szTechnologyID.equals(szID)) {
                    // Every item whose id matches is updated, and the boolean extra is stored as 1
                    // or 0; the detail screen counts only 1 as collected.
                    info.m_ulIsCollection = data.getBooleanExtra("isCollection", false) ? 1 : 0;
                }
            }
        }
    }
}
