/*
 * Base for the short lists on the services home page. A subclass supplies the adapter and the
 * screen a tapped row opens, and triggers loads by passing a prepared call to Fetch. initViews
 * builds the adapter from NewAdapter, so Fetch does nothing until then. Each reply replaces
 * m_lists wholesale and a failure empties it, so a failed reload doesn't leave rows from an
 * earlier city or kind.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.UtilModel;
import retrofit2.Call;

import java.util.ArrayList;

/**
 * 服务首页的一页：当前城市、当前分类的前几项（机构或服务产品），点开看详情
 */
public abstract class ServerHomeListFragment<T> extends BaseFragment {

    /**
     * The subclass adapter made by NewAdapter reads these rows; only Fetch fills them.
     */
    protected ArrayList<T> m_lists = new ArrayList<>();
    protected BaseAdapter m_adapter;

    /** The page's adapter over m_lists. */
    protected abstract BaseAdapter NewAdapter();

    /** The screen that a tapped row opens. */
    protected abstract Intent Open(T item);

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ListView listview = getViewById(R.id.list_view);
        m_adapter = NewAdapter();
        listview.setAdapter(m_adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpActivity(Open(m_lists.get(position)));
            }
        });
    }

    /** The city the services screen has chosen; "" for "全国" (any city). */
    protected static String City() {
        // For example, an m_City of "全国" gives "", which the fetch calls pass as the city; any
        // other value is passed unchanged.
        return "全国".equals(ServerActivity.m_City) ? "" : ServerActivity.m_City;
    }

    /** Shows the rows the call answers; a failure empties the page. */
    protected void Fetch(Call call) {
        if (m_adapter == null) {
            // not shown yet: loadData fetches once the page is made
            return;
        }
        UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList result) {
                m_lists.clear();
                // A null or empty reply leaves the page empty.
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
    public int getMainLayout() {
        return R.layout.fragment_server_home_list;
    }
}
