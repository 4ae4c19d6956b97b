/*
 * Lists policy and project items that match the user's saved concerns, with a type filter row and
 * a keyword search. The header text and the province sent with each request both come from the
 * application's concern model. initVariables puts an empty model in place when it is null, so
 * later reads never meet null. A type tap or the search button calls FetchDecision, which sends
 * the current type and the trimmed keyword. Each returned string is parsed into a CmdPacket, and
 * DecisionAdapter renders it as two lines.
 */
package cn.valvovik.activity.homePage.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.MyConcernKeysModel;
import cn.valvovik.model.MyConcernModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 决策支持：按我的关注（MyApplication.m_myConcernKeysModel，进入前已取）列出相关的政策和项目，可按类型、关键字筛选；
 * 标题栏“设置关注”改关注（OrgPolicySupport）
 */
public class DecisionSupportActivity extends BaseActivity {
    /**
     * Index 0 means no filter and is sent as an empty type; the other entries are sent as they
     * are.
     */
    static final String[] TYPES = {"全部", "政策", "项目"};
    private MyApplication m_application;
    private TextView m_textConcern;
    /**
     * Parallel to TYPES: entry i is the tab for TYPES[i].
     */
    private TextView[] m_textTypes = new TextView[TYPES.length];
    private EditText m_editSearch;
    private ListView m_listView;
    private List<CmdPacket> m_list = new ArrayList<>();
    private DecisionAdapter m_adapter;
    /**
     * An empty string means all types; otherwise it holds one of the non-first TYPES entries.
     */
    private String m_szType = "";

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        if (m_application.m_myConcernKeysModel == null) {
            m_application.m_myConcernKeysModel = new MyConcernKeysModel();
        }
        m_adapter = new DecisionAdapter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("决策支持");
        setShowRight1(true);
        setTvRight1("设置关注");
        m_textConcern = getViewById(R.id.text_concern);
        m_editSearch = getViewById(R.id.edit_search);
        m_listView = getViewById(R.id.list_decision);
        m_listView.setAdapter(m_adapter);
        // These ids must stay in the same order as TYPES, because index i pairs a view with a
        // label and a type.
        int[] ids = {R.id.text_type_all, R.id.text_type_policy, R.id.text_type_project};
        for (int i = 0; i < TYPES.length; i++) {
            // A final copy of the loop index, captured by the click listener.
            final int nType = i;
            m_textTypes[i] = getViewById(ids[i]);
            m_textTypes[i].setText(TYPES[i]);
            m_textTypes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, tapping index 1 stores its label as the type, while tapping
                    // index 0 stores "".
                    m_szType = nType == 0 ? "" : TYPES[nType];
                    ShowType();
                    FetchDecision();
                }
            });
        }
        getViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchDecision();
            }
        });
        // Sets the tab highlight and the concern header before any data arrives.
        ShowType();
        ShowConcern();
    }

    private void ShowType() {
        for (int i = 0; i < TYPES.length; i++) {
            // With m_szType "" only index 0 is selected. With the project label only index 2 is
            // selected, since index 0 also needs an empty type.
            m_textTypes[i].setSelected(TYPES[i].equals(m_szType) || (i == 0 && m_szType.length() == 0));
        }
    }

    private void ShowConcern() {
        MyConcernKeysModel concern = m_application.m_myConcernKeysModel;
        StringBuilder keys = new StringBuilder();
        // Joins the concern names with the enumeration comma, so keys A and B become "A、B". No
        // keys leaves nothing after the label.
        for (MyConcernModel key : concern.m_listKeys) {
            if (keys.length() > 0)
                keys.append("、");
            keys.append(key.getM_szName());
        }
        m_textConcern.setText(concern.m_szProvince + " " + concern.m_szDepartment + "\n关注：" + keys);
    }

    @Override
    public void action_Right1(View view) {
        jumpActivity(new Intent(this, OrgPolicySupport.class));
        // Finishes this screen, so the user does not return to a list built from the old concerns.
        finish();
    }

    @Override
    protected void loadData() {
        FetchDecision();
    }

    private void FetchDecision() {
        // The keyword is trimmed; an empty field sends an empty keyword.
        String szSearch = m_editSearch.getText().toString().trim();
        // First page only: offset 0, at most 50 items, for the concern province and the selected
        // type.
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchDecisionList(MyApplication.m_szSessionId,
                m_application.m_myConcernKeysModel.m_szProvince, m_szType, szSearch, 0, 50), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_list.clear();
                for (Object item : list) {
                    CmdPacket packet = new CmdPacket();
                    packet.SetString((String) item);
                    m_list.add(packet);
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                // Clears first, so old results never stay visible under an empty or error state.
                m_list.clear();
                m_adapter.notifyDataSetChanged();
                // An empty result from the server is a normal empty list, not an error. An
                // authorisation error also tells the user to log in again.
                if (Cmd.HttpResultEmpty.equals(error)) {
                    updateSuccessView();
                } else if ("Auth Error".equals(error)) {
                    toast("用户登录信息异常，请重新登录！");
                    updateErrorView();
                } else {
                    updateErrorView();
                }
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_decision_support;
    }

    /**
     * Reads m_list directly, so FetchDecision's in-place refill plus notifyDataSetChanged is
     * enough to redraw.
     */
    class DecisionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_list.size();
        }

        @Override
        public Object getItem(int position) {
            return m_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list view offers one and inflates a new two-line row
            // otherwise.
            if (convertView == null)
                convertView = LayoutInflater.from(DecisionSupportActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
            // The first line is the title. The second line shows the type in brackets, the
            // keyword, the source and the date, which is read with GetAttribUL and formatted by
            // CMTool.getNewsFormatedTime.
            CmdPacket item = m_list.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.GetAttrib("title"));
            ((TextView) convertView.findViewById(android.R.id.text2)).setText("[" + item.GetAttrib("type") + "] " + item.GetAttrib("keyword")
                    + "  " + item.GetAttrib("source") + "  " + CMTool.getNewsFormatedTime(item.GetAttribUL("date")));
            return convertView;
        }
    }
}
