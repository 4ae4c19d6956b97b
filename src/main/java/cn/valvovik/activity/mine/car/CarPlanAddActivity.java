/*
 * Form for booking a car or editing a booking. The FLAG extra picks the mode: "UpdatePlan" edits
 * plan planid and pre-fills the three fields from the extras, and any other value, including none,
 * books car carId with today's date as the start. On save, the three fields are checked for blanks
 * in order. SaveTask then calls CarMgr.UpdateCarPlan or CarMgr.AddCarPlan off the main thread. The
 * page closes on success and stays open on failure.
 */
package cn.valvovik.activity.mine.car;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.utils.impl.CarMgr;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预约用车 (FLAG AddPlan) / 修改用车计划 (FLAG UpdatePlan)
 */
public class CarPlanAddActivity extends BaseActivity {

    private TextView m_textCarInfo;
    private EditText m_editStart;
    private EditText m_editDays;
    private EditText m_editReason;
    private Button m_btnSave;

    /**
     * Compared only against "UpdatePlan"; any other value, including null, means a new booking.
     */
    private String FLAG;
    private String m_szCarId;
    private String m_szTitle;
    private String m_szDriver;
    private String m_szCarPlace;
    /**
     * Read from "carPersons" with default 0, so a sender that omits it or uses another key gets a
     * displayed seat count of 0.
     */
    private long m_ulCarPersons;
    /**
     * Used only in update mode; it is the plan id passed to UpdateCarPlan.
     */
    private String m_szPlanId;
    /**
     * Stops a second tap from starting another SaveTask while one is still running; onPostExecute
     * clears it.
     */
    private boolean m_bSaving;

    @Override
    public int getMainLayout() {
        return R.layout.activity_car_plan_add;
    }

    @Override
    protected void initVariables() {
        FLAG = getIntent().getStringExtra("FLAG");
        m_szCarId = getIntent().getStringExtra("carId");
        m_szTitle = getIntent().getStringExtra("title");
        m_szDriver = getIntent().getStringExtra("driver");
        m_szCarPlace = getIntent().getStringExtra("carplace");
        m_ulCarPersons = getIntent().getLongExtra("carPersons", 0);
        m_szPlanId = getIntent().getStringExtra("planid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("UpdatePlan".equals(FLAG) ? "修改用车计划" : "预约用车");
        m_textCarInfo = getViewById(R.id.text_car_info);
        m_editStart = getViewById(R.id.edit_car_start);
        m_editDays = getViewById(R.id.edit_car_days);
        m_editReason = getViewById(R.id.edit_car_reason);
        m_btnSave = getViewById(R.id.btn_car_save);

        // Text() turns null extras into empty strings, so missing car details print as blanks
        // instead of "null".
        m_textCarInfo.setText(String.format("车辆：%s  司机：%s\n停放地点：%s  核载%s人", Text(m_szTitle), Text(m_szDriver),
                Text(m_szCarPlace), m_ulCarPersons));
        if ("UpdatePlan".equals(FLAG)) {
            m_editStart.setText(getIntent().getStringExtra("PlanStartDate"));
            m_editDays.setText(getIntent().getStringExtra("PlanDays"));
            m_editReason.setText(getIntent().getStringExtra("PlanReason"));
        } else {
            // A new booking starts on today's date in yyyy-MM-dd form; the user can overwrite it.
            m_editStart.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }

        m_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and only the first blank field is reported; values are
                // trimmed, so input made only of spaces counts as blank.
                if (m_editStart.getText().toString().trim().length() == 0) {
                    toast("请输入用车日期");
                } else if (m_editDays.getText().toString().trim().length() == 0) {
                    toast("请输入用车天数");
                } else if (m_editReason.getText().toString().trim().length() == 0) {
                    toast("请输入用车事由");
                } else if (!m_bSaving) {
                    m_bSaving = true;
                    // The trimmed texts are captured when the task is created, so edits made while
                    // the save runs do not reach the request.
                    new SaveTask(m_editStart.getText().toString().trim(), m_editDays.getText().toString().trim(),
                            m_editReason.getText().toString().trim()).execute();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private static String Text(String sz) {
        return sz == null ? "" : sz;
    }

    private class SaveTask extends AsyncTask<String, String, Boolean> {
        private final String m_szStart;
        private final String m_szDays;
        private final String m_szReason;

        SaveTask(String szStart, String szDays, String szReason) {
            m_szStart = szStart;
            m_szDays = szDays;
            m_szReason = szReason;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The mode is re-read from FLAG here; an update sends no car id, and a new booking
            // also gets this activity as a Context.
            if ("UpdatePlan".equals(FLAG)) {
                return CarMgr.UpdateCarPlan(m_szPlanId, m_szStart, m_szDays, m_szReason);
            }
            return CarMgr.AddCarPlan(CarPlanAddActivity.this, m_szCarId, m_szStart, m_szDays, m_szReason);
        }

        @Override
        protected void onPostExecute(Boolean bSaved) {
            // Cleared before the result is checked, so the user can retry after a failure.
            m_bSaving = false;
            // Auto-unboxing: a null result from CarMgr would throw here instead of counting as
            // failure.
            if (bSaved) {
                toast("用车计划已保存");
                finish();
            } else {
                toast("用车计划保存失败");
            }
        }
    }
}
