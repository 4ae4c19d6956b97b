/*
 * Login checks both fields, disables the button for the request, and re-enables it in either
 * callback. OnLogin decodes the "user" packet into ImsUserInfo and copies the government region,
 * role and auth level into MyApplication. It stores the token and four status values in SetMgr,
 * then calls SetLogin with "ssid" before choosing where to go. Any reply other than "ok" shows the
 * server's "error" text, or a generic message when there is none.
 */
package cn.valvovik.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Map;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.MainTabActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.viewModel.UtilModel;

/**
 * 登录: the launcher, and the screen every other screen opens (with "mark" = "login") when no one
 * is logged in. Name and password go to IUserResource.Login with a timestamp and its HMAC; the
 * session and the user are kept in MyApplication and SetMgr. Opened from the launcher it goes on
 * to the main tab host; opened with "mark" it goes back to the screen that opened it, and opened
 * for a result it hands RESULT_OK back to it.
 */
public class LoginActvity extends BaseActivity {

    private EditText m_editName;
    private EditText m_editPassword;
    private Button m_btnLogin;
    private MyApplication m_application;
    private String m_szMark;

    @Override
    public int getMainLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_szMark = getIntent().getStringExtra("mark");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("登录");
        // 从启动进入时没有可返回的界面
        if (m_szMark == null) {
            m_textBack.setVisibility(View.GONE);
        }
        m_editName = getViewById(R.id.edit_name);
        m_editPassword = getViewById(R.id.edit_password);
        m_btnLogin = getViewById(R.id.btn_login);
        // Pre-fills the user name saved under Cmd.USERNAME; an empty default leaves the field
        // blank.
        m_editName.setText(SetMgr.GetString(Cmd.USERNAME, ""));
        m_btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
        updateSuccessView();
    }

    @Override
    protected void loadData() {
    }

    private void Login() {
        // The name is trimmed but the password is not, so spaces in the password are sent and
        // included in the HMAC.
        final String szName = m_editName.getText().toString().trim();
        String szPassword = m_editPassword.getText().toString();
        if (StringUtils.isEmpty(szName)) {
            toast("请输入用户名");
            return;
        }
        if (StringUtils.isEmpty(szPassword)) {
            toast("请输入密码");
            return;
        }
        // The button stays disabled until a callback re-enables it, which blocks a second request
        // while one is pending.
        m_btnLogin.setEnabled(false);
        // Unix time in whole seconds: 1700000000123 ms becomes "1700000000".
        String szTimestamp = "" + System.currentTimeMillis() / 1000;
        // The HMAC covers exactly the name, password and timestamp sent to Login, in this order
        // and format, so a change to any of them must be made in both places.
        String szCheck = CMTool.genHMAC("name=" + szName + "&pwd=" + szPassword + "&timestamp=" + szTimestamp);
        UtilModel.FetchMap(this, UtilHttpRequest.getIUserResource().Login(szName, szPassword, szTimestamp, szCheck), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                m_btnLogin.setEnabled(true);
                if (!"ok".equals(map.get("ret"))) {
                    String szError = map.get("error");
                    toast(StringUtils.isEmpty(szError) ? "登录失败" : szError);
                    return;
                }
                OnLogin(map);
            }

            @Override
            public void onFailure(String error) {
                m_btnLogin.setEnabled(true);
                // 网络不通或应答不是 JSON 对象
                toast(Cmd.NETWORKERROR);
            }
        });
    }

    private void OnLogin(Map<String, String> map) {
        CmdPacket packet = new CmdPacket();
        // A missing "user" value is decoded as an empty packet rather than null.
        packet.SetString(map.get("user") == null ? "" : map.get("user"));
        ImsUserInfo userInfo = new ImsUserInfo(packet);
        // If the packet gives user id 0, the "userid" value is used; Long.parseLong throws when
        // that value is missing or not numeric.
        if (userInfo.m_ulUserID == 0) {
            userInfo.m_ulUserID = Long.parseLong(map.get("userid"));
        }
        m_application.m_bIsGov = "1".equals(map.get("isgov"));
        // The government region is updated only for government users; null or empty parts are
        // stored as "". For other users the previous values are left as they are.
        if (m_application.m_bIsGov) {
            m_application.m_szGovProvince = StringUtils.isEmpty(userInfo.m_szProvince) ? "" : userInfo.m_szProvince;
            m_application.m_szGovCity = StringUtils.isEmpty(userInfo.m_szCity) ? "" : userInfo.m_szCity;
            m_application.m_szGovArea = StringUtils.isEmpty(userInfo.m_szRegion) ? "" : userInfo.m_szRegion;
        }
        m_application.m_bIsService = userInfo.m_usRole == Cmd.IMS_USER_ROLE_SERVICE;
        m_application.m_szUserAuth = "" + userInfo.m_usAuth;
        SetMgr.PutString(Cmd.TOKEN, map.get("token") == null ? "" : map.get("token"));
        // 认证状态（个人中心读取）
        SetMgr.PutLong("category", packet.GetAttribUL("category"));
        SetMgr.PutLong("auditstatus", packet.GetAttribUL("auditstatus"));
        SetMgr.PutLong("authstatus", packet.GetAttribUL("authstatus"));
        SetMgr.PutLong("step", packet.GetAttribUL("step"));
        // SetLogin runs after all the flags and settings above are stored.
        m_application.SetLogin(userInfo, map.get("ssid"));

        // 为结果打开的（个人中心、直播等）交回 RESULT_OK，由打开者接着做；从应用内界面打开的回到该界面
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else if (m_szMark == null && isTaskRoot()) {
            jumpActivity(new Intent(this, MainTabActivity.class));
        }
        finish();
    }
}
