/*
 * Shows a paged list of sign-in records for one user or one department over a time range, all
 * taken from the intent. Every search edit, pull-to-refresh and the first load restart at row
 * offset 0, while pulling up continues from the offset reached so far. Each response fills
 * m_lists, which the SignRecordListAdapter shows. A tap on a row opens its location on a map, and
 * a tap on its picture opens it full screen.
 */
package cn.valvovik.activity.mine.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.SignRecordListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.SignCount;
import cn.valvovik.model.SignModel;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.EditTextWithDel;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 签到记录
 */

public class SignListActivity extends BaseActivity {
    private PullRefreshListView m_listview;    //ListView
    /**
     * Row offset, not a page number: after each success it becomes the number of rows held so far.
     */
    private int m_nStartRow = 0;//起始行数
    private int m_nRowCount = 10;//每次请求10行
    private MyApplication m_application;
    private SignRecordListAdapter m_adapter;
    private ArrayList<SignModel> m_lists;
    private SignCount m_model;
    private EditTextWithDel m_editSearch;
    /**
     * The current search text, kept so a load-more request uses the same filter as the refresh
     * before it.
     */
    public String m_Key = "";
    /**
     * Selects the query in FetchList: "个人" (personal) or "部门" (department).
     */
    private String m_type;
    private String m_startTime;
    private String m_endTime;
    private int m_userId;
    private int m_departmentId;


    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_lists = new ArrayList<>();
        m_model = (SignCount) getIntent().getSerializableExtra("model");
        m_startTime = getIntent().getStringExtra("startTime");
        m_endTime = getIntent().getStringExtra("endTime");
        m_type = getIntent().getStringExtra("type");
        // UserId and DepartmentId fall back to 0 when the extra is missing.
        m_userId = getIntent().getIntExtra("UserId",0);
        m_departmentId = getIntent().getIntExtra("DepartmentId",0);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("签到列表");

        m_listview = (PullRefreshListView) getViewById(R.id.list_view);
        m_listview.setDividerHeight(0);

        m_editSearch = (EditTextWithDel) findViewById(R.id.edit_search);
        m_adapter =
                new SignRecordListAdapter(this, m_lists, R.layout.item_sigin_list, listener);
        m_listview.setAdapter(m_adapter);
        //  搜索内容更改时的监听
        m_editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the text and refreshes from offset 0, so each keystroke sends
                // one request.
                if (!StringUtils.isEmpty(s.toString())) {
                    m_Key = s.toString();
                } else {
                    m_Key = "";
                }
                refreshList();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SignModel model =  m_lists.get(position);
                Intent intent = new Intent(SignListActivity.this, SignLocationMapActivity.class);
                Bundle bundle = new Bundle();
                // The record goes to SignLocationMapActivity as a Parcelable under "signmodel".
                bundle.putParcelable("signmodel",model);
                intent.putExtras(bundle);
                jumpActivity(intent);

            }
        });
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoad() {
                FetchList(m_Key);
            }
        });
    }

    @Override
    protected void loadData() {
        refreshList();
    }


    //刷新
    private void refreshList() {
        // Only the offset is reset here. Old rows are cleared when the first page arrives, or when
        // the server reports an empty result for it.
        m_nStartRow = 0;
        FetchList(m_Key);
    }

    /**
     * 多条数据获取
     */
    private void FetchList(String key) {
        Call<List<SignModel>> call = null;
        // The offset is captured when the request starts, so the callback merges against the
        // offset this request used even if a refresh has since reset m_nStartRow.
        final int startRow = m_nStartRow;
        // "个人" queries by user id and "部门" by department id. Both use the current offset, page
        // size, the time range from the intent and the search key.
        switch (m_type){
            case "个人":
                call = UtilHttpRequest.getISignResource().FetchSignUserList(m_nStartRow, m_nRowCount, m_userId, m_startTime, m_endTime, "", key);
                break;
            case "部门":
                call =   UtilHttpRequest.getISignResource().FetchSignDepartmentList(m_nStartRow, m_nRowCount,m_departmentId, m_startTime, m_endTime, key);
                break;

        }

        UtilModel.FetchList(this
                , call
                , new ResultArrayCallBackNew() {
                    @Override
                    public void onSuccess(ArrayList result) {
                        RefreshComplete();//关闭请求刷新
                        // Offset 0 means this was a refresh, so the new page replaces the list
                        // instead of being appended.
                        if (startRow == 0) {
                            m_lists.clear();
                        }
                        //设置分页
                        if (result.size() >= m_nRowCount) {
                            m_listview.setHasMoreData(true);
                        } else {
                            m_listview.setHasMoreData(false);
                        }
                        m_lists.addAll(result);
                        m_nStartRow = startRow + result.size();
                        m_adapter.notifyDataSetChanged();
                        updateSuccessView();

                    }

                    @Override
                    public void onFailure(String szErrorMsg) {
                        updateSuccessView();
                        RefreshComplete();
                        if (szErrorMsg != null) {
                            // When the server reports an empty result (Cmd.HttpResultEmpty) for a
                            // first page, the list is cleared, so a search with no matches shows
                            // no rows instead of the previous ones. Other failures keep the rows
                            // shown.
                            if (szErrorMsg.equals(String.valueOf(Cmd.HttpResultEmpty))&&startRow==0) {
                                m_lists.clear();
                                m_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Called on success and on failure, so neither the pull-down nor the pull-up indicator stays
     * spinning.
     */
    private void RefreshComplete() {
        m_listview.setRefreshing(false);
        //关闭刷新状态
        m_listview.onRefreshComplete();
        //关闭加载状态
        m_listview.onLoadComplete();
    }

    /**
     * The adapter calls back with a type code. Type 0 is a tap on a row's picture and opens it
     * full screen, and other types are ignored.
     */
    public ICustomListener listener = new ICustomListener() {

        @Override
        public void onCustomListener(int type, Object t, final int position) {
            switch (type) {
                case 0: {
                    Intent intent = new Intent(SignListActivity.this,SignBigImageViewActivity.class);
                    // The row's m_szImage goes under "image", the key SignBigImageViewActivity
                    // reads.
                    intent.putExtra("image",m_lists.get(position).m_szImage);
                    jumpActivity(intent);
                }
                break;
            }
        }

    };

    @Override
    public int getMainLayout() {
        return R.layout.activity_sign_listview;
    }
}
