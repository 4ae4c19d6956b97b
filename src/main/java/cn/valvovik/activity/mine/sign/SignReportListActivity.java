/*
 * Shows attendance statistics as a list, either per person or per department depending on the
 * "type" intent extra, and lets the user filter and sort it. The filters (start and end date,
 * department-type radio, days box, search keyword) and the sort state (m_orderByColumn, m_sort)
 * live in fields. Each user change updates those fields and calls FetchList, which builds a
 * Retrofit call from all of them and hands it to UtilModel.FetchObject; the callback refills
 * m_lists in place and notifies the adapter. initView depends on m_type and m_startTime set in
 * initVariables, and tapping a row opens SignListActivity for that row's user and department over
 * the current date range.
 */
package cn.valvovik.activity.mine.sign;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.SignReportAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IOAResource;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.OAList;
import cn.valvovik.model.SignReport;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.vendor.timeutils.ScreenInfo;
import cn.valvovik.vendor.timeutils.WheelMain;
import cn.valvovik.view.EditTextWithDel;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

/**
 * 考勤管理
 */

public class SignReportListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners below can pass it as a Context or call its
     * methods, where a bare this would mean the listener itself.
     */
    private SignReportListActivity m_context;
    // 关键字搜索
    private TextView
            m_tvBack;                    // 返回
    private EditTextWithDel
            m_editSearch;           // 搜索框
    private EditText
            m_editDays;             // 天数输入框
    private RadioGroup
            m_radioGroup;// 部门类型RadioGroup
    // title 显示文字
    private TextView
            m_tv1,
            m_tv2,
            m_tv3,
            m_tv4;
    // 箭头
    private ImageView
            m_iv1,
            m_iv2,
            m_iv3,
            m_iv4;
    // 标题栏
    private ImageView
            m_lineHead;
    private LinearLayout
            m_lL1,
            m_lL2,
            m_lL3,
            m_lL4,
            m_lLHead;
    // 时间相关控件
    private LinearLayout
            m_lLEnd,
            m_lLStart;      // 时间选择器layout
    private TextView
            m_tvEnd,
            m_tvStart;//时间选择器文本框

    /**
     * m_sort uses "" for no direction chosen yet. m_orderByColumn holds the column name sent to
     * the server; the code uses realname, department, departmenttype, Times and Dayes.
     */
    private String
            m_type,                // 统计类型：个人 / 部门
            m_startTime,			// 查询开始时间
            m_endTime,				// 查询结束时间
            m_orderByColumn,		// 排序字段
            m_sort;                 // 0：正序 1：倒序

    private PullRefreshListView m_listView;
    /**
     * Replaced by a new instance on every getTime call, so the dialog's OK handler reads the
     * picker that belongs to the dialog just shown.
     */
    private WheelMain
            m_wheelMain;
    private SignReportAdapter m_adapter;
    /**
     * The adapter is given this very list, so it is always cleared and refilled in place rather
     * than reassigned.
     */
    private List<SignReport>
            m_lists;

    /**
     * m_departmentType carries the code sent to the server: 0 for 全部, 1 for 平台, 2 for 咨询 and 4 for
     * 其他, as mapped in the radio listener.
     */
    private int
            m_nStartRow,
            m_nRowCount,
            m_departmentType;

    /**
     * Defaults: sort column Times with no direction, rows 0 to 20, and department code 0.
     * m_startTime is overwritten in initVariables, while m_endTime stays "" until the user picks
     * an end date.
     */
    public SignReportListActivity() {
        m_nStartRow = 0;
        m_nRowCount = 20;
        m_startTime = "";
        m_endTime = "";
        m_departmentType = 0;
        m_orderByColumn = "Times";
        m_sort = "";
    }

    @Override
    protected void initVariables() {
        m_context = this;
        m_lists = new ArrayList<SignReport>();
        // Expected to be "个人" or "部门"; the list header, search hint, adapter mode and request
        // endpoint all switch on this value.
        m_type = getIntent().getStringExtra("type");
        // 当前时间
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3 and the start date becomes year +
        // "-03-01"; in November it becomes year + "-11-01". The zero padding keeps the yyyy-MM-dd
        // form that getTime later splits on "-".
        int month = calendar.get(Calendar.MONTH) + 1; // 得到月，因为从0开始的，所以要加1
        if (month < 10)
            m_startTime = year + "-0" + month + "-" + "01";
        else
            m_startTime = year + "-" + month + "-" + "01";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initView must come before initTextState, because initTextState sets images on the arrow
        // views that initView looks up.
        setHiddenTitleView();
        initView();
        initTextState();
    }

    private void initView() {
        m_lL1 = (LinearLayout) findViewById(R.id.ll_1);
        m_lL2 = (LinearLayout) findViewById(R.id.ll_2);
        m_lL3 = (LinearLayout) findViewById(R.id.ll_3);
        m_lL4 = (LinearLayout) findViewById(R.id.ll_4);

        m_tv1 = (TextView) findViewById(R.id.tv_1);
        m_tv2 = (TextView) findViewById(R.id.tv_2);
        m_tv3 = (TextView) findViewById(R.id.tv_3);
        m_tv4 = (TextView) findViewById(R.id.tv_4);

        m_iv1 = (ImageView) findViewById(R.id.iv_1);
        m_iv2 = (ImageView) findViewById(R.id.iv_2);
        m_iv3 = (ImageView) findViewById(R.id.iv_3);
        m_iv4 = (ImageView) findViewById(R.id.iv_4);

        m_listView = (PullRefreshListView) findViewById(R.id.list_view);

        m_lineHead = (ImageView) findViewById(R.id.line_head);
        m_lLHead = (LinearLayout) findViewById(R.id.ll_head);

        m_lLEnd = (LinearLayout) findViewById(R.id.ll_end);
        m_tvEnd = (TextView) findViewById(R.id.tv_end);
        m_lLStart = (LinearLayout) findViewById(R.id.ll_start);
        m_tvStart = (TextView) findViewById(R.id.tv_start);

        m_tvBack = (TextView) findViewById(R.id.tv_back);
        m_editSearch = (EditTextWithDel)findViewById(R.id.edit_search);
        m_editDays = (EditText)findViewById(R.id.edit_days);
        m_listView.setDividerHeight(0);

        m_editSearch = (EditTextWithDel)findViewById(R.id.edit_search);

        // 类型筛选
        m_radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Preselects the radio matching m_departmentType, which is 0 at this point, so radio_1 is
        // checked. It runs before the listener is attached, so this first check does not trigger a
        // fetch.
        switch (m_departmentType) {
            case 0:
                m_radioGroup.check(R.id.radio_1);
                break;
            case 1:
                m_radioGroup.check(R.id.radio_2);
                break;
            case 2:
                m_radioGroup.check(R.id.radio_2);
                break;
            case 4:
                m_radioGroup.check(R.id.radio_3);
                break;
            default:
                break;
        }
        // 中间状态切换
        m_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, @IdRes int arg1) {
                // The code is chosen from the checked button's label text. A label outside the
                // four cases keeps the previous code, but the list is still fetched again.
                RadioButton btn1 = (RadioButton) findViewById(m_radioGroup.getCheckedRadioButtonId());
                String strDepartment = btn1.getText().toString();
                switch (strDepartment) {
                    case "平台":
                        m_departmentType = 1;
                        break;
                    case "咨询":
                        m_departmentType = 2;
                        break;
                    case "其他":
                        m_departmentType = 4;
                        break;
                    case "全部":
                        m_departmentType = 0;
                        break;
                    default:
                        break;
                }
                FetchList();
            }
        });
        // Column 1 shows a person's name or a department depending on m_type, so its header and
        // the search hint follow the same value.
        switch (m_type) {
            case "个人":
                m_tv1.setText("姓名");
                m_editSearch.setHint("搜索姓名");
                break;
            case "部门":
                m_tv1.setText("部门");
                m_editSearch.setHint("搜索部门");
                break;
            default:
                break;
        }
        m_lL1.setOnClickListener(this);
        m_lL2.setOnClickListener(this);
        m_lL3.setOnClickListener(this);
        m_lL4.setOnClickListener(this);

        m_tvBack.setOnClickListener(this);
        m_lLStart.setOnClickListener(this);
        m_lLEnd.setOnClickListener(this);
        m_tvStart.setText(m_startTime);
        // Both pull gestures are off, so the list only ever shows the rows returned by the latest
        // fetch.
        m_listView.setPullLoadEnabled(false);
        m_listView.setPullRefreshEnable(false);// 不下拉刷新
        m_adapter = new SignReportAdapter(m_context, m_lists, R.layout.item_sign_count, m_type);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The click position is used directly as the index into m_lists. The current date
                // range is passed on, and m_endTime may still be "" if no end date was picked.
                SignReport info = m_lists.get(arg2);
                Intent intent = new Intent(m_context, SignListActivity.class);
                intent.putExtra("startTime", m_startTime);
                intent.putExtra("endTime", m_endTime);
                intent.putExtra("UserId", info.getUserId());
                intent.putExtra("DepartmentId", info.getDepartmentId());
                intent.putExtra("type", m_type);
                jumpActivity(intent);
            }
        });
        m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action hides the keyboard and refetches. Returning true for
                // every action still consumes all of them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(m_context.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    refreshList();
                }
                return true;
            }
        });
        m_editSearch.setOnClear(new EditTextWithDel.onClear() {
            @Override
            public void onChanged() {
                // Hiding the keyboard is posted to the main looper, so it runs after the current
                // callback has returned rather than inside it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(m_context.getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            }
        });
        m_editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                // When the box becomes empty (for example after the clear button), the list is
                // fetched again at once so it goes back to unfiltered. Non-empty text waits for
                // the search action.
                if (StringUtils.isEmpty(s.toString())) {
                    refreshList();
                }
            }
        });
        m_editDays.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(m_context.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    refreshList();
                }
                return true;
            }
        });
        // Same rule as the search box: emptying the days field refetches right away, while typed
        // numbers apply only on the search action.
        m_editDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    refreshList();
                }
            }
        });
    }

    /**
     * All four arrows are reset to neutral first, so only the active column ends up highlighted:
     * up for "0", down for "1". realname and department both drive m_iv1, since column 1 is name
     * or department depending on m_type. A column outside the listed cases leaves every arrow
     * neutral.
     */
    private void initTextState() {
        m_iv1.setImageResource(R.mipmap.ic_down_up);
        m_iv2.setImageResource(R.mipmap.ic_down_up);
        m_iv3.setImageResource(R.mipmap.ic_down_up);
        m_iv4.setImageResource(R.mipmap.ic_down_up);

        switch (m_orderByColumn) {
            case "realname":
                switch (m_sort) {
                    case "0":
                        m_iv1.setImageResource(R.mipmap.ic_up_red);
                        break;
                    case "1":
                        m_iv1.setImageResource(R.mipmap.ic_down_red);
                        break;
                    default:
                        m_iv1.setImageResource(R.mipmap.ic_down_up);
                        break;
                }
                break;
            case "department":
                switch (m_sort) {
                    case "0":
                        m_iv1.setImageResource(R.mipmap.ic_up_red);
                        break;
                    case "1":
                        m_iv1.setImageResource(R.mipmap.ic_down_red);
                        break;
                    default:
                        m_iv1.setImageResource(R.mipmap.ic_down_up);
                        break;
                }
                break;
            case "departmenttype":
                switch (m_sort) {
                    case "0":
                        m_iv2.setImageResource(R.mipmap.ic_up_red);
                        break;
                    case "1":
                        m_iv2.setImageResource(R.mipmap.ic_down_red);
                        break;
                    default:
                        m_iv2.setImageResource(R.mipmap.ic_down_up);
                        break;
                }
                break;
            case "Times":
                switch (m_sort) {
                    case "0":
                        m_iv3.setImageResource(R.mipmap.ic_up_red);
                        break;
                    case "1":
                        m_iv3.setImageResource(R.mipmap.ic_down_red);
                        break;
                    default:
                        m_iv3.setImageResource(R.mipmap.ic_down_up);
                        break;
                }
                break;
            case "Dayes":
                switch (m_sort) {
                    case "0":
                        m_iv4.setImageResource(R.mipmap.ic_up_red);
                        break;
                    case "1":
                        m_iv4.setImageResource(R.mipmap.ic_down_red);
                        break;
                    default:
                        m_iv4.setImageResource(R.mipmap.ic_down_up);
                        break;
                }
                break;
        }
    }

    @Override
    protected void loadData() {
        refreshList();
    }

    /**
     * Used by search, date selection and the clearing of input fields. It resets the start row to
     * 0 before fetching, while sort and radio changes call FetchList directly.
     */
    private void refreshList() {
        m_nStartRow = 0; // 从零开始
        FetchList();
    }

    private void FetchList() {
        Call<OAList<SignReport>> call = null;
        switch (m_type) {
            case "个人":
                // Both endpoints take the same arguments in the same order: session id, start and
                // end date, days text, department code, sort column, sort direction and search
                // keyword. Only the endpoint depends on m_type.
                call = UtilHttpRequest.getIOAResource().FetchUserReport(
                        ((MyApplication)getApplication()).m_szSessionId,
                        m_startTime,
                        m_endTime,
                        StringUtils.getEditText(m_editDays),
                        m_departmentType,
                        m_orderByColumn,
                        m_sort,
                        StringUtils.getEditText(m_editSearch)
                );
                break;
            case "部门":
                call = UtilHttpRequest.getIOAResource().FetchDepartmentReport(
                        ((MyApplication)getApplication()).m_szSessionId,
                        m_startTime,
                        m_endTime,
                        StringUtils.getEditText(m_editDays),
                        m_departmentType,
                        m_orderByColumn,
                        m_sort,
                        StringUtils.getEditText(m_editSearch)
                );
                break;
            default:
                break;
        }


        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {

            @Override
            public void onSuccess(Object result) {
                // The list is cleared before result is checked. When the server reports failure,
                // the table is emptied and its message is shown in a toast. When the request
                // itself fails, onFailure leaves the old rows in place.
                m_lists.clear();
                updateSuccessView();
                OAList<SignReport> list = (OAList<SignReport>) result;

                if (list.isResult()) {
                    List<SignReport> result1 = list.getData();
                    m_lists.addAll(result1);
                } else {
                    toast(list.getMessage());
                }
                // Needed in both branches, so the adapter redraws after the clear even when no
                // rows were added.
                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode) {
                updateSuccessView();
            }
        });
    }

    /**
     * 获取开始结束时间
     */
    private void getTime(final TextView timeView, final int timeType) {

        // Builds a wheel date picker inside an AlertDialog. timeType 0 edits the start date and 1
        // the end date, and timeView is both the source of the initial value and the target of the
        // chosen one.
        View timepickerview = LayoutInflater.from(m_context).inflate(R.layout.timepicker, null);

        ScreenInfo screenInfo = new ScreenInfo(this);
        m_wheelMain = new WheelMain(timepickerview, false);
        m_wheelMain.screenheight = screenInfo.getHeight();

        String time = StringUtils.getEditText(timeView);
        // Text in yyyy-MM-dd form seeds the picker. The month is reduced by 1 because the picker
        // takes a zero-based month like Calendar, so "-03-01" becomes month index 2, day 1.
        if (time.contains("-")) {
            String[] strings = time.split("-");
            m_wheelMain.initDateTimePicker(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]) - 1, Integer.parseInt(strings[2]));
        } else {
            // With no date shown yet, the start picker opens on the 1st of the current month and
            // the end picker on today. Any other timeType leaves the picker uninitialised.
            Calendar calendar = Calendar.getInstance();
            int nYear = calendar.get(Calendar.YEAR); // 当前年
            int nMonth = calendar.get(Calendar.MONTH); // 当前月
            int nDay = calendar.get(Calendar.DAY_OF_MONTH); // 当前日
            switch (timeType) {
                case 0:
                    m_wheelMain.initDateTimePicker(nYear, nMonth, 1);
                    break;
                case 1:
                    m_wheelMain.initDateTimePicker(nYear, nMonth, nDay);
                    break;
                default:
                    break;
            }
        }
        new AlertDialog.Builder(m_context)
                .setTitle("选择时间")
                .setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The field gets the trimmed picker text, while the view below shows the
                        // untrimmed text. Either way the new date is used by the refreshList that
                        // follows.
                        switch (timeType) {
                            case 0:
                                m_startTime = m_wheelMain.getTime().trim();
                                break;
                            case 1:
                                m_endTime = m_wheelMain.getTime().trim();
                                break;
                            default:
                                break;
                        }
                        timeView.setText(m_wheelMain.getTime());
                        refreshList();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel leaves the dates and the list unchanged.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Header taps choose the sort column and flip the direction. Tapping the start or end box
        // opens the matching date picker.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_1:
                switch (m_type) {
                    case "个人":
                        m_orderByColumn = "realname";
                        // The toggle turns "" or "0" into "1" and "1" into "0". m_sort is shared
                        // by all columns, so moving to another header continues from the last
                        // direction: after Times was sorted "1", tapping ll_4 sorts Dayes with
                        // "0".
                        if (m_sort.equals("0") || m_sort.equals(""))
                            m_sort = "1";
                        else
                            m_sort = "0";
                        break;
                    case "部门":
                        m_orderByColumn = "department";
                        if (m_sort.equals("0") || m_sort.equals(""))
                            m_sort = "1";
                        else
                            m_sort = "0";
                        break;
                    default:
                        break;
                }

                // The arrows are updated before the request, so the header reflects the new sort
                // while the data loads.
                initTextState();
                FetchList();
                break;
            case R.id.ll_2:
                // departmenttype is used for both list types, unlike column 1, whose column name
                // depends on m_type.
                m_orderByColumn = "departmenttype";

                if (m_sort.equals("0") || m_sort.equals(""))
                    m_sort = "1";
                else
                    m_sort = "0";
                initTextState();
                FetchList();
                break;
            case R.id.ll_3:
                m_orderByColumn = "Times";

                if (m_sort.equals("0") || m_sort.equals(""))
                    m_sort = "1";
                else
                    m_sort = "0";
                initTextState();
                FetchList();
                break;
            case R.id.ll_4:
                m_orderByColumn = "Dayes";

                if (m_sort.equals("0") || m_sort.equals(""))
                    m_sort = "1";
                else
                    m_sort = "0";
                initTextState();
                FetchList();
                break;

            case R.id.ll_start:
                getTime(m_tvStart, 0);
                break;
            case R.id.ll_end:
                getTime(m_tvEnd, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public int getMainLayout() {
        // Supplies the layout that BaseActivity inflates for this screen; every findViewById in
        // initView looks up ids in it.
        return R.layout.activity_sign_report_list;
    }

}
