/*
 * Shows the log entries returned by PlanMgr.GetLogList in a list and reloads them on every resume.
 * GetLogList empties m_listData and starts GetLogListTask, which fetches in the background and
 * swaps the field in onPostExecute. MyLogAdapter reads that shared field on every call. Each row
 * opens one of two detail screens, chosen by its plan title. Rows not yet submitted also offer
 * submit and delete buttons, which call PlanMgr on worker threads and post result codes 1 to 4 to
 * handler; it shows a dialog whose confirm reloads the list, or a toast on failure.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsSimpleLog;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.PlanMgr;

import java.util.ArrayList;
import java.util.List;

public class MyLogActivity extends BaseActivity {

    private ListView m_listView;
    /**
     * Read by the adapter and by every row listener through row-position tags, and replaced as a
     * whole by GetLogListTask. It must be non-null before the adapter is first asked for its
     * count, so initVariables has to have run by then.
     */
    private List<ImsSimpleLog> m_listData;
    private MyLogAdapter m_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("日志");

        m_listView = (ListView)findViewById(R.id.list_plan);
        // The adapter holds no data of its own; every method indexes straight into m_listData.
        m_adapter = new MyLogAdapter();
        m_listView.setAdapter(m_adapter);
    }

    @Override
    protected void initVariables() {
        m_listData = new ArrayList<ImsSimpleLog>();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_log;
    }

    /**
     * Left empty because fetching is done in onResume, so the list is refreshed each time the
     * screen comes back into view.
     */
    @Override
    protected void loadData() {

    }

    /**
     * A Handler built with no Looper is bound to the thread that constructs it, here the main
     * thread. Results posted from the worker threads therefore show their dialogs and toasts on
     * the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The codes come from the row buttons: 1 means submit succeeded, 2 submit failed, 3
            // delete succeeded and 4 delete failed.
            switch (msg.what) {
                case 1:
                    // The dialog needs a live window, so nothing is shown once the activity is
                    // closing, and the list is then not reloaded either.
                    if (isFinishing()) {
                        break;
                    }
                    AlertDialog.Builder build = new AlertDialog.Builder(MyLogActivity.this);

                    build.setMessage("日志已提交");
                    build.setTitle("提示");

                    build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Reloading fetches the entry again, so its sub-type now reads as
                            // submitted and its buttons are hidden.
                            GetLogList();
                        }
                    });

                    // Non-cancelable means the dialog can only be dismissed through confirm, which
                    // guarantees the reload runs.
                    build.setCancelable(false);
                    build.create().show();

                    break;
                case 2:
                    // On failure the list is left exactly as it was; nothing is reloaded.
                    toast("日志提交时发生错误");
                    break;
                case 3:
                    if (isFinishing()) {
                        break;
                    }
                    AlertDialog.Builder builds = new AlertDialog.Builder(MyLogActivity.this);

                    builds.setMessage("日志已删除");
                    builds.setTitle("提示");

                    builds.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The reload is what removes the deleted row from the list.
                            GetLogList();
                        }
                    });

                    builds.setCancelable(false);
                    builds.create().show();

                    break;
                case 4:
                    toast("日志删除时发生错误");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        init();

        // Fetching on every resume means that after saving in MyLogViewActivity and returning, the
        // list shows the updated values.
        GetLogList();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public void GetLogList() {
        // Clearing and notifying first makes the list show empty while the fetch runs. The notify
        // is needed because getCount has just dropped to zero.
        m_listData.clear();
        m_adapter.notifyDataSetChanged();

        // Each call starts its own task. If several overlap, whichever finishes last decides
        // m_listData.
        new GetLogListTask().execute();
    }

    private class GetLogListTask extends AsyncTask<String, String, String> {
        protected boolean bError = false;
        protected List<ImsSimpleLog> m_newData;

        @Override
        protected String doInBackground(String... args) {

            // A null result counts as a failed fetch. An empty list counts as success and leaves
            // the screen with no rows.
            List<ImsSimpleLog> listAll = PlanMgr.GetLogList(MyLogActivity.this);

            if (listAll == null) {
                bError = true;
            } else {
                bError = false;
                // Replaces the list object in onPostExecute rather than filling it. The adapter
                // reads the m_listData field on every call, so it picks up the new list after
                // notifyDataSetChanged there.
                m_newData = listAll;
            }

            return "0";
        }

        @Override
        protected void onPostExecute(String string) {
            // On error m_listData stays the list emptied in GetLogList, so the screen stays empty
            // after the toast.
            if (bError) {
                toast("获取日志失败");
            } else {
                m_listData = m_newData;
            }

            // The notify runs in both branches so the adapter always sees the final state of
            // m_listData.
            m_adapter.notifyDataSetChanged();
            updateSuccessView();

            super.onPostExecute(string);
        }

    }

    private class MyLogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_listData.size();
        }

        @Override
        public Object getItem(int position) {
            return m_listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they do not follow an entry across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Listeners are attached only once per inflated view and reused when the view is
            // recycled. They therefore read the row position from the view's tag at click time
            // instead of capturing it, which would point a recycled view at its old row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MyLogActivity.this).
                        inflate(R.layout.list_item_log, null);
                holder.m_layoutItem = (RelativeLayout) convertView.findViewById(R.id.layout_item);

                holder.m_textProjectName = (TextView) convertView.findViewById(R.id.text_project);
                holder.m_textTitle = (TextView) convertView.findViewById(R.id.text_name);
                holder.m_textTime = (TextView) convertView.findViewById(R.id.text_time);
                holder.m_textRealload = (TextView) convertView.findViewById(R.id.text_realload);
                holder.m_textCotent = (TextView) convertView.findViewById(R.id.text_content);

                holder.m_btnSubmit = (Button) convertView.findViewById(R.id.button_submit);
                holder.m_btnDelete = (Button) convertView.findViewById(R.id.button_delete);

                holder.m_layoutItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag is refreshed on every bind further down, so this is the position
                        // currently shown by this view.
                        int iPos = (Integer) v.getTag();
                        ImsSimpleLog log = m_listData.get(iPos);

                        // Entries titled 计划外任务 (unplanned task) or with an empty title open the
                        // read-only out-of-plan screen with project and load fields. All other
                        // entries open MyLogViewActivity with the ids it needs to save edits. This
                        // matches the display rule below, where an empty title is shown as 计划外任务.
                        if (log.m_szPlanTitle.equals("计划外任务") || log.m_szPlanTitle.equals("")) {
                            Intent intent = new Intent(MyLogActivity.this, MyOutPlanLogViewActivity.class);
                            intent.putExtra("Real_Load", log.m_szRealLoad);
                            intent.putExtra("LogSummary", log.m_szLogSummary);
                            intent.putExtra("id", log.m_szPorjectId);
                            intent.putExtra("name", log.m_szPorjectName);

                            jumpActivity(intent);
                        } else {
                            Intent intent = new Intent(MyLogActivity.this, MyLogViewActivity.class);
                            intent.putExtra("LogID", log.m_szID);
                            intent.putExtra("PWDID", log.m_szPWDID);
                            intent.putExtra("Plan_Title", log.m_szPlanTitle);
                            intent.putExtra("Plan_Content", log.m_szPlanContent);
                            intent.putExtra("Plan_Load", log.m_szPlanLoad);
                            intent.putExtra("Plan_Status", log.m_szPlanStatus);
                            intent.putExtra("Real_Load", log.m_szRealLoad);
                            intent.putExtra("Total_Load", log.m_szTotalLoad);
                            intent.putExtra("SubType", log.m_szSubType);
                            intent.putExtra("LogSummary", log.m_szLogSummary);

                            jumpActivity(intent);
                        }
                    }
                });

                holder.m_btnSubmit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int iPos = (Integer) v.getTag();

                        // The entry is resolved and captured before the thread starts, so the
                        // worker uses it even if m_listData is replaced meanwhile.
                        final ImsSimpleLog log = m_listData.get(iPos);

                        // PlanMgr.SubEveryLog runs on a fresh thread, and its boolean result comes
                        // back to handler as message 1 or 2.
                        Thread getThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                if (PlanMgr.SubEveryLog(log.m_szID, MyLogActivity.this)) {
                                    msg.what = 1;
                                } else {
                                    msg.what = 2;
                                }
                                handler.sendMessage(msg);
                            }
                        });
                        getThread.start();
                    }
                });

                holder.m_btnDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int iPos = (Integer) v.getTag();

                        final ImsSimpleLog log = m_listData.get(iPos);

                        // Deletion asks for confirmation first. The negative button has no
                        // listener and just closes the dialog.
                        AlertDialog.Builder build = new AlertDialog.Builder(MyLogActivity.this);

                        build.setMessage("确认要删除吗？");
                        build.setTitle("提示");

                        build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only after confirm does PlanMgr.DelEveryLog run on a new thread,
                                // reporting back as message 3 or 4.
                                Thread getThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message msg = Message.obtain();
                                        if (PlanMgr.DelEveryLog(log.m_szID, MyLogActivity.this)) {
                                            msg.what = 3;
                                        } else {
                                            msg.what = 4;
                                        }
                                        handler.sendMessage(msg);
                                    }
                                });
                                getThread.start();
                            }
                        });

                        build.setNegativeButton("取消", null);

                        build.setCancelable(false);
                        build.create().show();
                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Tags are set on every bind, recycled views included, so the listeners above resolve
            // the right entry.
            holder.m_layoutItem.setTag(position);
            holder.m_btnSubmit.setTag(position);
            holder.m_btnDelete.setTag(position);

            ImsSimpleLog log = m_listData.get(position);

            // With no project name the text is set to an empty string, so a recycled view never
            // keeps the previous row's name.
            if (!StringUtils.isEmpty(log.m_szPorjectName)) {
                holder.m_textProjectName.setText("项目名称:" + log.m_szPorjectName);
            } else {
                holder.m_textProjectName.setText("");
            }

            String szTitle = log.m_szPlanTitle;
            if (szTitle.equals("")) {
                szTitle = "计划外任务";
            }
            holder.m_textTitle.setText(szTitle);
            // For example, a create time T and sub-type S produce "创建时间:T    S".
            holder.m_textTime.setText(String.format("创建时间:%s    %s", log.m_szCreatTime, log.m_szSubType));
            holder.m_textRealload.setText(String.format("投入时间:%s小时", log.m_szRealLoad));
            holder.m_textCotent.setText(String.format("工作描述:%s", log.m_szLogSummary));

            // Entries whose sub-type is 已提交 (submitted) hide both buttons; any other sub-type
            // shows them. Both branches set visibility because a recycled view keeps whatever
            // state it had before.
            if (log.m_szSubType.equals("已提交")) {
                holder.m_btnSubmit.setVisibility(View.GONE);
                holder.m_btnDelete.setVisibility(View.GONE);
            } else {
                holder.m_btnSubmit.setVisibility(View.VISIBLE);
                holder.m_btnDelete.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Stored as the convertView tag so that recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            public TextView m_textTitle;
            public RelativeLayout m_layoutItem;
            public TextView m_textCotent;
            public TextView m_textRealload;
            public TextView m_textTime;
            public Button m_btnSubmit;
            public Button m_btnDelete;

            public TextView m_textProjectName;
        }
    }
}
