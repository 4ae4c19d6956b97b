/*
 * Read-only screen for an unplanned log entry, showing the project name, hours and summary from
 * the Intent extras sent by MyLogActivity and closing on confirm.
 */
package cn.valvovik.activity.mine.plan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;

public class MyOutPlanLogViewActivity extends BaseActivity {
    private String m_szID;
    private String m_szName;

    private TextView m_textProject;
    private TextView m_textTodayLoad;
    private TextView m_textSummary;
    private Button m_btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("查看计划外日志");

        m_textProject = (TextView)findViewById(R.id.text_project);
        m_textTodayLoad = (TextView)findViewById(R.id.text_todayload);
        m_textSummary = (TextView)findViewById(R.id.text_summary);
        m_btnConfirm = (Button)findViewById(R.id.btn_confirm);

        m_textTodayLoad.setText(getIntent().getStringExtra("Real_Load"));
        m_textSummary.setText(getIntent().getStringExtra("LogSummary"));
        // Relies on initVariables having run before initViews, because m_szName is only set there.
        m_textProject.setText(m_szName);

        m_btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    @Override
    protected void initVariables() {
        m_szID = getIntent().getStringExtra("id");
        m_szName = getIntent().getStringExtra("name");

        // Missing extras are turned into empty strings, so the project text shows blank rather
        // than receiving null.
        if (m_szID == null) {
            m_szID = "";
        }

        if (m_szName == null) {
            m_szName = "";
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_out_plan_log_view;
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }
}
