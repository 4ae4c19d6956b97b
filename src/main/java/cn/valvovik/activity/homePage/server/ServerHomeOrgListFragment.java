/*
 * Fills the home page's agency list with up to 3 agencies from the chosen city and
 * ServerActivity.m_kind1; each row opens ServerOrgActivity with its id and name.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.valvovik.R;
import cn.valvovik.adapter.ServerListServerOrgAdapter;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.model.ServerOrgEntity;

/**
 * 服务首页的机构一页：当前城市、当前分类的前几个服务机构，点开看机构
 */
public class ServerHomeOrgListFragment extends ServerHomeListFragment<ServerOrgEntity> {

    @Override
    protected BaseAdapter NewAdapter() {
        return new ServerListServerOrgAdapter(getActivity(), m_lists, R.layout.list_item_server_org, false, null);
    }

    @Override
    protected Intent Open(ServerOrgEntity item) {
        Intent intent = new Intent(getActivity(), ServerOrgActivity.class);
        intent.putExtra("uid", item.base_Id);
        intent.putExtra("orgname", item.base_Name);
        return intent;
    }

    @Override
    protected void loadData() {
        FetchFwtagency();
    }

    /** The agencies of the city and kind the services screen has chosen. */
    public void FetchFwtagency() {
        // Offset 0, count 3. It is public so it can be rerun after the city or kind changes;
        // before the view exists, Fetch skips it.
        Fetch(UtilHttpRequest.getIServerResource().FetchFwtagency(0, 3, "", "", City(), "", ServerActivity.m_kind1, ""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after initViews, so a fragment destroyed before then has nothing
        // to unregister.
        if (m_adapter != null) {
            ((ServerListServerOrgAdapter) m_adapter).unregisterEventBus();
        }
    }
}
