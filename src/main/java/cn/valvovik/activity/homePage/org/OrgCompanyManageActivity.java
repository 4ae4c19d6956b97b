/*
 * Lists the companies in the government user's province and city, with a name search, and sends
 * notices to them. Tapping a row opens OrgDetailActivity for that company's user id. The adapter
 * reports checkbox changes and a per-row notice action through m_listener, which keeps
 * m_listSelect matching the checked companies. The title button or the row action hands a list to
 * OrgSendNoticeActivity with isPost set. The adapter shares m_list and m_listSelect with this
 * activity, and onDestroy unregisters the adapter from its event bus.
 */
package cn.valvovik.activity.homePage.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.OrgManagerCompanyListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ImsCompany;
import cn.valvovik.utils.Cmd;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 管企业：本辖区的企业（政府用户所在的省、市），按名称搜索；点一个看企业详情，勾选后发通知
 */
public class OrgCompanyManageActivity extends BaseActivity {
    private MyApplication m_application;
    private ListView m_listView;
    private EditText m_editSearch;
    private List<ImsCompany> m_list = new ArrayList<>();
    /**
     * Shared with the adapter; after each action 5 it holds at most one entry per corp id.
     */
    private ArrayList<ImsCompany> m_listSelect = new ArrayList<>();
    private OrgManagerCompanyListAdapter m_adapter;

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        // m_listener is a field initializer, so it is already assigned when the activity is
        // constructed and is non-null here.
        m_adapter = new OrgManagerCompanyListAdapter(this, m_list, R.layout.list_item_org_company, false, m_listener, m_listSelect);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("管企业");
        setShowRight1(true);
        setTvRight1("发通知");
        m_listView = getViewById(R.id.list_company);
        m_editSearch = getViewById(R.id.edit_search);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrgCompanyManageActivity.this, OrgDetailActivity.class);
                intent.putExtra("userid", m_list.get(position).m_ulUserID);
                jumpActivity(intent);
            }
        });
        ((Button) getViewById(R.id.btn_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchCompany();
            }
        });
    }

    /**
     * 勾选(5)加入或移出发通知的企业；更多里的“通知”(3)只发给这一家
     */
    private ICustomListener m_listener = new ICustomListener() {
        @Override
        public void onCustomListener(int action, Object param, int param2) {
            ImsCompany company = (ImsCompany) param;
            // For example, checking the company with corp id 7 removes any stored entry with id 7
            // and then adds the company once. Unchecking it only removes the entry.
            if (action == 5) {
                // Walks backwards so that removing an entry does not skip the one after it.
                for (int i = m_listSelect.size() - 1; i >= 0; i--) {
                    if (m_listSelect.get(i).m_ulCorpid == company.m_ulCorpid) {
                        m_listSelect.remove(i);
                    }
                }
                if (company.isCheck) {
                    m_listSelect.add(company);
                }
            } else if (action == 3) {
                ArrayList<ImsCompany> list = new ArrayList<>();
                list.add(company);
                SendNotice(list);
            }
        }
    };

    @Override
    public void action_Right1(View view) {
        // At least one checked company is needed before the send screen opens.
        if (m_listSelect.size() == 0) {
            toast("请选择企业");
            return;
        }
        // Passes a new list, separate from m_listSelect, rather than m_listSelect itself.
        SendNotice(new ArrayList<>(m_listSelect));
    }

    private void SendNotice(ArrayList<ImsCompany> list) {
        Intent intent = new Intent(this, OrgSendNoticeActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("isPost", true);
        jumpActivity(intent);
    }

    @Override
    protected void loadData() {
        FetchCompany();
    }

    private void FetchCompany() {
        String szName = m_editSearch.getText().toString().trim();
        // Offset 0, up to 100 companies, filtered by the trimmed name (empty means no name filter)
        // and by the government user's province and city.
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchCorporation(0, 100, szName, "",
                m_application.m_szGovProvince, m_application.m_szGovCity, ""), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_list.clear();
                m_list.addAll(ImsCompany.parse(list));
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                m_list.clear();
                m_adapter.notifyDataSetChanged();
                // An empty result shows an empty list and a toast instead of the error view; other
                // failures show the error view.
                if (Cmd.HttpResultEmpty.equals(error)) {
                    updateSuccessView();
                    toast("暂无企业");
                } else {
                    updateErrorView();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter from its event bus when the activity is destroyed.
        m_adapter.unregistEventBus();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_org_company_manage;
    }
}
