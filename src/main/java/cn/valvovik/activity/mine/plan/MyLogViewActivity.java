/*
 * Shows one planned log entry passed in through Intent extras from MyLogActivity, either read-only
 * or editable depending on its SubType. initVariables reads the two ids used for saving, and
 * initViews fills both the edit and the view layouts from the same extras, shows one of them and
 * wires the buttons. Save checks the fields, takes the label of the checked status radio button
 * and calls PlanMgr.UpdateNormalLog. On success a dialog closes the screen, and MyLogActivity then
 * reloads in onResume.
 */
package cn.valvovik.activity.mine.plan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.utils.impl.PlanMgr;

public class MyLogViewActivity extends BaseActivity {

    /**
     * Taken from the PWDID and LogID extras and used only when saving.
     */
    private String m_szPWDID;
    private String m_szLogID;

    private TextView m_textPlan;
    private TextView m_textContent;
    private TextView m_textPlanLoad;
    private TextView m_textTotalLoad;
    private EditText m_editTodayLoad;
    private EditText m_editSummary;
    private RadioGroup m_radioGroup;
    private Button m_btnSave;

    private TextView m_textTodayLoad;
    private TextView m_textSummary;
    private TextView m_textStatus;
    private Button m_btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("查看普通日志");

        m_textPlan = (TextView)findViewById(R.id.text_plan);
        m_textContent = (TextView)findViewById(R.id.text_content);
        m_textPlanLoad = (TextView)findViewById(R.id.text_planload);
        m_textTotalLoad = (TextView)findViewById(R.id.text_totalload);
        m_editTodayLoad = (EditText)findViewById(R.id.edit_todayload);
        m_editSummary = (EditText)findViewById(R.id.edit_summary);
        m_radioGroup = (RadioGroup)findViewById(R.id.radio_status);
        m_btnSave = (Button)findViewById(R.id.btn_save);

        m_textTodayLoad = (TextView)findViewById(R.id.text_todayload);
        m_textSummary = (TextView)findViewById(R.id.text_summary);
        m_textStatus = (TextView)findViewById(R.id.text_status);
        m_btnConfirm = (Button)findViewById(R.id.btn_confirm);

        // Both layouts are filled from the extras whatever the mode; only the visibility switch
        // below decides which one the user sees.
        m_textPlan.setText(getIntent().getStringExtra("Plan_Title"));
        m_textContent.setText(getIntent().getStringExtra("Plan_Content"));
        m_textPlanLoad.setText(getIntent().getStringExtra("Plan_Load"));
        m_textTotalLoad.setText(getIntent().getStringExtra("Total_Load"));
        m_editTodayLoad.setText(getIntent().getStringExtra("Real_Load"));
        m_editSummary.setText(getIntent().getStringExtra("LogSummary"));

        m_textTodayLoad.setText(getIntent().getStringExtra("Real_Load"));
        m_textSummary.setText(getIntent().getStringExtra("LogSummary"));
        m_textStatus.setText(getIntent().getStringExtra("Plan_Status"));

        String szSubType = getIntent().getStringExtra("SubType");
        String szStatus = getIntent().getStringExtra("Plan_Status");

        // Expects SubType and Plan_Status extras to be present; if either is missing, calling
        // equals on it throws a NullPointerException.
        if (szSubType.equals("已提交")) {
            findViewById(R.id.layout_edit).setVisibility(View.GONE);
            findViewById(R.id.layout_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_view).setVisibility(View.GONE);
            findViewById(R.id.layout_edit).setVisibility(View.VISIBLE);

            // 进行中 (in progress) selects the first radio button and 挂起 (suspended) the second. Any
            // other status, including an empty one, selects the third.
            if (szStatus.equals("进行中")) {
                m_radioGroup.check(R.id.radio_button1);
            } else if (szStatus.equals("挂起")) {
                m_radioGroup.check(R.id.radio_button2);
            } else {
                m_radioGroup.check(R.id.radio_button3);
            }
        }

        m_btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        m_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty hours, then empty summary, then a summary over 200
                // characters. A 200-character summary passes and a 201-character one is rejected.
                if (m_editTodayLoad.getText().length() == 0) {
                    toast("请输入当日投入时间");
                    return;
                }

                if (m_editSummary.getText().length() == 0) {
                    toast("请输入工作描述");
                    return;
                }

                if (m_editSummary.getText().length() > 200) {
                    toast("工作描述限制200字以内");
                    return;
                }

                // The status sent is the checked button's visible label, not its id. In edit mode
                // a button is always pre-checked above, and a RadioGroup cannot be unchecked by
                // tapping.
                int iRadioId = m_radioGroup.getCheckedRadioButtonId();
                RadioButton object_button = (RadioButton) findViewById(iRadioId);
                String szStatus = object_button.getText().toString();

                // Called synchronously on the UI thread; the dialog or the toast appears only
                // after PlanMgr returns.
                if (PlanMgr.UpdateNormalLog(m_szLogID, m_editSummary.getText().toString(), m_editTodayLoad.getText().toString(),
                        m_szPWDID, szStatus, MyLogViewActivity.this)) {
                    AlertDialog.Builder build = new AlertDialog.Builder(MyLogViewActivity.this);

                    build.setMessage("日志已保存");
                    build.setTitle("提示");

                    build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        }
                    });

                    // Non-cancelable, so after a successful save the screen can only close through
                    // confirm.
                    build.setCancelable(false);
                    build.create().show();
                } else {
                    toast("日志保存时发生错误");
                }
            }
        });

    }

    @Override
    protected void initVariables() {
        m_szLogID = getIntent().getStringExtra("LogID");
        m_szPWDID = getIntent().getStringExtra("PWDID");
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_log_view;
    }

    @Override
    protected void loadData() {
        // No fetch is needed because all data arrived in the Intent extras.
        updateSuccessView();
    }
}
