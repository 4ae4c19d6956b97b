/*
 * Shows the titles of the projects the user follows, loaded with the session id on first display
 * and on pull-down. FetchProjectAlert turns the response into CmdPacket objects and keeps only
 * each one's "title" attribute in m_lists, the list the ArrayAdapter was built on. The packets
 * themselves are not stored and no click listener is set, so rows only display text. Both
 * callbacks finish in onComplete, which redraws, shows the empty label when there are no titles
 * and releases the refresh header.
 */
package cn.valvovik.activity.mine.subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.base.BaseFragment;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.cmdpacket.CmdPacketToModel;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * “项目关注”页：我关注的项目（标题）
 */
public class SubscribeProjectFragment extends BaseFragment {
    /**
     * Backing list of the adapter, changed in place; assigning a new list here would detach it
     * from the adapter.
     */
    private List<String> m_lists = new ArrayList<>();
    private ArrayAdapter<String> m_adapter;
    private PullRefreshListView m_listView;
    private TextView m_textEmpty;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_policy_news_list;
    }

    @Override
    protected void initVariables() {
        m_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, m_lists);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textEmpty = getViewById(R.id.text_empty);
        m_listView = getViewById(R.id.list_view);
        m_listView.setPullLoadEnabled(false);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                FetchProjectAlert();
            }

            @Override
            public void onLoad() {
            }
        });
    }

    @Override
    protected void loadData() {
        FetchProjectAlert();
    }

    private void FetchProjectAlert() {
        UtilModel.FetchList((BaseActivity) getActivity(), UtilHttpRequest.getINewsResources().FetchProjectAlert(MyApplication.m_szSessionId), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_lists.clear();
                // One row per packet, in the order the conversion returns them.
                for (CmdPacket packet : CmdPacketToModel.onFetchCmdPacket(list))
                    m_lists.add(packet.GetAttrib("title"));
                onComplete();
            }

            @Override
            public void onFailure(String error) {
                // A failed request clears the titles, so the empty label replaces the previous
                // list.
                m_lists.clear();
                onComplete();
            }
        });
    }

    /**
     * Used by both outcomes, so the pull-refresh header is ended whatever the response.
     */
    private void onComplete() {
        m_adapter.notifyDataSetChanged();
        m_textEmpty.setVisibility(m_lists.isEmpty() ? View.VISIBLE : View.GONE);
        m_listView.onRefreshComplete();
        updateSuccessView();
    }
}
