/*
 * Builds the log-system menu: initViews looks up six row layouts and gives each one a click
 * listener. Each listener calls jumpActivity with a plain Intent to one screen, five of them in
 * this package and CarListActivity from the car package. No extras are attached, so each target
 * starts without a plan id or mode flag. For example, AddLogActivity opens here without the PWDID
 * that MyPlanViewActivity's save button passes.
 */
package cn.valvovik.activity.mine.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.valvovik.R;
import cn.valvovik.activity.mine.car.CarListActivity;
import cn.valvovik.common.base.BaseActivity;

/**
 * Entry menu for the log system. Each of the six rows opens one screen, and nothing is loaded
 * here.
 */
public class PlanActivity extends BaseActivity
{
    private RelativeLayout m_layoutMyPlan;
    private RelativeLayout m_layoutMyLog;
    private RelativeLayout m_layoutAddLog;
    private RelativeLayout m_layoutAddOutPlanLog;
    private RelativeLayout m_layoutNextPlanList;
    private RelativeLayout m_layoutCar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setTitle("日志系统");

        // Each id must exist in activity_plan as a RelativeLayout, because the casts and the
        // setOnClickListener calls below depend on finding one.
        m_layoutMyPlan = (RelativeLayout) findViewById(R.id.layout_plan);
        m_layoutMyLog = (RelativeLayout) findViewById(R.id.layout_log);
        m_layoutAddLog = (RelativeLayout) findViewById(R.id.layout_addlog);
        m_layoutAddOutPlanLog = (RelativeLayout) findViewById(R.id.layout_addoutlog);
        m_layoutNextPlanList = (RelativeLayout) findViewById(R.id.layout_nextplanlist);
        m_layoutCar = (RelativeLayout) findViewById(R.id.layout_car);

        m_layoutMyPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              jumpActivity(new Intent(PlanActivity.this,MyPlanActivity.class));
            }
        });

        m_layoutMyLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               jumpActivity(new Intent(PlanActivity.this,MyLogActivity.class));
            }
        });

        m_layoutAddLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(new Intent(PlanActivity.this,AddLogActivity.class));
            }
        });

        m_layoutAddOutPlanLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(new Intent(PlanActivity.this,AddOutPlanLogActivity.class));
            }
        });

        m_layoutNextPlanList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NextPlanListActivity reloads its own list in onResume, so nothing needs to be
                // passed here.
                jumpActivity(new Intent(PlanActivity.this,NextPlanListActivity.class));
            }
        });

        m_layoutCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(new Intent(PlanActivity.this,CarListActivity.class));
            }
        });
    }

    /**
     * Nothing to prepare; all state lives in the views looked up in initViews.
     */
    @Override
    protected void initVariables()
    {

    }

    @Override
    protected void loadData() {
        // Calls updateSuccessView at once with no fetch, the same call the list screens make once
        // their tasks finish.
        updateSuccessView();
    }

    @Override
    public int getMainLayout()
    {
        return R.layout.activity_plan;
    }
}
