/*
 * Shows a form for adding or editing a plan, filled from intent extras; in add mode a background
 * AsyncTask also fetches the current plan period to fill the plan name and date range. The FLAG
 * extra ("AddPlan" or "UpdatePlan") picks which PlanMgr call saves and how the stored date strings
 * are parsed before range checks. Tapping a date field opens a wheel picker dialog, and the picked
 * time is written back only when compareTime returns 0. Saving checks the fields, shows a
 * non-cancelable progress dialog, runs PlanMgr on a worker thread, and posts the result to the
 * handler, which closes the dialog and reports. A chosen project comes back through
 * onActivityResult with request code 1025.
 */
package cn.valvovik.activity.mine.plan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.mine.sign.OAProjectActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsSimplePlan;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.PlanMgr;
import cn.valvovik.vendor.timeutils.ScreenInfo;
import cn.valvovik.vendor.timeutils.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 添加计划页面
 *
 */

public class PlanAddActivity extends  BaseActivity {

    private EditText m_planTitle;// 计划标题
    private TextView m_planStart;// 计划开始时间
    private TextView m_planEnd, m_planName;// 计划结束时间
    private TextView m_planWord;// 剩余字数
    private EditText m_todayLoad, m_planContent;// 当日投入时间，计划内容
    private EditText m_planRemark;// 备注
    private Button m_btnSave;// 保存按钮
    private Context m_context;
    private MyApplication m_application;
    private WheelMain m_wheelMain; // 时间选择类
    /**
     * The start and end strings change format over the screen's life: extras text, raw
     * slash-and-space text from GetPlanTask, next-week yyyy-MM-dd set in getTime, or dash-stripped
     * text written by the save thread.
     */
    private String m_szPlanName = "";
    private String m_szPlanStart = "";
    private String m_szPlanEnd = "";
    private ProgressDialog m_progressDialog;
    /**
     * Plan id passed to PlanMgr; it comes from the "PWDID" extra or from the plan GetPlanTask
     * fetches.
     */
    private String PWID = "";
    /**
     * Mode switch; any value other than "AddPlan" or "UpdatePlan" makes a save call neither
     * PlanMgr method.
     */
    private String FLAG = "";
    private TextView m_textProject;
    private RelativeLayout m_rlProject;
    private ImageView m_ivProject;
    /**
     * Selected project name and id; the save button needs a non-empty name, and the id is sent
     * with the plan.
     */
    private String m_szName,m_szID;

    @Override
    protected void initVariables() {

    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_add_plan;// 添加计划页面
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_application = (MyApplication) getApplication();
        m_context = this;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("填写计划");// 点击添加计划时的标题
        m_planName = (TextView) findViewById(R.id.text_planname);
        m_planTitle = (EditText) findViewById(R.id.text_plantitle);
        m_planStart = (TextView) findViewById(R.id.text_planstart);
        m_planEnd = (TextView) findViewById(R.id.text_planend);
        m_todayLoad = (EditText) findViewById(R.id.edit_todayload);
        m_planContent = (EditText) findViewById(R.id.edit_content);
        m_planRemark = (EditText) findViewById(R.id.edit_remark);
        m_btnSave = (Button) findViewById(R.id.btn_save);
        m_planWord = (TextView) findViewById(R.id.text_word);
        m_rlProject = getViewById(R.id.rl_project);
        m_textProject = getViewById(R.id.tv_project);
        m_ivProject = getViewById(R.id.iv_project);
        // With no extras, FLAG stays empty, so loadData goes straight to the success view and a
        // save reaches neither PlanMgr call and reports an error.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {// 修改或者填写周计划
            PWID = bundle.getString("PWDID");
            m_planTitle.setText(bundle.getString("Plan_Title"));
            m_szPlanStart = bundle.getString("Plan_StartDate");
            m_planStart.setText(m_szPlanStart);
            m_szPlanEnd = bundle.getString("Plan_EndDate");
            m_planEnd.setText(m_szPlanEnd);
            m_planContent.setText(bundle.getString("Plan_Content"));// 一周计划
            // 的内容
            m_todayLoad.setText(bundle.getString("Total_Load"));
            m_planRemark.setText(bundle.getString("Remark"));
            m_planName.setText(bundle.getString("Plan_Name"));

            FLAG = bundle.getString("FLAG");// 区分添加计划和修改计划
            // Null extras become "" so the isEmpty checks and the "项目名称:" concatenation work on
            // plain strings.
            m_szID = getIntent().getStringExtra("id");
            m_szName = getIntent().getStringExtra("name");

            if (m_szID == null){
                m_szID = "";
            }

            if (m_szName == null){
                m_szName = "";
            }

        }

        // A preset project is shown at once and its arrow icon is hidden, but the row keeps its
        // click listener, so the user can still pick another project.
        if (!StringUtils.isEmpty(m_szID) && !StringUtils.isEmpty(m_szName)) {
            m_textProject.setText("项目名称:" + m_szName);
            m_ivProject.setVisibility(View.GONE);

        }

        // The phone keypad shows digits, yet it also lets through characters such as + or #, so
        // the value is not forced to be numeric.
        m_todayLoad.setInputType(InputType.TYPE_CLASS_PHONE);// 将输入法换成数字键盘

        // 保存
        m_btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: project, title, daily load, content; the first failure
                // shows a toast and nothing is submitted.
                if (StringUtils.isEmpty(m_szName)){
                    toast("请选择项目");
                }else

                if (PlanAddActivity.this.m_planTitle.getText().length() == 0) {
                    toast("请输入计划标题");
                } else if (PlanAddActivity.this.m_todayLoad.getText().length() == 0) {
                    toast("请输入当日投入时间");
                } else if (PlanAddActivity.this.m_planContent.getText().length() == 0) {
                    toast("请输入计划内容");
                } else {
                    // The dialog is non-null while a submit runs, so extra taps do nothing until
                    // the handler clears it.
                    if (m_progressDialog == null) {
                        m_progressDialog = new ProgressDialog(PlanAddActivity.this);
                        m_progressDialog.setMessage("正在提交计划，请等待...");
                        m_progressDialog.setCancelable(false);
                        m_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        m_progressDialog.show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean b = false;
                                // Strips dashes from the displayed dates, e.g. "2012-08-07"
                                // becomes "20120807", and stores them back into the fields that
                                // getTime and compareTime later read.
                                m_szPlanStart = m_planStart.getText().toString().trim()
                                        .replace("-", "");
                                m_szPlanEnd = m_planEnd.getText().toString().trim().replace("-", "");
                                String szRemark = m_planRemark.getText().toString();
                                // With neither flag value, b stays false and the handler shows the
                                // save error.
                                if (FLAG != null && FLAG.equals("AddPlan")) {// 添加计划
                                    b = PlanMgr.AddPlan(PlanAddActivity.this,
                                            m_planTitle.getText().toString(), m_todayLoad
                                                    .getText().toString(), m_planContent.getText()
                                                    .toString(), m_szPlanStart, m_szPlanEnd, PWID,
                                            szRemark,m_szID);
                                } else if (FLAG != null && FLAG.equals("UpdatePlan")) {// 修改计划
                                    b = PlanMgr.updatePlan(m_planTitle.getText().toString(),
                                            m_todayLoad.getText().toString(), m_planContent
                                                    .getText().toString(), m_szPlanStart,
                                            m_szPlanEnd, PWID, szRemark,m_szID);
                                }

                                // The result travels in a Message with what = 1 to the handler
                                // created on the main thread, where dialogs can be shown.
                                Message msg = Message.obtain();
                                Bundle data = new Bundle();
                                data.putBoolean("b", b);
                                msg.setData(data);
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                }
            }
        });

        // 填写计划的时候，计划内容区域可以输入的字数是有限制的，最多800个字
        m_planContent.addTextChangedListener(new TextWatcher() {
            private int editStart;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is removed while the cursor is restored and added back afterwards,
                // so these changes do not fire afterTextChanged again. The counter shows 800 minus
                // the length, e.g. 795 characters gives "5个字".
                editStart = m_planContent.getSelectionStart();
                m_planContent.removeTextChangedListener(this);
                if (s.toString().length() >= 800)
                    toast("计划内容已达到最大字数800");
                String sss = String.format("%s%s", 800 - s.toString().length(), "个字");
                m_planWord.setText(sss);
                m_planContent.setSelection(editStart);
                m_planContent.addTextChangedListener(this);
            }
        });

        m_rlProject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_context, OAProjectActivity.class);
                // Request code 1025 is matched in onActivityResult together with result code 100.
                startActivityForResult(intent, 1025);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        m_planStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getTime(m_planStart);
            }
        });

        m_planEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getTime(m_planEnd);
            }
        });
    }

    @Override
    protected void loadData() {
        if (FLAG != null && FLAG.equals("AddPlan")) {
            GetPlanTask task = new GetPlanTask();
            task.execute();
        } else
            updateSuccessView();
    }

    // 选择时间的
    private void getTime(final TextView txt) {
        // Each call builds a fresh picker view and WheelMain, replacing m_wheelMain, which the
        // positive button reads.
        LayoutInflater inflater = LayoutInflater.from(PlanAddActivity.this);
        final View timepickerview = inflater.inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(PlanAddActivity.this);
        m_wheelMain = new WheelMain(timepickerview, false);
        m_wheelMain.screenheight = screenInfo.getHeight();
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            // In update mode the picker opens at the stored start date, then the allowed range is
            // replaced with next week's Monday to Sunday, so later checks use next week, not the
            // stored plan dates.
            if (FLAG != null && FLAG.equals("UpdatePlan")) {
                date = simpleDateFormat.parse(m_szPlanStart);
                // E.g. on Wednesday the 10th, start becomes Monday the 15th and end becomes Sunday
                // the 21st.
                m_szPlanStart = simpleDateFormat.format(getFirstDayOfNextWeek());
                m_szPlanEnd = simpleDateFormat.format(getLastDayOfNextWeek());
            } else {
                // When adding, m_szPlanStart still holds the raw slash-and-space text from
                // GetPlanTask, so dealTime turns it into yyyy-MM-dd before parsing. Without that
                // text the picker starts at today.
                if (m_szPlanStart != null && m_szPlanStart.contains(" ")) {
                    date = simpleDateFormat.parse(dealTime(m_szPlanStart));
                } else {
                    date = new Date();
                }
            }

            calendar.setTime(date);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.HOUR is the 12-hour field, so afternoon hours come through as 0–11.
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            m_wheelMain.initDateTimePicker(year, month, day, hour, minute);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        new AlertDialog.Builder(PlanAddActivity.this).setTitle("选择时间")
                .setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 所选时间在计划时间段内时，才显示在输入框里
                        int n = compareTime(m_wheelMain.getTime().toString(), m_szPlanStart,
                                m_szPlanEnd);
                        if (n == 0)
                            txt.setText(m_wheelMain.getTime());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * 比较选择的时间，是否允许选择
     *
     * @param szDate1 要比较的时间
     * @param szDate2 计划开始时间
     * @param szDate3 计划结束时间
     * @return flag = 0 在此时间段内; flag = 1 在该时间段之前; flag = 2 在该时间段之后
     */
    public int compareTime(String szDate1, String szDate2, String szDate3) {
        // Starts at 0 and stays 0 if any parse throws or if no later branch matches.
        int flag = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-HH");
        try {
            Date date1 = df.parse(szDate1); // 现在正在选择的日期年月
            Date date2 = null;
            Date date3 = null;
            // In add mode the stored strings are raw slash-and-space text and go through dealTime
            // first; in update mode they are already yyyy-MM-dd from getTime.
            if (FLAG != null && FLAG.equals("AddPlan")) {
                date2 = df.parse(dealTime(szDate2));// 计划开始的日期年月
                date3 = df.parse(dealTime(szDate3));// 计划结束的日期年月
            } else if (FLAG != null && FLAG.equals("UpdatePlan")) {
                date2 = df.parse(szDate2);
                date3 = df.parse(szDate3);
            }

            // A time strictly inside the range is checked first, then earlier than the start gives
            // 1, then later than the end gives 2.
            if ((date1.before(date3) && date1.after(date2)) || szDate1.equals(date2)
                    || szDate1.equals(date3))
                flag = 0;// 在此时间段内
            else if (date1.before(date2))
                flag = 1;// 在该时间段之前
            else if (date1.after(date3)) {
                flag = 2;// 在该时间段之后
            }
        } catch (Exception exception) {
        }
        return flag;
    }

    /**
     * 主要是处理那种如：2012/8/7 这种的时间，将其改为2012-08-07
     *
     * @param szTime 含空格的日期时间字符串
     */
    private String dealTime(String szTime) {
        // Keeps the text before the first space and pads month and day, e.g. "2012/8/7 9:00" gives
        // "2012/8/7", then "2012-08-07". Text with no space makes substring throw, and a date
        // without three slash parts makes the indexing throw.
        String szDate = szTime.substring(0, szTime.indexOf(" "));
        System.out.println(szDate);
        String[] SZDate = szDate.split("/");
        // parseInt throws NumberFormatException if a part is not numeric.
        if (Integer.parseInt(SZDate[1]) < 10)
            SZDate[1] = "0" + SZDate[1];
        if (Integer.parseInt(SZDate[2]) < 10)
            SZDate[2] = "0" + SZDate[2];
        szDate = String.format("%s-%s-%s", SZDate[0], SZDate[1], SZDate[2]);
        return szDate;
    }

    /**
     * 获取下周一的日期
     *
     * @return 下周一
     */
    public static Date getFirstDayOfNextWeek() {
        // Moves one week ahead, then steps back to Monday, e.g. Wednesday the 10th becomes
        // Wednesday the 17th, then Monday the 15th; starting on Sunday the 14th it gives Monday
        // the 15th.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.WEEK_OF_YEAR, +1);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DATE, -1);
        }
        return c.getTime();
    }

    /**
     * 获取下周日的日期
     *
     * @return 下周日
     */
    public static Date getLastDayOfNextWeek() {
        // Moves one week ahead, then steps forward to Sunday, e.g. Wednesday the 10th becomes
        // Wednesday the 17th, then Sunday the 21st; starting on a Sunday the loop does not run.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.WEEK_OF_YEAR, +1);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTime();
    }

    // 提交计划后的动作
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                boolean b = msg.getData().getBoolean("b");
                // Clearing the dialog reference lets the save button submit again after a failure.
                if (m_progressDialog != null) {
                    m_progressDialog.dismiss();
                    m_progressDialog = null;
                }
                if (b) {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(PlanAddActivity.this);
                    dlg.setMessage("计划已保存");
                    dlg.setTitle("提示");
                    dlg.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The screen closes only after the user confirms the non-cancelable
                            // success dialog.
                            finish();
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    });
                    dlg.setCancelable(false);
                    dlg.create().show();
                } else {
                    toast("计划保存时发生错误");
                }
            }
        }
    };

    /**
     * Add mode only: fetches the current plan period; bError is set true when a plan with a start
     * date was found, and false means failure.
     */
    private class GetPlanTask extends AsyncTask<String, String, String> {
        protected boolean bError = false;

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; the fields written here are read in onPostExecute, which
            // AsyncTask runs on the UI thread afterwards.
            ImsSimplePlan imsSimplePlan = PlanMgr.getCheckPlan();
            if (imsSimplePlan != null && imsSimplePlan.m_szStartDate != null) {
                bError = true;
                m_szPlanEnd = imsSimplePlan.m_szEndDate;
                m_szPlanStart = imsSimplePlan.m_szStartDate;
                m_szPlanName = imsSimplePlan.m_szPlanName;
                PWID = imsSimplePlan.m_szPWDID;
            } else {
                bError = false;
            }
            return "0";
        }

        @Override
        protected void onPostExecute(String result) {
            if (bError == false) {
                toast("获取计划失败");
            } else {
                m_planName.setText(m_szPlanName);
                // Only the displayed text is converted; m_szPlanStart keeps its raw form, which
                // getTime and compareTime put through dealTime themselves.
                m_planStart.setText(dealTime(m_szPlanStart.trim()));
                m_planEnd.setText(dealTime(m_szPlanEnd.trim()));
            }

            // Called on both success and failure, so the content view is shown either way.
            updateSuccessView();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result of 100 from the project picker updates the project; the name and id
        // replace any preset values and are used by the next save.
        if (requestCode == 1025 && resultCode == 100) {
            if (data != null) {
                try {
                    m_szName = data.getStringExtra("name");
                    m_szID = data.getStringExtra("id");
                    m_textProject.setText("项目名称:" + m_szName);
                } catch (Exception e) {

                }
            }
        }
    }

}
