/*
 * Filters the in-memory friend list of m_IMCImpl and the group list of m_GroupMgrImpl on every
 * edit of the search field, without a network request. search rebuilds m_list as an optional 联系人
 * header with its matching friends, followed by an optional 群组 header with its matching groups.
 * The adapter reads that list and the static m_Key. A tap on a row with flag 1 opens that contact
 * by user id.
 */
package cn.valvovik.activity.contacts.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.SearchListViewAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsGroupInfo;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.model.SearchContactModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.EditTextWithDel;
import cn.valvovik.view.PinnedSectionListView;

import java.util.ArrayList;

/**
 * 联系人搜索：按关键字（m_Key，列表标红用）找好友和群，分“联系人”“群组”两栏；点好友打开聊天
 */
public class SearchContactWordActivity extends BaseActivity {
    /**
     * Static and rewritten by every search; also reset when the screen is created, so a key from
     * an earlier visit does not carry over.
     */
    public static String m_Key = "";

    private EditTextWithDel m_editSearch;
    private PinnedSectionListView m_listView;
    private SearchListViewAdapter m_adapter;
    private ArrayList<SearchContactModel> m_list = new ArrayList<>();
    private MyApplication m_application;

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_contact_word;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_Key = "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("搜索");
        m_editSearch = getViewById(R.id.edit_search);
        m_listView = getViewById(R.id.list_view);
        m_adapter = new SearchListViewAdapter(this, m_list);
        m_listView.setAdapter(m_adapter);
        m_editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, deletions included, so the rows always match the current
                // text.
                search(s.toString().trim());
            }
        });
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchContactModel item = m_adapter.getItem(position);
                // Section headers and rows without flag 1 do nothing; search creates friend rows
                // with flag 1.
                if (item.m_type == SearchContactModel.ITEM && item.m_flag == 1) {
                    CMTool.jumpContact(SearchContactWordActivity.this, item.m_imsUserInfo.m_ulUserID);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private void search(String szKey) {
        // m_Key is updated before the rows are rebuilt, so the adapter sees the new key when
        // notifyDataSetChanged redraws.
        m_Key = szKey;
        m_list.clear();
        // An empty key leaves m_list empty, so clearing the field clears the results.
        if (!StringUtils.isEmpty(szKey)) {
            ArrayList<SearchContactModel> friends = new ArrayList<>();
            for (ImsUserInfo info : m_application.m_IMCImpl.GetFriendList()) {
                // Matches on real name or user name only, not nickname. Example: the key ZH
                // matches user name zhang3.
                if (contains(info.m_szRealName, szKey) || contains(info.m_szUserName, szKey)) {
                    friends.add(new SearchContactModel(SearchContactModel.ITEM, info, 1));
                }
            }
            ArrayList<SearchContactModel> groups = new ArrayList<>();
            for (ImsGroupInfo info : m_application.m_GroupMgrImpl.GetGroupList()) {
                if (contains(info.m_szGroupName, szKey)) {
                    groups.add(new SearchContactModel(SearchContactModel.ITEM, info));
                }
            }
            // A header is added only when its section has at least one row, so an empty 联系人 or 群组
            // header never appears; friends always come before groups.
            if (!friends.isEmpty()) {
                m_list.add(new SearchContactModel(SearchContactModel.SECTION, "联系人"));
                m_list.addAll(friends);
            }
            if (!groups.isEmpty()) {
                m_list.add(new SearchContactModel(SearchContactModel.SECTION, "群组"));
                m_list.addAll(groups);
            }
        }
        m_adapter.notifyDataSetChanged();
    }

    private static boolean contains(String szText, String szKey) {
        // Case-insensitive substring test; a null text never matches.
        return szText != null && szText.toLowerCase().contains(szKey.toLowerCase());
    }
}
