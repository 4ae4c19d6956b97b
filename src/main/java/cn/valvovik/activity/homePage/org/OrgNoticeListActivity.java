/*
 * Shows two tabs: notices already sent, and a company picker for choosing recipients. Checking
 * companies in the picker updates m_listSelect through the adapter's listener. The title button
 * appears only on the picker tab and starts OrgSendNoticeActivity with the selection under
 * REQUEST_SEND. A RESULT_OK return clears every check and the selection, switches back to the sent
 * tab and reloads the notices. Companies are fetched only when the picker tab opens with an empty
 * list.
 */
package cn.valvovik.activity.homePage.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.OrgNoticeListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ImsCompany;
import cn.valvovik.model.ToDoModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.viewModel.MeetingViewModel;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 发通知：已发的通知；“选择企业”里添加接收企业，再写通知（OrgSendNoticeActivity），发完回到已发通知
 */
public class OrgNoticeListActivity extends BaseActivity {
    /**
     * The request code that onActivityResult checks to recognise a return from the send screen.
     */
    static final int REQUEST_SEND = 1;
    private MyApplication m_application;
    private TextView m_textSent, m_textCompany;
    private ListView m_listSent, m_listCompany;
    private List<ToDoModel> m_listNotice = new ArrayList<>();
    private List<ImsCompany> m_list = new ArrayList<>();
    /**
     * Shared with the company adapter; the listener keeps at most one entry per corp id.
     */
    private ArrayList<ImsCompany> m_listSelect = new ArrayList<>();
    private NoticeAdapter m_adapterNotice;
    private OrgNoticeListAdapter m_adapterCompany;

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_adapterNotice = new NoticeAdapter();
        // The action code is not checked: every callback is treated as adding or removing a
        // recipient.
        m_adapterCompany = new OrgNoticeListAdapter(this, m_list, R.layout.list_item_org_notice_company, false, new ICustomListener() {
            @Override
            public void onCustomListener(int action, Object param, int param2) {
                // 5：添加或取消接收企业
                ImsCompany company = (ImsCompany) param;
                // Walks backwards so removals do not skip entries, then re-adds the company only
                // if it is still checked.
                for (int i = m_listSelect.size() - 1; i >= 0; i--) {
                    if (m_listSelect.get(i).m_ulCorpid == company.m_ulCorpid)
                        m_listSelect.remove(i);
                }
                if (company.isCheck)
                    m_listSelect.add(company);
            }
        }, m_listSelect);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("发通知");
        m_textSent = getViewById(R.id.text_tab_sent);
        m_textCompany = getViewById(R.id.text_tab_company);
        m_listSent = getViewById(R.id.list_notice);
        m_listCompany = getViewById(R.id.list_company);
        m_listSent.setAdapter(m_adapterNotice);
        m_listCompany.setAdapter(m_adapterCompany);
        m_textSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTab(0);
            }
        });
        m_textCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTab(1);
            }
        });
        // Opens on the sent tab, so no company request is made until the picker tab is shown.
        ShowTab(0);
    }

    /**
     * 0：已发通知；1：选择企业（标题栏“写通知”）
     */
    private void ShowTab(int nTab) {
        m_listSent.setVisibility(nTab == 0 ? View.VISIBLE : View.GONE);
        m_listCompany.setVisibility(nTab == 1 ? View.VISIBLE : View.GONE);
        m_textSent.setSelected(nTab == 0);
        m_textCompany.setSelected(nTab == 1);
        // The title button is visible only on the picker tab; its text is set on every switch.
        setShowRight1(nTab == 1);
        setTvRight1("写通知");
        // The first time the picker opens with no companies it fetches them, and later opens skip
        // the fetch. If the fetch brought nothing back, the next open tries again.
        if (nTab == 1 && m_list.size() == 0)
            FetchCompany();
    }

    @Override
    public void action_Right1(View view) {
        if (m_listSelect.size() == 0) {
            toast("请添加接收企业");
            return;
        }
        Intent intent = new Intent(this, OrgSendNoticeActivity.class);
        // Passes a new list built from m_listSelect, then waits for the result under REQUEST_SEND.
        intent.putExtra("list", new ArrayList<>(m_listSelect));
        intent.putExtra("isPost", true);
        jumpActivity(intent, REQUEST_SEND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the selection and tabs
        // unchanged.
        if (requestCode == REQUEST_SEND && resultCode == RESULT_OK) {
            // Unchecks the company models themselves so the adapter redraws empty checkboxes, in
            // step with the cleared selection.
            for (ImsCompany company : m_list)
                company.isCheck = false;
            m_listSelect.clear();
            m_adapterCompany.notifyDataSetChanged();
            ShowTab(0);
            FetchNotice();
        }
    }

    @Override
    protected void loadData() {
        FetchNotice();
    }

    private void FetchNotice() {
        MeetingViewModel.FechMeetingPlaceList(this, UtilHttpRequest.getIServerResource().FetchSendMsg(MyApplication.m_szSessionId), new ResultArrayCallBack<ToDoModel>() {
            @Override
            public void onSuccess(List<ToDoModel> list) {
                m_listNotice.clear();
                m_listNotice.addAll(list);
                m_adapterNotice.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                // A failure shows the error text but still switches to the success view, and the
                // notice list keeps its previous contents.
                toast(error);
                updateSuccessView();
            }
        });
    }

    private void FetchCompany() {
        // Offset 0, up to 100 companies, with no name filter, in the government user's province
        // and city.
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchCorporation(0, 100, "", "",
                m_application.m_szGovProvince, m_application.m_szGovCity, ""), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                m_list.clear();
                m_list.addAll(ImsCompany.parse(list));
                m_adapterCompany.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                // Any failure shows the same no-companies toast and leaves m_list empty, so the
                // next picker open fetches again.
                toast("暂无企业");
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_org_notice_list;
    }

    /**
     * Reads m_listNotice directly, so FetchNotice's in-place refill plus notifyDataSetChanged
     * redraws the list.
     */
    class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_listNotice.size();
        }

        @Override
        public Object getItem(int position) {
            return m_listNotice.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(OrgNoticeListActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
            // The first line is the notice title. The second line holds the formatted time, the
            // recipients, and then the message on a new line.
            ToDoModel notice = m_listNotice.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(notice.title);
            // data：接收企业
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(CMTool.getNewsFormatedTime(notice.time) + "  发给 " + notice.data + "\n" + notice.message);
            return convertView;
        }
    }
}
