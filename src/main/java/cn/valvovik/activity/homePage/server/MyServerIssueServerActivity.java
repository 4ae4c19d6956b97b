/*
 * Posts a new service (name, introduction and price) for the city stored under "serverCity"
 * through AddService, using the app's current session id. Submit checks the name and then the
 * introduction, stopping with a toast at the first empty one; the price is sent as typed, even
 * when empty. A progress dialog stays up until either callback dismisses it. Only a reply whose
 * "ret" is "ok" returns RESULT_OK and finishes, so a failed post keeps the form open for a retry.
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
 * 发布服务：名称、介绍、价格，发布到当前城市
 */
public class MyServerIssueServerActivity extends BaseActivity {

    private EditText m_editName;
    private EditText m_editContent;
    private EditText m_editPrice;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("发布服务");
        m_editName = getViewById(R.id.edit_name);
        m_editContent = getViewById(R.id.edit_content);
        m_editPrice = getViewById(R.id.edit_price);
        getViewById(R.id.layout_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(m_editName)) {
                    toast("请输入服务名称");
                    return;
                }
                if (StringUtils.isEmpty(m_editContent)) {
                    toast("请输入服务介绍");
                    return;
                }
                AddService();
            }
        });
    }

    private void AddService() {
        CMTool.progressDialogShow(this, "请稍候...", false);
        // Blank strings fill the fields this form doesn't collect. The city is read from SetMgr at
        // send time and is "" when none is stored.
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().AddService("", MyApplication.m_szSessionId,
                StringUtils.getEditText(m_editName), "", SetMgr.GetString("serverCity", ""),
                StringUtils.getEditText(m_editContent), "", "",
                StringUtils.getEditText(m_editPrice), "", "1"), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                CMTool.progressDialogDismiss();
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
        // Uses the same layout as the demand screen; its phone field is left as the layout has it.
        return R.layout.activity_my_server_issue;
    }
}
