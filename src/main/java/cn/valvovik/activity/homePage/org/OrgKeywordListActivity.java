/*
 * Lets the user pick several keywords grouped under parent categories, return the picks to the
 * caller, and submit a new keyword for review. initVariables reads the preselected list, the
 * parent list ("idlist") and an id string from the intent. loadData fetches keywords for those ids
 * and files each under the parent whose id equals its parent id. The adapter is built over lists
 * that GetKeys fills in place later. The confirm button returns m_selectList, and the search row's
 * button submits the typed text as a new keyword.
 */
package cn.valvovik.activity.homePage.org;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.OrgKeywordAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.MyConcernModel;
import cn.valvovik.view.EditTextWithDel;
import cn.valvovik.view.PinnedHeaderExpandableListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择关键词（可多选）
 */
public class OrgKeywordListActivity extends BaseActivity {

    private MyApplication m_application;
    private PinnedHeaderExpandableListView m_listView; // 分组
    private RelativeLayout m_relativeSearch;
    private EditTextWithDel m_editSearch;
    private Button m_buttonSearch;
    private ArrayList<String> m_groupData = new ArrayList<>();
    private ArrayList<ArrayList<MyConcernModel>> m_childrenData = new ArrayList<>();
    private OrgKeywordAdapter m_headerAdapter;

    /**
     * Parent categories from the caller; they set the groups and their order.
     */
    private List<MyConcernModel> m_listId = new ArrayList<>();
    private ArrayList<MyConcernModel> m_selectList = new ArrayList<>();
    /**
     * Passed as is to FetchConcernKeyword.
     */
    private String m_szIds = "";

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_selectList = getIntent().getParcelableArrayListExtra("list");
        m_listId = getIntent().getParcelableArrayListExtra("idlist");
        m_szIds = getIntent().getStringExtra("ids");
        // A missing selection becomes an empty list, so the adapter and OnBtnOK always get a list.
        if (m_selectList == null) {
            m_selectList = new ArrayList<>();
        }
    }


    @Override
    public void action_Right1(View v) {
        OnBtnOK();
    }

    /**
     * Returns the selection under the key "ids" as a parcelable list, while the incoming "ids"
     * extra was a String. Callers must read the result with getParcelableArrayListExtra.
     */
    private void OnBtnOK() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("ids", m_selectList);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("选择关键词(可多选)");
        setShowRight1(true);
        setTvRight1("确认");
        // The shared layout holds both a plain list and an expandable list; this screen hides the
        // first and uses the second together with the search row.
        findViewById(R.id.list_view).setVisibility(View.GONE);
        m_listView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelistview);
        m_listView.setVisibility(View.VISIBLE);
        m_listView.setHeaderView(getLayoutInflater().inflate(R.layout.list_item_org_detail_group_head, m_listView, false));
        // The adapter gets the still-empty group and child lists, so GetKeys must add to these
        // same objects and not replace them.
        m_headerAdapter = new OrgKeywordAdapter(m_childrenData, m_groupData, OrgKeywordListActivity.this, m_listView, m_listener, m_selectList);
        m_listView.setAdapter(m_headerAdapter);
        // The callback is empty because this screen has no tab strip to keep in step.
        m_listView.setSelectPosition(new ICustomListener() {
            @Override
            public void onCustomListener(int action, Object param, int param2) {

            }
        });

        m_relativeSearch = (RelativeLayout) findViewById(R.id.relative_search);
        m_editSearch = (EditTextWithDel) findViewById(R.id.edit_search);
        m_buttonSearch = (Button) findViewById(R.id.btn_search);
        m_relativeSearch.setVisibility(View.VISIBLE);
        m_buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addKeyWord();
            }
        });

    }

    /**
     * 添加关键词
     */
    private void addKeyWord() {
        String szKey = m_editSearch.getText().toString().trim();
        // Blank or whitespace-only input shows a toast and sends no request.
        if (szKey.length() == 0) {
            toast("请输入关键词");
            return;
        }
        UtilModel.FetchMap(null, UtilHttpRequest.getIOrgResource()
                        .AddKeyWord(MyApplication.m_szSessionId, szKey),
                new ResultStringCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        try {
                            // Only a "ret" value of "ok" counts as success. A missing "ret" throws
                            // inside the try and ends in the same failure toast.
                            if (map.get("ret").equals("ok")) {
                                m_editSearch.setText("");
                                m_editSearch.clearFocus();
                                // Clears the field and hides the keyboard before showing the
                                // confirmation dialog.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(m_editSearch.getWindowToken(), 0);
                                AlertDialog.Builder builder = new AlertDialog.Builder(OrgKeywordListActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage("提交成功，客服将在5个工作日内处理，通过后新增关键词将直接显示到默认关键词中！");
                                builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                // Both buttons only close the dialog.
                                builder.setNegativeButton("取消", null);
                                builder.create();
                                builder.show();
                            } else {
                                toast("添加失败");
                            }
                        } catch (Exception e) {
                            toast("添加失败");
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        toast("添加失败");
                    }
                });


    }

    @Override
    protected void loadData() {
        GetKeys();
    }

    private void GetKeys() {
        UtilModel.FetchList(this, UtilHttpRequest.getIOrgResource().FetchConcernKeyword(m_szIds), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList models) {
                List<MyConcernModel> list = MyConcernModel.parse(models);
                // Groups follow m_listId order. For example, a parent with id "5" collects every
                // fetched keyword whose parent id is "5". Keywords that match no parent are
                // dropped, and a parent with no matches still appears as an empty group.
                for (int i = 0; i < m_listId.size(); i++) {
                    MyConcernModel model0 = m_listId.get(i);
                    ArrayList<MyConcernModel> modelChild = new ArrayList<>();
                    for (MyConcernModel model1 : list) {
                        if (model1.getM_szParId().equals(model0.getM_szID())) {
                            modelChild.add(model1);
                        }
                    }
                    m_groupData.add(model0.getM_szName());
                    m_childrenData.add(modelChild);
                }
                // Notifies the adapter after all groups are added, then expands every group.
                m_headerAdapter.notifyDataSetChanged();
                for (int i = 0; i < m_groupData.size(); i++) {
                    m_listView.expandGroup(i);
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String err) {
                // A failed fetch still shows the content view, with no groups.
                updateSuccessView();
            }
        });
    }

    /**
     * Does nothing; it is passed to the adapter only because the constructor takes a listener.
     */
    private ICustomListener m_listener = new ICustomListener() {
        @Override
        public void onCustomListener(int action, final Object param, int param2) {
        }
    };

    @Override
    public int getMainLayout() {
        return R.layout.activity_set_org;
    }


}
