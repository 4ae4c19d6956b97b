/*
 * Collects a demand's title, content, budget and phone number and posts them through AddDemand,
 * together with the session id and the city stored under "serverCity". The submit button checks
 * the title first and then the content, stopping with a toast at the first empty one. Only after
 * both checks pass does it send; budget and phone may be left empty. A progress dialog covers the
 * request and is dismissed on both outcomes. Only a reply whose "ret" is "ok" sets RESULT_OK and
 * closes the screen; any other reply leaves the form filled for another try.
 */
package cn.valvovik.activity.homePage.server;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

/**
 * 发布需求：标题、内容、预算、联系电话，发布到当前城市
 */
public class MyServerIssueNeedActivity extends BaseActivity {

    private EditText m_editName;
    private EditText m_editContent;
    private EditText m_editPrice;
    private EditText m_editMobile;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("发布需求");
        m_editName = getViewById(R.id.edit_name);
        m_editContent = getViewById(R.id.edit_content);
        m_editPrice = getViewById(R.id.edit_price);
        m_editMobile = getViewById(R.id.edit_mobile);
        // The layout is shared with the service-publishing screen, which never touches this field;
        // here it is made visible so a contact number can be entered.
        m_editMobile.setVisibility(View.VISIBLE);
        getViewById(R.id.layout_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(m_editName)) {
                    toast("请输入需求标题");
                    return;
                }
                if (StringUtils.isEmpty(m_editContent)) {
                    toast("请输入需求内容");
                    return;
                }
                AddDemand();
            }
        });
    }

    private void AddDemand() {
        CMTool.progressDialogShow(this, "请稍候...", false);
        // Empty strings fill the positions this form has no field for. The city is read from
        // SetMgr at send time and falls back to "" when none is stored.
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().AddDemand("", MyApplication.m_szSessionId,
                StringUtils.getEditText(m_editName), "", SetMgr.GetString("serverCity", ""), "",
                StringUtils.getEditText(m_editContent), "", "",
                StringUtils.getEditText(m_editPrice), "", StringUtils.getEditText(m_editMobile),
                "", "", "0", "1"), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                CMTool.progressDialogDismiss();
                // A null map counts as a failure, the same as any "ret" other than "ok".
                if (map != null && "ok".equals(map.get("ret"))) {
                    toast("发布成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast("发布失败");
                }
            }

            @Override
            public void onFailure(String err) {
                CMTool.progressDialogDismiss();
                toast("发布失败");
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_server_issue;
    }
}
