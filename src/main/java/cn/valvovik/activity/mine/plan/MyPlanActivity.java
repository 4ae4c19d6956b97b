/*
 * Lists plans fetched through PlanMgr and opens MyPlanViewActivity for a tapped row. Each onResume
 * loads the personal list, and the right-hand 全部 button loads the full list. Both tasks fetch on a
 * background thread and then refill the shared m_listData in onPostExecute on the main thread.
 * m_bFlag records which list was requested last and goes to the detail screen as the "flag" extra.
 */
package cn.valvovik.activity.mine.plan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valvovik.R;
import cn.valvovik.adapter.MyPlanAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsSimplePlan;
import cn.valvovik.utils.impl.PlanMgr;

import java.util.ArrayList;
import java.util.List;

public class MyPlanActivity extends BaseActivity
{
    private ListView m_listView;
    /**
     * Created once in initVariables. The tasks clear and refill this same object rather than
     * assigning a new list to the field.
     */
    private List<ImsSimplePlan> m_listData;
    private MyPlanAdapter m_adapter;

    private boolean m_bFlag;            // 0获取我的计划 1获取全部计划


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void action_Right1(View view)
    {
        // The flag is set before the fetch starts, so any row tapped from here on reports the
        // all-plans mode.
        m_bFlag = true;
        new GetAllPlanListTask().execute();
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setTitle("我的计划");

        setTvRight1("全部");
        setShowRight1(true);

        m_listView = (ListView) findViewById(R.id.list_plan);
        // Relies on initVariables having already created m_listData, since the adapter is given
        // that list object here.
        m_adapter = new MyPlanAdapter(this,m_listData,R.layout.list_item_plan);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ImsSimplePlan entity = m_listData.get(position);
                Intent intent = new Intent(MyPlanActivity.this, MyPlanViewActivity.class);
                // Key names must match what MyPlanViewActivity reads, for example "Status", whose
                // value decides whether its save button is shown.
                intent.putExtra("PWDID",entity.m_szPWDID);
                intent.putExtra("Title",entity.m_szTitle);
                intent.putExtra("Status",entity.m_szStatus);
                intent.putExtra("Content",entity.m_szContent);
                intent.putExtra("StartDate",entity.m_szStartDate);
                intent.putExtra("EndDate",entity.m_szEndDate);
                intent.putExtra("Plan_Load",entity.m_szPlanLoad);
                intent.putExtra("Real_Load",entity.m_szRealLoad);

                intent.putExtra("flag",m_bFlag);
                intent.putExtra("id", entity.ProjectId);
                intent.putExtra("name", entity.ProjectName);

                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void initVariables()
    {
        m_listData = new ArrayList<ImsSimplePlan>();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to this screen. Coming back from the detail view therefore resets
        // to the personal list and sets m_bFlag to false, even if 全部 was showing before.
        GetPlanList();
    }

    public void GetPlanList()
    {
        m_bFlag = false;
        new GetPlanListTask().execute();
    }

    @Override
    public int getMainLayout()
    {
        return R.layout.activity_my_plan;
    }

    @Override
    protected void loadData() {

    }

    private class GetAllPlanListTask extends AsyncTask<String, String, String>
    {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order
         * on the main thread.
         */
        protected boolean bError = false;
        private List<ImsSimplePlan> m_result;

        @Override
        protected String doInBackground(String... params)
        {
            List<ImsSimplePlan> listData =  PlanMgr.GetAllPlanList(MyPlanActivity.this);
            if (listData == null)
            {
                bError = true;
            }
            else
            {
                bError = false;
                m_result = listData;
            }
            // The returned string carries no information; the outcome travels in bError and
            // m_result.
            return "0";
        }

        @Override
        protected void onPostExecute(String result) {

            // On failure the previous rows stay, because the list is cleared only on success. The
            // view is still switched to its success state and refreshed.
            if (bError)
            {
                toast("获取计划失败");
            }
            else
            {
                toast("获取全部计划成功");
                m_listData.clear();
                for(ImsSimplePlan plan : m_result)
                {
                    m_listData.add(plan);
                }
            }
            updateSuccessView();
            m_adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * Same flow as GetAllPlanListTask, but it calls PlanMgr.GetPlanList and shows no success
     * toast.
     */
    private class GetPlanListTask extends AsyncTask<String, String, String>
    {
        protected boolean bError = false;
        private List<ImsSimplePlan> m_result;

        @Override
        protected String doInBackground(String... params)
        {
            List<ImsSimplePlan> listData =  PlanMgr.GetPlanList(MyPlanActivity.this);
            if (listData == null)
            {
                bError = true;
            }
            else
            {
                bError = false;
                m_result = listData;
            }
            return "0";
        }

        @Override
        protected void onPostExecute(String result) {

            if (bError)
            {
                toast("获取计划失败");
            }
            else
            {
                m_listData.clear();
                for(ImsSimplePlan plan : m_result)
                {
                    m_listData.add(plan);
                }
            }
            updateSuccessView();
            m_adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

}
