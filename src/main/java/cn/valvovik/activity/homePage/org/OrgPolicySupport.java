/*
 * Lets the user set up a decision-support concern. loadData fetches the system list and the
 * keyword groups, and choosing a system fetches that system's ranks. Tapping the keyword text
 * opens OrgKeywordListActivity, and its result replaces the chosen keywords. Saving sends the
 * keyword IDs, the application's province, the system ID and the rank to AddMyConcern; on an "ok"
 * reply the page reloads the saved concerns into the application, opens DecisionSupportActivity
 * and finishes. The choices live in m_szSystemId, m_szRank and m_listKeys, which the save handler
 * reads, and a system must be picked before there are ranks to pick from.
 */
package cn.valvovik.activity.homePage.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.MyConcernKeysModel;
import cn.valvovik.model.MyConcernModel;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 决策支持的关注设置（还没有关注时进入）：选系统、职级，选关键词（OrgKeywordListActivity），保存后进决策支持
 */
public class OrgPolicySupport extends BaseActivity {
    /**
     * Request code for the keyword picker; onActivityResult acts only on results that carry it.
     */
    static final int REQUEST_KEYWORD = 1;
    private MyApplication m_application;
    private ListView m_listSystem, m_listRank;
    private TextView m_textKeyword;
    /**
     * Parsed packets and their display names are kept as parallel lists: index i of m_systems and
     * m_systemNames describe the same row. The adapters show only the names, so the click handlers
     * map a position back to its packet to read its "id".
     */
    private List<CmdPacket> m_systems = new ArrayList<>();
    private List<CmdPacket> m_ranks = new ArrayList<>();
    private List<String> m_systemNames = new ArrayList<>();
    private List<String> m_rankNames = new ArrayList<>();
    private ArrayAdapter<String> m_adapterSystem, m_adapterRank;
    private ArrayList<MyConcernModel> m_listGroup = new ArrayList<>();   // 关键词分组
    private ArrayList<MyConcernModel> m_listKeys = new ArrayList<>();    // 选中的关键词
    /**
     * An empty string means nothing is chosen. action_Right1 refuses to save without a system, but
     * an empty rank is sent as is.
     */
    private String m_szSystemId = "", m_szRank = "";

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        // The adapters wrap the name lists themselves, so Fill must change those lists in place
        // and then notify, not replace them.
        m_adapterSystem = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, m_systemNames);
        m_adapterRank = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, m_rankNames);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("设置关注");
        setShowRight1(true);
        setTvRight1("保存");
        m_listSystem = getViewById(R.id.list_system);
        m_listRank = getViewById(R.id.list_rank);
        m_textKeyword = getViewById(R.id.text_keyword);
        m_listSystem.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_listRank.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_listSystem.setAdapter(m_adapterSystem);
        m_listRank.setAdapter(m_adapterRank);
        m_listSystem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new system invalidates the old rank: the rank value and the list choice are
                // cleared before the ranks for this system are requested, so a rank from another
                // system cannot be saved with it.
                m_szSystemId = m_systems.get(position).GetAttrib("id");
                m_szRank = "";
                m_listRank.clearChoices();
                m_adapterRank.notifyDataSetChanged();
                FetchRank();
            }
        });
        m_listRank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                m_szRank = m_ranks.get(position).GetAttrib("id");
            }
        });
        m_textKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the IDs of every fetched keyword group with commas, so groups 3 and 7 give
                // "3,7". If the group fetch has not succeeded, the string is empty. The current
                // selection and the groups are passed along so the picker can start from them.
                StringBuilder ids = new StringBuilder();
                for (MyConcernModel group : m_listGroup) {
                    if (ids.length() > 0)
                        ids.append(",");
                    ids.append(group.getM_szID());
                }
                Intent intent = new Intent(OrgPolicySupport.this, OrgKeywordListActivity.class);
                intent.putParcelableArrayListExtra("list", m_listKeys);
                intent.putParcelableArrayListExtra("idlist", m_listGroup);
                intent.putExtra("ids", ids.toString());
                jumpActivity(intent, REQUEST_KEYWORD);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_KEYWORD && resultCode == RESULT_OK && data != null) {
            // The picker returns the chosen keywords under the "ids" key. A missing list becomes
            // empty, so the label falls back to the prompt text.
            ArrayList<MyConcernModel> list = data.getParcelableArrayListExtra("ids");
            m_listKeys = list == null ? new ArrayList<MyConcernModel>() : list;
            ShowKeys();
        }
    }

    /**
     * Joins the keyword names with the Chinese enumeration comma, so keywords A and B show as
     * "A、B"; with no keywords the prompt text comes back.
     */
    private void ShowKeys() {
        StringBuilder names = new StringBuilder();
        for (MyConcernModel key : m_listKeys) {
            if (names.length() > 0)
                names.append("、");
            names.append(key.getM_szName());
        }
        m_textKeyword.setText(names.length() == 0 ? "选择关键词" : names.toString());
    }

    @Override
    public void action_Right1(View view) {
        // Only a system and at least one keyword are required; the rank may stay empty.
        if (m_szSystemId.length() == 0) {
            toast("请选择系统");
            return;
        }
        if (m_listKeys.size() == 0) {
            toast("请选择关键词");
            return;
        }
        // Keyword IDs are comma-joined the same way as the group IDs, for example "12,15".
        StringBuilder keys = new StringBuilder();
        for (MyConcernModel key : m_listKeys) {
            if (keys.length() > 0)
                keys.append(",");
            keys.append(key.getM_szID());
        }
        // Only a "ret" of "ok" counts as saved. Any other reply, or a request failure, leaves the
        // user on this page with a toast.
        UtilModel.FetchMap(this, UtilHttpRequest.getIOrgResource().AddMyConcern(MyApplication.m_szSessionId, keys.toString(),
                m_application.m_szGovProvince, m_szSystemId, m_szRank, ""), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if ("ok".equals(map.get("ret"))) {
                    OpenDecisionSupport();
                } else {
                    toast("保存失败");
                }
            }

            @Override
            public void onFailure(String error) {
                toast("保存失败");
            }
        });
    }

    /**
     * 取回保存的关注，进决策支持
     */
    private void OpenDecisionSupport() {
        // The saved concerns are fetched again rather than built locally, and the result replaces
        // m_myConcernKeysModel before DecisionSupportActivity opens. This page then finishes, so
        // going back does not return to setup. A failed fetch shows the save-failure toast even
        // though AddMyConcern already returned ok.
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchMyConcern(MyApplication.m_szSessionId), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_application.m_myConcernKeysModel = new MyConcernKeysModel(list);
                jumpActivity(new Intent(OrgPolicySupport.this, DecisionSupportActivity.class));
                finish();
            }

            @Override
            public void onFailure(String error) {
                toast("保存失败");
            }
        });
    }

    @Override
    protected void loadData() {
        // The two requests run independently. Only the system request drives the success or error
        // view; a failed group request is ignored and leaves m_listGroup as it was.
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchConcernSystem(m_application.m_szGovProvince), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                Fill(list, m_systems, m_systemNames, m_adapterSystem);
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                updateErrorView();
            }
        });
        // 关键词分组
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchConcernKeyword(""), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_listGroup.clear();
                m_listGroup.addAll(MyConcernModel.parse(list));
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void FetchRank() {
        // On failure the rank list is emptied, so ranks from a previous system are not shown under
        // the new one.
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchConcernRank(m_szSystemId), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                Fill(list, m_ranks, m_rankNames, m_adapterRank);
            }

            @Override
            public void onFailure(String error) {
                m_ranks.clear();
                m_rankNames.clear();
                m_adapterRank.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds packets and names from a list of raw strings. Each item is cast to String and
     * loaded into a new CmdPacket, whose "name" attribute becomes the label. Both lists are
     * cleared first, so a refill replaces rather than appends, and an empty list leaves an empty
     * choice list.
     */
    private static void Fill(ArrayList list, List<CmdPacket> packets, List<String> names, ArrayAdapter<String> adapter) {
        packets.clear();
        names.clear();
        for (Object item : list) {
            CmdPacket packet = new CmdPacket();
            packet.SetString((String) item);
            packets.add(packet);
            names.add(packet.GetAttrib("name"));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_org_policy_support;
    }
}
