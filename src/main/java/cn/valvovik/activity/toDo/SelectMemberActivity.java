/*
 * Lets the user tick recipients from the friend list of the IM client held by the application,
 * then opens the notice screen for them. initVariables copies the friends once. initViews builds a
 * matching list of display names for a multiple-choice ListView, so row i and m_listFriend entry i
 * are the same person. action_Right1 collects the checked rows into a JSON array of
 * userid/username objects, refuses an empty selection and forwards the incoming message extras
 * unchanged.
 */
package cn.valvovik.activity.toDo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择成员（群发、转发）：从好友里勾选接收人，“下一步”带着所选成员和传入的
 * "msgtitle"、"msgintro"、"url" 打开发通知。
 */
public class SelectMemberActivity extends BaseActivity {
    private ListView m_listView;
    private List<ImsUserInfo> m_listFriend = new ArrayList<>();

    @Override
    public int getMainLayout() {
        return R.layout.activity_select_member;
    }

    @Override
    protected void initVariables() {
        // The copy is taken when the screen is created, so friends added later do not appear until
        // it is reopened.
        m_listFriend.addAll(((MyApplication) getApplication()).m_IMCImpl.GetFriendList());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("选择成员");
        setTvRight1("下一步");
        setShowRight1(true);
        m_listView = getViewById(R.id.list_view);
        List<String> names = new ArrayList<>();
        for (ImsUserInfo info : m_listFriend) {
            // The real name is preferred; the nickname is used when the real name is empty.
            names.add(StringUtils.isEmpty(info.m_szRealName) ? info.m_szNickName : info.m_szRealName);
        }
        m_listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        m_listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Override
    protected void loadData() {
        // With no friends there is nothing to pick, so the empty view replaces the list.
        if (m_listFriend.isEmpty()) {
            updateEmptyView();
        } else {
            updateSuccessView();
        }
    }

    @Override
    public void action_Right1(View view) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < m_listFriend.size(); i++) {
                if (m_listView.isItemChecked(i)) {
                    JSONObject json = new JSONObject();
                    json.put("userid", m_listFriend.get(i).m_ulUserID);
                    // The username is the row text from the adapter, so it is the same
                    // real-name-or-nickname choice made in initViews.
                    json.put("username", m_listView.getItemAtPosition(i));
                    array.put(json);
                }
            }
        } catch (Exception e) {
            // A JSON error here is only logged; rows already added stay in the array.
            e.printStackTrace();
        }
        if (array.length() == 0) {
            toast("请选择成员");
            return;
        }
        Intent intent = new Intent(this, SendNoticeServerOrgActivity.class);
        intent.putExtra("member", array.toString());
        intent.putExtra("msgtitle", getIntent().getStringExtra("msgtitle"));
        intent.putExtra("msgintro", getIntent().getStringExtra("msgintro"));
        intent.putExtra("url", getIntent().getStringExtra("url"));
        jumpActivity(intent);
        // Finishing removes this picker from the back stack, so going back from the notice screen
        // returns past it.
        finish();
    }
}
