/*
 * Sends one notice to the companies passed in as the serializable "list" extra. The title and
 * content fields are prefilled from the "msgtitle" and "msgintro" extras when these are present.
 * The adapter reports removals through its listener, and the shared list shrinks accordingly. The
 * send action reads the remaining companies, joins their user IDs and calls Sendmsg; success sets
 * RESULT_OK and closes the page.
 */
package cn.valvovik.activity.homePage.org;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.OrgSendNoticeSelAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsCompany;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发通知：给选中的企业（extra list）发一条通知（标题、内容，extra msgtitle、msgintro 预填）
 */
public class OrgSendNoticeActivity extends BaseActivity {
    private List<ImsCompany> m_list;
    private String m_szTitle, m_szIntro;
    private EditText m_editTitle, m_editContent;
    private ListView m_listView;
    private OrgSendNoticeSelAdapter m_adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void initVariables() {
        // A missing extra becomes an empty list, so the send check reports that no company is
        // selected instead of failing.
        m_list = (List<ImsCompany>) getIntent().getSerializableExtra("list");
        if (m_list == null) {
            m_list = new ArrayList<>();
        }
        m_szTitle = getIntent().getStringExtra("msgtitle");
        m_szIntro = getIntent().getStringExtra("msgintro");
        m_adapter = new OrgSendNoticeSelAdapter(this, m_list, R.layout.list_item_org_send_sel, new ICustomListener() {
            @Override
            public void onCustomListener(int action, Object param, int param2) {
                // 4：移出接收企业
                if (action == 4) {
                    // Action 4 removes the tapped company object from the list the adapter
                    // displays, then redraws.
                    m_list.remove(param);
                    m_adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("发通知");
        setShowRight1(true);
        setTvRight1("发送");
        m_editTitle = getViewById(R.id.edit_title);
        m_editContent = getViewById(R.id.edit_content);
        m_listView = getViewById(R.id.list_company);
        m_listView.setAdapter(m_adapter);
        if (!StringUtils.isEmpty(m_szTitle))
            m_editTitle.setText(m_szTitle);
        if (!StringUtils.isEmpty(m_szIntro))
            m_editContent.setText(m_szIntro);
    }

    @Override
    public void action_Right1(View view) {
        String szTitle = m_editTitle.getText().toString().trim();
        String szContent = m_editContent.getText().toString().trim();
        // At least one recipient and a non-blank title are required; the content may be empty
        // after trimming.
        if (m_list.size() == 0) {
            toast("请选择接收企业");
            return;
        }
        if (szTitle.length() == 0) {
            toast("请输入标题");
            return;
        }
        // User IDs are comma-joined, so companies with IDs 101 and 205 give "101,205".
        StringBuilder userIds = new StringBuilder();
        for (ImsCompany company : m_list) {
            if (userIds.length() > 0)
                userIds.append(",");
            userIds.append(company.m_ulUserID);
        }
        // The send button stays disabled while the request is in flight and is re-enabled in both
        // callbacks, so a second tap cannot send the notice twice.
        setEnabledRight1(false);
        UtilModel.FetchMap(this, UtilHttpRequest.getIOrgResource().Sendmsg(MyApplication.m_szSessionId, userIds.toString(), szTitle, szContent), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                setEnabledRight1(true);
                if ("ok".equals(map.get("ret"))) {
                    toast("发送成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A reply other than ok shows the server's "error" text when it has one,
                    // otherwise a generic failure message.
                    toast(StringUtils.isEmpty(map.get("error")) ? "发送失败" : map.get("error"));
                }
            }

            @Override
            public void onFailure(String error) {
                setEnabledRight1(true);
                toast("发送失败");
            }
        });
    }

    @Override
    protected void loadData() {
        // Nothing is fetched here; the page shows its content straight away.
        updateSuccessView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_adapter.unregisterEventBus();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_org_send_notice;
    }
}
