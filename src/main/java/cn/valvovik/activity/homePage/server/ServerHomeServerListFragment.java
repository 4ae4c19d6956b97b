/*
 * Fills the home page's service list with up to 3 service products from the chosen city and
 * ServerActivity.m_kind1; each row opens ServerDetailActivity with the whole entity as "item".
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.valvovik.R;
import cn.valvovik.adapter.ServerListServerAdapter;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.ServerListEntity;

/**
 * 服务首页的服务一页：当前城市、当前分类的前几个服务产品，点开看服务
 */
public class ServerHomeServerListFragment extends ServerHomeListFragment<ServerListEntity> {

    @Override
    protected BaseAdapter NewAdapter() {
        return new ServerListServerAdapter(getActivity(), m_lists, R.layout.list_item_server_like, null);
    }

    @Override
    protected Intent Open(ServerListEntity item) {
        Intent intent = new Intent(getActivity(), ServerDetailActivity.class);
        intent.putExtra("item", item);
        return intent;
    }

    @Override
    protected void loadData() {
        FetchFwtservice();
    }

    /** The services of the city and kind the services screen has chosen. */
    public void FetchFwtservice() {
        // Offset 0, count 3, with the city from City(). It is public so it can be rerun when the
        // city or kind changes.
        Fetch(UtilHttpRequest.getIServerResource().FetchFwtservice(0, 3, "", "", City(), "", ServerActivity.m_kind1, "", "", "", ""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null until initViews builds it, so there is nothing to unregister before
        // then.
        if (m_adapter != null) {
            ((ServerListServerAdapter) m_adapter).unregistEventBus();
        }
    }
}
