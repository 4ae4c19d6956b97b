/*
 * Edits five profile fields pre-filled from the locally stored user info. Save sends one request
 * per field whose trimmed text differs from the stored value, and counts them in m_nPending. Each
 * reply, success or failure, calls Done. A success writes the new value back into the local user
 * info. The page closes right away if nothing changed, or after the last reply if none failed, and
 * stays open for retry otherwise.
 */
package cn.valvovik.activity.mine.info;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

/**
 * 修改个人资料：昵称、真实姓名、邮箱、单位、职务；保存时每个改过的项发一次 IUserResource.SetUserInfo(key, value)，
 * 成功的项写回本地用户信息
 */
public class SetUserInfoActivity extends BaseActivity {

    private MyApplication m_application;
    private ImsUserInfo m_userInfo;
    /**
     * Index i of m_keys must match index i of m_edits; the loops pair keys and fields by position.
     */
    private final String[] m_keys = {"nickname", "realname", "email", "company", "position"};
    private EditText[] m_edits;
    /**
     * Number of requests sent by the current Save that have not yet replied; Done counts it down.
     */
    private int m_nPending;
    /**
     * Set by any failed field in the current Save; it keeps the page open even after all replies
     * arrive.
     */
    private boolean m_bFailed;

    @Override
    public int getMainLayout() {
        return R.layout.activity_set_user_info;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_userInfo = m_application.GetLocalUserInfo();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("个人资料");
        m_edits = new EditText[]{(EditText) findViewById(R.id.edit_nickname), (EditText) findViewById(R.id.edit_realname),
                (EditText) findViewById(R.id.edit_email), (EditText) findViewById(R.id.edit_company), (EditText) findViewById(R.id.edit_position)};
        for (int i = 0; i < m_keys.length; i++) {
            m_edits[i].setText(GetValue(m_keys[i]));
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    /**
     * Any key other than the first four falls to the default and maps to the position field.
     */
    private String GetValue(String szKey) {
        switch (szKey) {
            case "nickname":
                return m_userInfo.m_szNickName;
            case "realname":
                return m_userInfo.m_szRealName;
            case "email":
                return m_userInfo.m_szEmail;
            case "company":
                return m_userInfo.m_szCompany;
            default:
                return m_userInfo.m_szPosition;
        }
    }

    /**
     * Writes into the same ImsUserInfo object from GetLocalUserInfo, so after a success the local
     * info shows the new value.
     */
    private void SetValue(String szKey, String szValue) {
        switch (szKey) {
            case "nickname":
                m_userInfo.m_szNickName = szValue;
                break;
            case "realname":
                m_userInfo.m_szRealName = szValue;
                break;
            case "email":
                m_userInfo.m_szEmail = szValue;
                break;
            case "company":
                m_userInfo.m_szCompany = szValue;
                break;
            default:
                m_userInfo.m_szPosition = szValue;
                break;
        }
    }

    private void Save() {
        // Both counters are reset at the start of each Save, so a new tap starts a fresh batch.
        m_nPending = 0;
        m_bFailed = false;
        for (int i = 0; i < m_keys.length; i++) {
            final String szKey = m_keys[i];
            final String szValue = m_edits[i].getText().toString().trim();
            String szOld = GetValue(szKey);
            // A stored null is treated as "", so an empty field over a null value sends nothing.
            // Example: the stored email is null and the field is blank, so the email is skipped.
            if (szValue.equals(szOld == null ? "" : szOld)) {
                continue;
            }
            m_nPending++;
            UtilModel.FetchMap(this, UtilHttpRequest.getIUserResource().SetUserInfo(szKey, szValue, MyApplication.m_szSessionId),
                    new ResultStringCallBack() {
                        @Override
                        public void onSuccess(Map<String, String> map) {
                            // A reply counts as success only when its "ret" is "ok"; any other
                            // value, or a missing one, is a failure and shows the server's "error"
                            // text.
                            if ("ok".equals(map.get("ret"))) {
                                SetValue(szKey, szValue);
                            } else {
                                m_bFailed = true;
                                toast(map.get("error"));
                            }
                            Done();
                        }

                        @Override
                        public void onFailure(String error) {
                            m_bFailed = true;
                            toast(error);
                            Done();
                        }
                    });
        }
        // Nothing differed, so no reply will ever call Done, and the page closes here instead.
        if (m_nPending == 0) {
            finish();
        }
    }

    private void Done() {
        // Pre-decrement: the third of three replies brings the counter to 0. Success is shown only
        // if every reply in the batch succeeded.
        if (--m_nPending == 0 && !m_bFailed) {
            toast("保存成功");
            finish();
        }
    }
}
