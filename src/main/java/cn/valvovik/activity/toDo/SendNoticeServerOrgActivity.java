/*
 * Reads the recipients from the "member" extra into two parallel lists of ids and names, shows the
 * names on one line and pre-fills the title and content fields. Sending first requires at least
 * one recipient and a non-blank title. It then disables the send button, joins the ids with commas
 * and sends them with the local user's nickname and the session id. Every reply re-enables the
 * button. Only an "ok" reply posts SENDMSGSUCCESS on the default EventBus and closes the screen.
 */
package cn.valvovik.activity.toDo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.utils.EventBusKey;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.UtilModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发通知：给 "member"（[{userid, username}] 的 JSON）里的人发一条通知，标题和内容可改
 * （"msgtitle"、"msgintro" 带入，"url" 有时附在内容后）。发送走 IToDoResource.sendnotice。
 */
public class SendNoticeServerOrgActivity extends BaseActivity {
    private TextView m_textMember;
    private EditText m_editTitle;
    private EditText m_editContent;
    /**
     * Index-aligned with m_listUserName, because both are filled from the same array element.
     */
    private List<String> m_listUserId = new ArrayList<>();
    private List<String> m_listUserName = new ArrayList<>();
    private String m_szUrl;

    @Override
    public int getMainLayout() {
        return R.layout.activity_send_notice_server_org;
    }

    @Override
    protected void initVariables() {
        try {
            // When checkEmpty reports the extra as empty, the text "[]" is parsed instead, which
            // leaves both lists empty and makes sending stop at the recipient check.
            JSONArray array = new JSONArray(StringUtils.checkEmpty(getIntent().getStringExtra("member")).isEmpty()
                    ? "[]" : getIntent().getStringExtra("member"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // optString returns an empty string instead of throwing when a key is missing. A
                // partial element therefore still adds one entry to each list, and the lists stay
                // aligned.
                m_listUserId.add(json.optString("userid"));
                m_listUserName.add(json.optString("username"));
            }
        } catch (Exception e) {
            // A parse error ends the loop; entries read before it are kept.
            e.printStackTrace();
        }
        m_szUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("发通知");
        setTvRight1("发送");
        setShowRight1(true);
        m_textMember = getViewById(R.id.text_member);
        m_editTitle = getViewById(R.id.edit_title);
        m_editContent = getViewById(R.id.edit_content);
        m_textMember.setText("发送给：" + join(m_listUserName, "、"));
        m_editTitle.setText(getIntent().getStringExtra("msgtitle"));
        String szIntro = StringUtils.checkEmpty(getIntent().getStringExtra("msgintro"));
        // With an intro and a url, the content is the intro, a line break, then the url; with no
        // url the intro is used alone, and a missing intro gives just a line break before the url.
        if (!StringUtils.isEmpty(m_szUrl)) {
            szIntro = szIntro + "\n" + m_szUrl;
        }
        m_editContent.setText(szIntro);
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    public void action_Right1(View view) {
        // Both fields are trimmed, so a title of only spaces counts as empty.
        String szTitle = m_editTitle.getText().toString().trim();
        String szContent = m_editContent.getText().toString().trim();
        if (m_listUserId.isEmpty()) {
            toast("请选择发送对象");
            return;
        }
        if (StringUtils.isEmpty(szTitle)) {
            toast("请输入通知标题");
            return;
        }
        // Disabled before the request so a second tap cannot send the notice twice while the first
        // is pending.
        setEnabledRight1(false);
        MyApplication application = (MyApplication) getApplication();
        // The ids go as one comma-separated string, e.g. ids 3 and 8 become "3,8"; the sender name
        // is the local user's nickname.
        UtilModel.FetchMap(this, UtilHttpRequest.getIToDoResource().sendnotice(szTitle, szContent, join(m_listUserId, ","),
                application.GetLocalUserInfo().m_szNickName, MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                setEnabledRight1(true);
                if ("ok".equals(map.get("ret"))) {
                    toast("发送成功");
                    // the agency list that chose the addressees clears its choice
                    EventBus.getDefault().post(EventBusKey.SENDMSGSUCCESS);
                    finish();
                } else {
                    toast("发送失败，请重试！");
                }
            }

            @Override
            public void onFailure(String error) {
                setEnabledRight1(true);
                toast("发送失败，请重试！");
            }
        });
    }

    /**
     * Puts the separator only between items: ["a","b","c"] with "," gives "a,b,c", one item gives
     * just that item, and an empty list gives "".
     */
    private static String join(List<String> list, String szSep) {
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            if (builder.length() > 0) {
                builder.append(szSep);
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
