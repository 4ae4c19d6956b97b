/*
 * Shows one plan read-only from the extras of the launching screen. Unless the status is 已完成, it
 * offers a button that closes this view and opens AddLogActivity for the plan's PWDID.
 * initVariables pulls the remark, PWDID, project id and name out of the intent, and initViews
 * binds the remaining extras straight into the text views. The remark row appears only when a
 * non-null remark extra was sent, as NextPlanListActivity can do.
 */
package cn.valvovik.activity.mine.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;

public class MyPlanViewActivity extends BaseActivity
{
    private TextView m_textTitle;
    private TextView m_textContent;
    private TextView m_textStatus;
    private TextView m_textTime;
    private TextView m_textPlanLoad;
    private TextView m_textRealLoad;

    private Button m_btnSave;
    private TextView m_remark;
    private LinearLayout m_remarkStatus;

    private TextView m_textProject;
    private String m_szPWDID;
    private String m_szRemark;
    private String m_szName;
    private String m_szID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setTitle("查看计划");

        m_textProject = (TextView) findViewById(R.id.text_project);
        m_textTitle = (TextView) findViewById(R.id.text_title);
        m_textContent = (TextView) findViewById(R.id.text_content);
        m_textStatus = (TextView) findViewById(R.id.text_status);
        m_textTime = (TextView) findViewById(R.id.text_time);
        m_textPlanLoad = (TextView) findViewById(R.id.text_plan_load);
        m_textRealLoad = (TextView) findViewById(R.id.text_real_load);
        m_btnSave = (Button) findViewById(R.id.btn_save);

        m_remark = (TextView) findViewById(R.id.remark);
        m_remarkStatus = (LinearLayout) findViewById(R.id.remark_status);

        // Depends on initVariables having run first. The remark row is only ever made visible
        // here, so without a remark it keeps its layout default.
        if (m_szRemark != null)
        {
            m_remarkStatus.setVisibility(View.VISIBLE);
        }

        m_textProject.setText(m_szName);
        m_textTitle.setText(getIntent().getStringExtra("Title"));
        m_textContent.setText(getIntent().getStringExtra("Content"));

        String szStatus = getIntent().getStringExtra("Status");
        m_textStatus.setText(szStatus);
        if(szStatus.equals("已完成"))
        {
            m_btnSave.setVisibility(View.GONE);
        }
        // Only the start date is shown. Formatting with %s turns a missing extra into the text
        // null.
        m_textTime.setText(String.format("%s",getIntent().getStringExtra("StartDate")));
        m_textPlanLoad.setText(getIntent().getStringExtra("Plan_Load"));
        m_textRealLoad.setText(getIntent().getStringExtra("Real_Load"));

        m_remark.setText(m_szRemark);

        m_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // finish comes first, so leaving AddLogActivity goes back past this view to the
                // screen that opened it.
                finish();
                Intent intent = new Intent(MyPlanViewActivity.this,
                        AddLogActivity.class);
                intent.putExtra("PWDID", m_szPWDID);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            }
        });
    }

    @Override
    protected void initVariables()
    {
        // getExtras is null when the intent carries no extras at all, hence the check before
        // reading remark.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            m_szRemark = bundle.getString("remark");
        }
        m_szPWDID = getIntent().getStringExtra("PWDID");
        m_szID = getIntent().getStringExtra("id");
        m_szName = getIntent().getStringExtra("name");

        // A missing id or name becomes an empty string, so m_textProject receives blank text
        // rather than null.
        if (m_szID==null)
        {
            m_szID = "";
        }
        if(m_szName==null)
        {
            m_szName = "";
        }

    }

    @Override
    protected void loadData()
    {
        // No fetch is needed, since all data arrived in the intent.
        updateSuccessView();
    }

    @Override
    public int getMainLayout()
    {
        return R.layout.activity_my_plan_view;
    }
}
