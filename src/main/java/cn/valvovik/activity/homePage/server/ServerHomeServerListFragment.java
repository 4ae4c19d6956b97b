package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valvovik.R;
import cn.valvovik.adapter.ServerListServerAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;

/**
 * 服务首页的服务一页：当前城市、当前分类的前几个服务产品，点开看服务
 */
public class ServerHomeServerListFragment extends BaseFragment {

    private ListView m_listview;
    private ArrayList<ServerListEntity> m_lists = new ArrayList<>();
    private ServerListServerAdapter m_adapter;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listview = getViewById(R.id.list_view);
        m_adapter = new ServerListServerAdapter(getActivity(), m_lists, R.layout.list_item_server_like, null);
        m_listview.setAdapter(m_adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ServerDetailActivity.class);
                intent.putExtra("item", m_lists.get(position));
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        FetchFwtservice();
    }

    /** The services of the city and kind the services screen has chosen ("全国": any city). */
    public void FetchFwtservice() {
        if (m_adapter == null) {
            // not shown yet: loadData fetches once the page is made
            return;
        }
        String szCity = "全国".equals(ServerActivity.m_City) ? "" : ServerActivity.m_City;
        UtilModel.FetchList((BaseActivity) getActivity(), UtilHttpRequest.getIServerResource().FetchFwtservice(0, 3, "",
                "", szCity, "", ServerActivity.m_kind1, "", "", "", ""), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList result) {
                m_lists.clear();
                if (!StringUtils.isEmpty(result)) {
                    m_lists.addAll(result);
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String strMsg) {
                m_lists.clear();
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (m_adapter != null) {
            m_adapter.unregistEventBus();
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_server_home_list;
    }
}
