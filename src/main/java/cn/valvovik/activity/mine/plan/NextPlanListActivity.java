/*
 * Lists the next-week plans from PlanMgr.GetNextPlanList, using a private adapter whose rows show
 * each plan; unsubmitted plans also get submit and delete buttons. Loading runs in
 * GetPlanListTask, whose onPostExecute swaps the fetched list into m_listData. Submit and delete
 * run PlanMgr calls on plain threads and report through handler with codes 1 to 4, and confirming
 * either success dialog reloads the list. Tapping a submitted row opens MyPlanViewActivity, any
 * other row opens PlanAddActivity in UpdatePlan mode, and the right-hand 添加 button opens it in
 * AddPlan mode. Every onResume reloads, so changes made on those screens show on return.
 */
package cn.valvovik.activity.mine.plan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsSimplePlan;
import cn.valvovik.utils.impl.PlanMgr;

import java.util.ArrayList;
import java.util.List;

public class NextPlanListActivity extends BaseActivity
{
    private ListView m_listView;
    /**
     * Reassigned by each successful load, so code must read the field at the moment of use rather
     * than keep the list in a local variable.
     */
    private List<ImsSimplePlan> m_listData;
    /**
     * This is the inner MyPlanAdapter below, not the cn.valvovik.adapter class that MyPlanActivity
     * uses.
     */
    private MyPlanAdapter m_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        m_listView = (ListView) findViewById(R.id.list_plan);
        // Needs initVariables to have run, since m_adapter is created there. The list stays empty
        // until the first load completes.
        m_listView.setAdapter(m_adapter);

        setTitle("填写下周计划");

        setTvRight1("添加");
        setShowRight1(true);
    }

    @Override
    public void action_Right1(View view)
    {
        Intent intent = new Intent(this, PlanAddActivity.class);
        // The FLAG extra selects PlanAddActivity's mode. Rows send UpdatePlan together with the
        // plan's fields.
        intent.putExtra("FLAG", "AddPlan");
        jumpActivity(intent);
    }

    @Override
    protected void initVariables()
    {
        m_listData = new ArrayList<ImsSimplePlan>();
        m_adapter = new MyPlanAdapter();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        init();
        // Reloads on each resume, so a plan added or edited in PlanAddActivity appears on return.
        GetPlanList();
    }

    public void GetPlanList()
    {
        // Clearing and notifying first empties the screen while the fetch runs, and a failed fetch
        // then leaves it empty. A reload started from the handler dialogs skips this step, so it
        // keeps the old rows on failure.
        m_listData.clear();
        m_adapter.notifyDataSetChanged();
        new GetPlanListTask().execute();
    }

    @Override
    public void onBackPressed()
    {
        // Closes with a slide in from the left and out to the right instead of the default
        // transition.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public int getMainLayout()
    {
        return R.layout.activity_my_plan;
    }

    @Override
    protected void loadData() {

    }


    private class GetPlanListTask extends AsyncTask<String, String, String>
    {
        protected boolean bError = false;
        protected List<ImsSimplePlan> m_newData;

        @Override
        protected String doInBackground(String... params)
        {
            // Runs on the background thread; a null result is treated as a failure.
            List<ImsSimplePlan> listData =  PlanMgr.GetNextPlanList(NextPlanListActivity.this);
            if (listData == null)
            {
                bError = true;
            }
            else
            {
                bError = false;
                // The list reference is swapped in onPostExecute rather than copied. The adapter
                // reads the m_listData field on every call, so it picks up the new list.
                m_newData = listData;
            }
            return "0";
        }

        @Override
        protected void onPostExecute(String result) {

            if (bError)
            {
                // A failed load disables the 添加 button as well as showing the toast.
                setEnabledRight1(false);
                toast("获取计划失败");
            }
            else
            {
                m_listData = m_newData;
            }
            // Runs on both outcomes, so the screen leaves its loading state even after an error.
            updateSuccessView();
            m_adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may show dialogs for results posted by the worker threads. The what codes are 1
     * and 2 for submit success and failure, and 3 and 4 for delete success and failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(
                            NextPlanListActivity.this);
                    builder1.setMessage("计划已提交");
                    builder1.setTitle("提示");
                    builder1.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which)
                                {
                                    dialog.dismiss();
                                    // Reloads only after the user confirms. Because the dialog is
                                    // not cancelable, this button is the only way to close it.
                                    new GetPlanListTask().execute();
                                }
                            });
                    builder1.setCancelable(false);
                    builder1.create().show();
                    break;
                case 2:
                    toast("计划提交时发生错误");
                    break;
                case 3:
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(
                            NextPlanListActivity.this);
                    builder2.setMessage("计划已删除");
                    builder2.setTitle("提示");
                    builder2.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which)
                                {
                                    dialog.dismiss();
                                    new GetPlanListTask().execute();
                                }
                            });
                    builder2.setCancelable(false);
                    builder2.create().show();
                    break;
                case 4:
                    toast("计划删除时发生错误");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps no state of its own: the count, items and rows all come from the outer m_listData at
     * the time of each call.
     */
    private class MyPlanAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return m_listData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return m_listData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row position doubles as the id, so ids do not stay stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // A new row is inflated and its views looked up once; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                // Inflated with a null parent, so the layout root's layout params are not applied
                // against the list.
                convertView = LayoutInflater.from(NextPlanListActivity.this).inflate(
                        R.layout.list_item_next_plan, null);

                holder.m_layoutItem = (LinearLayout) convertView.findViewById(R.id.layout_item);
                holder.m_projectName = (TextView) convertView
                        .findViewById(R.id.text_project_name);
                holder.m_textTitle = (TextView) convertView.findViewById(R.id.text_name);
                holder.m_textInfo = (TextView) convertView.findViewById(R.id.text_type);
                holder.m_textTime = (TextView) convertView.findViewById(R.id.text_time);
                holder.m_textContent = (TextView) convertView.findViewById(R.id.text_content);
                holder.m_textStatus = (TextView) convertView.findViewById(R.id.text_status);
                holder.m_buttonPlan = (RelativeLayout) convertView.findViewById(R.id.button_plan);
                holder.m_buttonSubmit = (Button) convertView.findViewById(R.id.button_submit);
                holder.m_buttonDelete = (Button) convertView.findViewById(R.id.button_delete);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Declared final so the listeners below capture this row's plan. They are set again on
            // every bind because a recycled view would otherwise still act on the plan it showed
            // before.
            final ImsSimplePlan planItem = m_listData.get(position);
            holder.m_textTitle.setText(planItem.m_szTitle);
            // ProjectName is concatenated directly, so a null name shows as the text null.
            holder.m_projectName.setText("项目名称：" + planItem.ProjectName);
            holder.m_textInfo.setText(String.format("计划时间：%s",
                    planItem.m_szStartDate));
            // For example, a plan load of 8 and a real load of 3 give 预估8时  已投入3时.
            holder.m_textTime.setText(String.format("预估%s时  已投入%s时",
                    planItem.m_szPlanLoad, planItem.m_szRealLoad));
            holder.m_textContent.setText(planItem.m_szContent);
            holder.m_textStatus.setText(String.format("计划状态：%s",
                    planItem.m_szStatus));

            // The trimmed status decides the action bar: 未提交 shows submit and delete, and any
            // other status hides them.
            if (planItem.m_szStatus != null
                    && planItem.m_szStatus.trim().equals("未提交"))
            {
                holder.m_buttonPlan.setVisibility(View.VISIBLE);
            } else
            {
                holder.m_buttonPlan.setVisibility(View.GONE);
            }

            holder.m_layoutItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only a status that is exactly 已提交 after trimming opens the read-only view.
                    // Every other status, including null and 未提交, goes to the editor.
                    if (planItem.m_szStatus != null
                            && planItem.m_szStatus.trim().equals("已提交"))
                    {
                        Intent intent = new Intent(
                                NextPlanListActivity.this,
                                MyPlanViewActivity.class);
                        intent.putExtra("PWDID", planItem.m_szPWDID);
                        intent.putExtra("Title", planItem.m_szTitle);
                        intent.putExtra("Status", planItem.m_szStatus);
                        intent.putExtra("Content", planItem.m_szContent);
                        intent.putExtra("StartDate",
                                planItem.m_szStartDate);
                        intent.putExtra("EndDate", planItem.m_szEndDate);
                        intent.putExtra("Plan_Load",
                                planItem.m_szPlanLoad);
                        intent.putExtra("Real_Load",
                                planItem.m_szRealLoad);
                        // Sending remark lets MyPlanViewActivity show its remark row when the plan
                        // has one.
                        intent.putExtra("remark", planItem.m_szRemark);

                        intent.putExtra("id", planItem.ProjectId);
                        intent.putExtra("name", planItem.ProjectName);

                        intent.putExtra("flag", true);

                        jumpActivity(intent);
                    } else
                    {
                        Intent intent = new Intent(
                                NextPlanListActivity.this,
                                PlanAddActivity.class);
                        intent.putExtra("PWDID", planItem.m_szPWDID);
                        intent.putExtra("Plan_Title",
                                planItem.m_szTitle);
                        intent.putExtra("Plan_Content",
                                planItem.m_szContent);
                        intent.putExtra("Plan_Load",
                                planItem.m_szPlanLoad);
                        intent.putExtra("Plan_Status", planItem.m_szStatus);

                        intent.putExtra("Real_Load",
                                planItem.m_szRealLoad);
                        intent.putExtra("Total_Load",
                                planItem.m_szPlanLoad);
                        intent.putExtra("Plan_StartDate",
                                planItem.m_szStartDate);
                        intent.putExtra("Plan_EndDate",
                                planItem.m_szEndDate);
                        intent.putExtra("Remark", planItem.m_szRemark);
                        intent.putExtra("Plan_Name", planItem.m_szPlanName);

                        // UpdatePlan is the mode value for rows, in contrast to AddPlan from the
                        // 添加 button.
                        intent.putExtra("FLAG", "UpdatePlan");

                        intent.putExtra("id", planItem.ProjectId);
                        intent.putExtra("name", planItem.ProjectName);

                        jumpActivity(intent);
                    }
                }
            });

            holder.m_buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The PlanMgr call runs off the main thread, and its result comes back through
                    // handler so the dialog is shown on the main thread. Each tap starts its own
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run()
                        {
                            Message msg = Message.obtain();
                            // Submits by PWDID only; none of the row's other fields are passed.
                            boolean nTest = PlanMgr.SubNextPlan(
                                    planItem.m_szPWDID,
                                    NextPlanListActivity.this);

                            if (nTest)
                            {
                                msg.what = 1;
                            } else
                            {
                                msg.what = 2;
                            }
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            });

            holder.m_buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Deletion asks first. The worker thread starts only from the positive button,
                    // and 取消 with a null listener just closes the dialog.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(
                            NextPlanListActivity.this);
                    builder1.setMessage("确认要删除吗？");
                    builder1.setTitle("提示");
                    builder1.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message msg = Message.obtain();
                                            boolean nTest = PlanMgr
                                                    .DelSelectPlan(
                                                            planItem.m_szPWDID,
                                                            NextPlanListActivity.this);
                                            if (nTest) {
                                                msg.what = 3;
                                            } else {
                                                msg.what = 4;
                                            }
                                            handler.sendMessage(msg);
                                        }
                                    }).start();
                                }
                            });
                    builder1.setNegativeButton("取消", null);
                    builder1.setCancelable(false);
                    builder1.create().show();
                }
            });

            return convertView;
        }
        /**
         * Keeps the row's looked-up views so a recycled row skips findViewById.
         */
        private class ViewHolder {
            public TextView m_projectName;
            public TextView m_textTitle;
            public TextView m_textInfo;
            public TextView m_textTime;
            public TextView m_textContent;
            public TextView m_textStatus;
            public LinearLayout m_layoutItem;
            public RelativeLayout m_buttonPlan;
            public Button m_buttonSubmit;
            public Button m_buttonDelete;
        }
    }
}
