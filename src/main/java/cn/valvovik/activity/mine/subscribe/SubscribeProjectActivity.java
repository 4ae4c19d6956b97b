/*
 * Shows recommended projects as a plain title list and subscribes the user to one when it is
 * tapped. loadData fetches the recommendations, converts them to CmdPacket objects and fills two
 * parallel lists: m_projects holds the packets and m_titles holds their "title" attributes for the
 * ArrayAdapter. A tap uses the same position to pick the packet and sends its title and policy id,
 * with the session id, through AddPolicyAlert. The reply's "ret" value chooses one of three
 * toasts.
 */
package cn.valvovik.activity.mine.subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.cmdpacket.CmdPacketToModel;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加项目关注：推荐的项目，点击一项即关注
 */
public class SubscribeProjectActivity extends BaseActivity {
    /**
     * Kept index-aligned with m_titles, so entry i of each describes the same row; this is what
     * lets the click handler map a row position back to its packet.
     */
    private List<CmdPacket> m_projects = new ArrayList<>();
    private List<String> m_titles = new ArrayList<>();
    private ArrayAdapter<String> m_adapter;
    private PullRefreshListView m_listView;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_policy_news_list;
    }

    @Override
    protected void initVariables() {
        m_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, m_titles);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("项目关注");
        m_listView = getViewById(R.id.list_view);
        // Both pull gestures are off, so the list is loaded once when the screen opens and the
        // user cannot refresh it.
        m_listView.setPullRefreshEnable(false);
        m_listView.setPullLoadEnabled(false);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddPolicyAlert(m_projects.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        UtilModel.FetchList(this, UtilHttpRequest.getINewsResources().FetchProjectAlertRecommend(), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                // Both lists are cleared before refilling so their indices stay aligned if a load
                // runs again.
                m_projects.clear();
                m_titles.clear();
                m_projects.addAll(CmdPacketToModel.onFetchCmdPacket(list));
                for (CmdPacket packet : m_projects)
                    m_titles.add(packet.GetAttrib("title"));
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                // A failed load still leaves the loading state and shows whatever list was there,
                // which is empty on the first load.
                updateSuccessView();
            }
        });
    }

    private void AddPolicyAlert(CmdPacket project) {
        UtilModel.FetchMap(this, UtilHttpRequest.getINewsResources().AddPolicyAlert(MyApplication.m_szSessionId,
                project.GetAttrib("title"), project.GetAttrib("policyid")), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // "ok" means a new subscription and "exist" means the project was already
                // followed. Any other value, including a missing "ret" (Map.get gives null, and
                // "ok".equals(null) is false), falls to the failure toast.
                if ("ok".equals(map.get("ret"))) {
                    toast("关注成功");
                } else if ("exist".equals(map.get("ret"))) {
                    toast("已经关注了该项目");
                } else {
                    toast("关注失败");
                }
            }

            @Override
            public void onFailure(String error) {
                toast("关注失败");
            }
        });
    }
}
