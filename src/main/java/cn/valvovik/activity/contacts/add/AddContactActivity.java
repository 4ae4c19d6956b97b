/*
 * Sends the trimmed search text with the session id to FetchDepartMemberList (with the arguments 0
 * and 20) through UtilModel.FetchList. Each result is parsed into an ImsUserInfo and stored in
 * m_listUser, with its display text at the same position in m_listName. Tapping row n parcels
 * m_listUser entry n into UserInfosActivity.
 */
package cn.valvovik.activity.contacts.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.contacts.user.UserInfosActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加联系人：按账号、昵称或手机号搜人，点结果看其资料（在资料页加好友）
 */
public class AddContactActivity extends BaseActivity {

    private EditText m_editSearch;
    /**
     * m_listUser and m_listName stay the same length and order: row n shows m_listName entry n and
     * opens m_listUser entry n.
     */
    private List<ImsUserInfo> m_listUser = new ArrayList<>();
    private List<String> m_listName = new ArrayList<>();
    private ArrayAdapter<String> m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.activity_add_contact;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("添加联系人");
        m_editSearch = getViewById(R.id.edit_search);
        ListView listView = getViewById(R.id.list_result);
        // The adapter wraps m_listName itself, so clearing or adding to that list followed by
        // notifyDataSetChanged updates the rows.
        m_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, m_listName);
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddContactActivity.this, UserInfosActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(ImsUserInfo.PAR_KEY, m_listUser.get(position));
                intent.putExtras(bundle);
                jumpActivity(intent);
            }
        });
        getViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private void search() {
        // Trimmed first, so input made only of spaces counts as empty and sends no request.
        String szKey = m_editSearch.getText().toString().trim();
        if (StringUtils.isEmpty(szKey)) {
            toast("请输入搜索内容");
            return;
        }
        UtilModel.FetchList(this, UtilHttpRequest.getIUserResource().FetchDepartMemberList(MyApplication.m_szSessionId, szKey, 0, 20), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                m_listUser.clear();
                m_listName.clear();
                for (ImsUserInfo userInfo : ImsUserInfo.parse(arrayList)) {
                    m_listUser.add(userInfo);
                    // Example: nickname 小王 and user name wang01 give the row 小王（wang01）.
                    m_listName.add(userInfo.m_szNickName + "（" + userInfo.m_szUserName + "）");
                }
                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent) {
                // Both lists are also cleared on failure, so rows from an earlier search are not
                // left under a new query.
                m_listUser.clear();
                m_listName.clear();
                m_adapter.notifyDataSetChanged();
                // The error value Cmd.HttpResultEmpty means no match and gets the not-found
                // message; any other error text is shown as it is.
                toast(Cmd.HttpResultEmpty.equals(errorEvent) ? "没有找到该用户" : errorEvent);
            }
        });
    }
}
