/*
 * Shows the settings page, with a row that opens SetUserInfoActivity and a logout button. The
 * logout button appears only when the application reports a logged-in user. Pressing it ends the
 * session, hands RESULT_LOGOUT back to the calling page, opens the login page and closes this one.
 */
package cn.valvovik.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.activity.mine.info.SetUserInfoActivity;
import cn.valvovik.common.base.BaseActivity;

/**
 * 设置：修改个人资料；退出登录（清掉会话，结果码 100 交回个人中心，打开登录页）
 */
public class MySettingActivity extends BaseActivity {

    /** 退出登录后交回的结果码，个人中心据此刷新 */
    public static final int RESULT_LOGOUT = 100;

    /**
     * Set in initVariables; initViews reads it, so initVariables must run first.
     */
    private MyApplication m_application;

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("设置");
        findViewById(R.id.layout_userinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(new Intent(MySettingActivity.this, SetUserInfoActivity.class));
            }
        });
        View logout = findViewById(R.id.btn_logout);
        // The button is shown or hidden once, when the views are built, so it keeps that state
        // until the page is rebuilt.
        logout.setVisibility(m_application.IsLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared before the result is set and the login page opens, so
                // nothing opened from here sees the old login.
                m_application.Logout();
                setResult(RESULT_LOGOUT);
                Intent intent = new Intent(MySettingActivity.this, LoginActvity.class);
                // The login page receives the extra "mark" with the value "login".
                intent.putExtra("mark", "login");
                startActivity(intent);
                // Finishing right after setResult delivers RESULT_LOGOUT to whichever page started
                // this one for a result.
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }
}
