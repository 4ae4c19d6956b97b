/*
 * Shows one company's details in an expandable list with pinned group headers, with three tabs
 * (basic info, contact, about) kept in step with the list. initVariables puts the "userid" extra
 * into a placeholder ImsCompany. loadData fetches the full record, and OnFetchCompanyInfo then
 * replaces m_company, fills the group and child lists and attaches the adapter. A tab tap jumps
 * the list to that group and raises m_isSelected, so the list's next position callback is skipped;
 * otherwise scrolling drives setPageSelected. Row actions from the adapter come back through
 * m_listener, which dials, sends mail or opens a contact.
 */
package cn.valvovik.activity.homePage.org;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.adapter.PinnedHeaderExpandableAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.ImsCompany;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.PinnedHeaderExpandableListView;
import cn.valvovik.viewModel.TechnologyViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司详情
 */
public class OrgDetailActivity extends BaseActivity {
    private MyApplication m_application;
    /**
     * Starts as a placeholder holding only the user id, and is replaced by the first fetched
     * result, so the listeners read fetched fields only after a successful load.
     */
    private ImsCompany m_company;
    private PinnedHeaderExpandableListView m_listView;
    private TextView m_textName;
    private TextView m_textIm;
    private LinearLayout m_layoutInfo;
    private TextView m_textInfo;
    private ImageView m_lineInfo;
    private LinearLayout m_layoutContact;
    private TextView m_textContact;
    private ImageView m_lineContact;
    private LinearLayout m_layoutAbout;
    private TextView m_textAbout;
    private ImageView m_lineAbout;
    private PinnedHeaderExpandableAdapter m_adapter;
    /**
     * Parallel to m_childrenData: entry i there holds the rows of group i, and group indices 0, 1,
     * 2 match the tab indices used by setPageSelected.
     */
    private ArrayList<String> m_groupData = new ArrayList<>();
    private ArrayList<ArrayList<String>> m_childrenData = new ArrayList<>();
    /**
     * Raised by a tab tap and cleared by the next select-position callback, so the jump caused by
     * the tap does not re-highlight a tab.
     */
    private boolean m_isSelected = false;

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_company = new ImsCompany();
        // Falls back to 0 when the extra is absent, and the fetch is then made for id 0.
        m_company.m_ulUserID = getIntent().getLongExtra("userid", 0);

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("企业详情");
        m_listView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelistview);
        m_textName = (TextView) findViewById(R.id.text_name);
        m_textIm = (TextView) findViewById(R.id.text_im);

        m_layoutInfo = (LinearLayout) findViewById(R.id.layout_info);
        m_textInfo = (TextView) findViewById(R.id.text_info);
        m_lineInfo = (ImageView) findViewById(R.id.line_info);
        m_layoutContact = (LinearLayout) findViewById(R.id.layout_contact);
        m_textContact = (TextView) findViewById(R.id.text_contact);
        m_lineContact = (ImageView) findViewById(R.id.line_contact);
        m_layoutAbout = (LinearLayout) findViewById(R.id.layout_about);
        m_textAbout = (TextView) findViewById(R.id.text_about);
        m_lineAbout = (ImageView) findViewById(R.id.line_about);

        m_layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group 0 is the basic-info group, matching tab index 0 in setPageSelected.
                m_listView.setSelectedGroup(0);
                setPageSelected(0);
                m_isSelected = true;
            }
        });
        m_layoutContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_listView.setSelectedGroup(1);
                setPageSelected(1);
                m_isSelected = true;
            }
        });
        m_layoutAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_listView.setSelectedGroup(2);
                setPageSelected(2);
                m_isSelected = true;
            }
        });
        // Highlights the first tab before any data arrives.
        setPageSelected(0);

        m_textIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the company in a one-element list and opens OrgSendNoticeActivity with
                // empty member and message fields and isPost set to true.
                if (m_company == null) {
                    return;
                }
                ArrayList<ImsCompany> list = new ArrayList<>();
                list.add(m_company);
                Intent intent = new Intent(OrgDetailActivity.this, OrgSendNoticeActivity.class);
                intent.putExtra("list", list);
                intent.putExtra("member", "");
                intent.putExtra("msgtitle", "");
                intent.putExtra("msgintro", "");
                intent.putExtra("url", "");
                intent.putExtra("isPost", true);
                jumpActivity(intent);
            }
        });


    }


    @Override
    protected void loadData() {
        GetCompanyInfo();
    }

    private void GetCompanyInfo() {
        // The request is built from the placeholder's user id, and the callback runs when the view
        // model delivers the result.
        TechnologyViewModel.FetchCompanyInfo(this, UtilHttpRequest.getITechnologyResource().FetchCompanyInfo(m_company.m_ulUserID), new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                // Only the first element is used, and it replaces the placeholder before the views
                // are filled.
                m_company = (ImsCompany) list.get(0);
                OnFetchCompanyInfo();
                updateSuccessView();
            }

            @Override
            public void onFailure(String strError) {
                // Only the empty-result code (Cmd.HttpResultEmpty, compared as a string) switches
                // to the success view; any other error leaves the current view unchanged.
                if (strError != null && strError.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    updateSuccessView();
                }
            }
        });


    }

    /**
     * Appends to the group and child lists rather than clearing them, so it runs once per fetch.
     * Group 0 holds four rows (industry, tech field, scope, address), group 1 holds five and group
     * 2 holds one.
     */
    private void OnFetchCompanyInfo() {
        m_textName.setText(m_company.m_strCorpname);
        m_groupData.add("基本信息");
        m_groupData.add("联系方式");
        m_groupData.add("关于我们");
        ArrayList<String> list0 = new ArrayList<>();
        list0.add(m_company.m_strIndustry);
        list0.add(m_company.m_strTechfield);
        list0.add(m_company.m_strScope);
        list0.add(m_company.m_strRegAddress);
        m_childrenData.add(list0);
        ArrayList<String> list1 = new ArrayList<>();
        list1.add(m_company.m_strContactname);
        list1.add(m_company.m_strEmail);
        // An empty mobile number shows the text 无, and m_listener ignores taps while the field is
        // empty.
        list1.add(StringUtils.isEmpty(m_company.m_strMobile) ? "无" : m_company.m_strMobile);
        list1.add(StringUtils.isEmpty(m_company.m_strTelephone) ? "无" : m_company.m_strTelephone);
        // Status "1" gives 在线消息; any other value, including null, gives 离线留言, because the literal
        // is the receiver of equals.
        list1.add("1".equals(m_company.m_strUserstatus) ? "在线消息" : "离线留言");
        m_childrenData.add(list1);
        ArrayList<String> list2 = new ArrayList<>();
        list2.add(m_company.m_strIntro);
        m_childrenData.add(list2);

        // Inflated with the list as parent but not attached, so the header gets the list's layout
        // params.
        m_listView.setHeaderView(getLayoutInflater().inflate(R.layout.list_item_org_detail_group_head, m_listView, false));
        // m_listener is handed to the adapter, and this is how row taps reach the dial, mail and
        // contact actions.
        m_adapter = new PinnedHeaderExpandableAdapter(m_childrenData, m_groupData, this, m_listView, m_listener);
        m_listView.setAdapter(m_adapter);
        // Expands every group so the list reads as one continuous page.
        for (int i = 0; i < m_groupData.size(); i++) {
            m_listView.expandGroup(i);
        }

        m_listView.setSelectPosition(new ICustomListener() {
            @Override
            public void onCustomListener(int action, Object param, int param2) {
                // The action value is used as the group index for setPageSelected.
                if (m_isSelected) {
                    m_isSelected = false;
                } else {
                    setPageSelected(action);
                }
            }
        });

        m_listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Consumes child clicks, so the list does nothing of its own on a row tap.
                return true;
            }
        });
        m_listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consumes group clicks, so a header tap cannot collapse a group.
                return true;
            }
        });
    }


    /**
     * Resets all three tabs to the unselected colour and hides their underlines, then highlights
     * the tab for action 0, 1 or 2. Any other value leaves no tab highlighted.
     */
    private void setPageSelected(int action) {
        m_textInfo.setSelected(false);
        m_textInfo.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineInfo.setVisibility(View.INVISIBLE);
        m_lineInfo.setBackgroundColor(getResources().getColor(R.color.base_blue));
        m_textContact.setSelected(false);
        m_textContact.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineContact.setVisibility(View.INVISIBLE);
        m_lineContact.setBackgroundColor(getResources().getColor(R.color.base_blue));
        m_textAbout.setSelected(false);
        m_textAbout.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineAbout.setVisibility(View.INVISIBLE);
        m_lineAbout.setBackgroundColor(getResources().getColor(R.color.base_blue));
        if (action == 0) {
            m_textInfo.setSelected(true);
            m_textInfo.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineInfo.setVisibility(View.VISIBLE);
            m_lineInfo.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (action == 1) {
            m_textContact.setSelected(true);
            m_textContact.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineContact.setVisibility(View.VISIBLE);
            m_lineContact.setBackgroundColor(getResources().getColor(R.color.base_blue));
        } else if (action == 2) {
            m_textAbout.setSelected(true);
            m_textAbout.setTextColor(getResources().getColor(R.color.base_blue));
            m_lineAbout.setVisibility(View.VISIBLE);
            m_lineAbout.setBackgroundColor(getResources().getColor(R.color.base_blue));
        }
    }

    /**
     * Action codes: 0 mails the company, 1 dials the mobile, 2 dials the landline and 3 opens the
     * contact. Any other code does nothing.
     */
    private ICustomListener m_listener = new ICustomListener() {
        @Override
        public void onCustomListener(int action, final Object param, int param2) {
            if (m_company == null) {
                return;
            }
            switch (action) {
                case 1:
                    if (StringUtils.isEmpty(m_company.m_strMobile)) {
                        return;
                    }
                    // ACTION_DIAL only fills the dialer; the user still has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + m_company.m_strMobile));
                    jumpActivity(intent);
                    break;
                case 2:
                    if (StringUtils.isEmpty(m_company.m_strTelephone)) {
                        return;
                    }
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + m_company.m_strTelephone));
                    jumpActivity(intent1);
                    break;
                case 3:
                    // A logged-out user is sent to login, and a logged-in user who opens their own
                    // company gets no action.
                    if (m_application.IsLogin()) {
                        long userid = m_company.m_ulUserID;
                        if (userid == m_application.GetLocalUserID()) {
                            return;
                        }
                        CMTool.jumpContact(OrgDetailActivity.this, userid);
                    } else {
                        Intent intent2 = new Intent(OrgDetailActivity.this, LoginActvity.class);
                        jumpActivity(intent2);
                    }
                    break;
                case 0:
                    try {
                        // Any exception while building or launching the mail intent is swallowed,
                        // so the tap then has no effect.
                        Intent intent3 = new Intent(Intent.ACTION_SENDTO);
                        intent3.setData(Uri.parse("mailto:" + m_company.m_strEmail));
                        intent3.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent3.putExtra(Intent.EXTRA_TEXT, "");
                        jumpActivity(intent3);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    @Override
    public int getMainLayout() {
        return R.layout.activity_org_detail;
    }

}
