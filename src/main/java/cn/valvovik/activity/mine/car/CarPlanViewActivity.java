/*
 * Shows one car plan fetched by planid and offers a single action chosen by FLAG. "update" opens
 * CarPlanAddActivity in UpdatePlan mode with the loaded plan's fields, "cancel" calls
 * CarMgr.CancelCarPlan and "complete" calls CarMgr.CompleteCarPlan. The status extra only sets the
 * usage label. The button is hidden when FLAG is missing or the approval status extra says the
 * plan was cancelled or completed. GetPlanTask fills m_car, which the update action needs before
 * it can run.
 */
package cn.valvovik.activity.mine.car;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsCar;
import cn.valvovik.utils.impl.CarMgr;

/**
 * 用车计划详情: FLAG update 修改, cancel 取消用车, complete 完成用车
 */
public class CarPlanViewActivity extends BaseActivity {

    private TextView m_textDate;
    private TextView m_textReason;
    private TextView m_textStatus;
    private TextView m_textCreate;
    private TextView m_textUse;
    private Button m_btnAction;

    private String FLAG;
    /**
     * Compared against CarMgr.PLAN_NOT_STARTED and PLAN_IN_USE; any other value, including the
     * default 0 if it matches neither, shows as ended.
     */
    private int m_nStatus;
    private String m_szPlanId;
    /**
     * Approval status text from the caller, used only to hide the button; the text shown on the
     * page comes from the fetched plan.
     */
    private String m_szPlanStatus;
    private String m_szCarId;
    private long m_ulCarPersons;
    private String m_szTitle;
    private String m_szDriver;
    private String m_szCarPlace;
    /**
     * Null until GetPlanTask succeeds; the update action returns silently while it is null.
     */
    private ImsCar m_car;

    @Override
    public int getMainLayout() {
        return R.layout.activity_car_plan_view;
    }

    @Override
    protected void initVariables() {
        FLAG = getIntent().getStringExtra("FLAG");
        m_nStatus = getIntent().getIntExtra("status", 0);
        m_szPlanId = getIntent().getStringExtra("planid");
        m_szPlanStatus = getIntent().getStringExtra("planstatus");
        m_szCarId = getIntent().getStringExtra("carId");
        m_ulCarPersons = getIntent().getLongExtra("carPersons", 0);
        m_szTitle = getIntent().getStringExtra("title");
        m_szDriver = getIntent().getStringExtra("driver");
        m_szCarPlace = getIntent().getStringExtra("carplace");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("用车详情");
        m_textDate = getViewById(R.id.text_car_date);
        m_textReason = getViewById(R.id.text_car_reason);
        m_textStatus = getViewById(R.id.text_car_status);
        m_textCreate = getViewById(R.id.text_car_create);
        m_textUse = getViewById(R.id.text_car_use);
        m_btnAction = getViewById(R.id.btn_car_action);

        if (m_nStatus == CarMgr.PLAN_NOT_STARTED) {
            m_textUse.setText("未开始");
        } else if (m_nStatus == CarMgr.PLAN_IN_USE) {
            m_textUse.setText("用车中");
        } else {
            m_textUse.setText("已结束");
        }

        // When FLAG matches none of the three values, the button keeps its layout text.
        if ("update".equals(FLAG)) {
            m_btnAction.setText("修改");
        } else if ("cancel".equals(FLAG)) {
            m_btnAction.setText("取消用车");
        } else if ("complete".equals(FLAG)) {
            m_btnAction.setText("完成用车");
        }
        // 已取消或已完成的计划不能再操作
        if (FLAG == null || "已取消".equals(m_szPlanStatus) || "已完成".equals(m_szPlanStatus)) {
            m_btnAction.setVisibility(View.GONE);
        }

        m_btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update is done by the editor page, which reads the same extra keys this intent
                // sets, including planid and the three Plan* fields taken from the loaded plan.
                if ("update".equals(FLAG)) {
                    if (m_car == null) {
                        return;
                    }
                    Intent intent = new Intent(CarPlanViewActivity.this, CarPlanAddActivity.class);
                    intent.putExtra("FLAG", "UpdatePlan");
                    intent.putExtra("planid", m_szPlanId);
                    intent.putExtra("carId", m_szCarId);
                    intent.putExtra("carPersons", m_ulCarPersons);
                    intent.putExtra("title", m_szTitle);
                    intent.putExtra("driver", m_szDriver);
                    intent.putExtra("carplace", m_szCarPlace);
                    intent.putExtra("PlanStartDate", m_car.m_szPlanStartDate);
                    intent.putExtra("PlanDays", m_car.m_szPlanDays);
                    intent.putExtra("PlanReason", m_car.m_szPlanReason);
                    jumpActivity(intent);
                    // This page closes after opening the editor.
                    finish();
                } else {
                    // The button is disabled while the request runs so it cannot be sent twice;
                    // ActionTask re-enables it only on failure.
                    m_btnAction.setEnabled(false);
                    new ActionTask().execute();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        new GetPlanTask().execute();
    }

    private class GetPlanTask extends AsyncTask<String, String, ImsCar> {
        @Override
        protected ImsCar doInBackground(String... params) {
            return CarMgr.GetCarPlan(m_szPlanId);
        }

        @Override
        protected void onPostExecute(ImsCar car) {
            // On a failed fetch, m_car stays null, so the update action stays inert.
            if (car == null) {
                toast("获取用车计划失败");
                updateErrorView();
                return;
            }
            m_car = car;
            m_textDate.setText(String.format("用车时间：%s  共%s天", car.m_szPlanStartDate, car.m_szPlanDays));
            m_textReason.setText(String.format("用车事由：%s", car.m_szPlanReason));
            m_textStatus.setText(String.format("审批状态：%s", car.m_szPlanStatus));
            m_textCreate.setText(String.format("申请时间：%s", car.m_szPlanCreateTime));
            updateSuccessView();
        }
    }

    private class ActionTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Any FLAG other than "cancel" that reaches this task completes the plan.
            if ("cancel".equals(FLAG)) {
                return CarMgr.CancelCarPlan(m_szPlanId);
            }
            return CarMgr.CompleteCarPlan(m_szPlanId);
        }

        @Override
        protected void onPostExecute(Boolean bDone) {
            // A null Boolean would throw on unboxing here rather than count as failure.
            if (bDone) {
                toast("cancel".equals(FLAG) ? "已取消用车" : "已完成用车");
                finish();
            } else {
                m_btnAction.setEnabled(true);
                toast("操作失败");
            }
        }
    }
}
