/*
 * Lets the user search a paged list of projects from the server and pick one, returning it to the
 * calling screen. Pull-to-refresh, the keyboard search action and emptying the search box reset
 * the row offset to zero and refetch, while pull-to-load fetches the next page from the current
 * offset. GetProjectList sends the session id, current search text, offset and page size, then
 * either replaces or extends m_data, advances the offset and turns load-more on or off. The inner
 * adapter draws rows straight from m_data, and the item click handler reads the same list.
 */
package cn.valvovik.activity.mine.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.SignProject;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.EditTextWithDel;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SignOAProjectActivity extends BaseActivity {

    private MyAdapter m_adapter;
    private List<SignProject> m_data;
    /**
     * Offset of the next page to request, equal to the number of rows loaded since the last reset;
     * after two full pages of 10 it is 20.
     */
    private int m_nStartRow = 0;
    /**
     * Page size; a reply shorter than this is taken as the last page.
     */
    private int m_nRowCount = 10;
    private PullRefreshListView m_listProject;
    private EditTextWithDel m_editSearch;
    private InputMethodManager m_inputMethodManager;
    private String m_Key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initVariables() {
        // Keeps an existing list so the adapter, which reads m_data directly, keeps seeing the
        // same object.
        if (m_data == null) {
            m_data = new ArrayList<SignProject>();
        }
        m_adapter = new MyAdapter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("选择项目");

        m_listProject = (PullRefreshListView) findViewById(R.id.list_project_list);
        m_listProject.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                onReflash();
            }

            @Override
            public void onLoad() {
                load();
            }
        });
        m_listProject.setAdapter(m_adapter);
        m_listProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                // The click position is used directly as the index into m_data; the project's
                // name, id, province and city go back under result code 100 before the screen
                // closes.
                intent.putExtra("name", m_data.get(arg2).getProjectName());
                intent.putExtra("id", m_data.get(arg2).getBase_Id());
                intent.putExtra("province", m_data.get(arg2).getPJProvinceName());
                intent.putExtra("city", m_data.get(arg2).getPJCityName());
                setResult(100, intent);
                finish();
            }
        });


        m_editSearch = (EditTextWithDel) findViewById(R.id.edit_search);
        m_editSearch.requestFocus();
        m_editSearch.findFocus();
        // After 500 ms the timer toggles the soft keyboard for the focused search box, then
        // cancels itself so it runs only once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                m_inputMethodManager = (InputMethodManager) SignOAProjectActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                m_inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 500);
        // Returning true consumes every editor action, not only search.
        m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索功能在此实现
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) SignOAProjectActivity.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Restarting from row 0 makes the new search text replace the list instead of
                    // appending to it.
                    onReflash();
                }
                return true;
            }
        });
        // The clear button only hides the keyboard, posted to the main looper so it runs on the UI
        // thread; the refetch comes from afterTextChanged once the text is empty.
        m_editSearch.setOnClear(new EditTextWithDel.onClear() {
            @Override
            public void onChanged() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        ((InputMethodManager) SignOAProjectActivity.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            }
        });

        m_editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Typing does not search by itself; only an empty box reloads, which brings back
                // the unfiltered list.
                if (StringUtils.isEmpty(s.toString())) {
                    onReflash();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
    }


    /**
     * Resets paging so the fetch result replaces m_data.
     */
    public void onReflash() {
        m_nStartRow = 0;
        GetProjectList();
    }

    @Override
    protected void loadData() {
        GetProjectList();
    }

    /**
     * Keeps the current offset so the next page is appended after the rows already shown.
     */
    public void load() {
        GetProjectList();
    }

    /**
     * The search text is read at call time, so paging with load() uses whatever is in the box now.
     */
    private void GetProjectList() {
        MyApplication application = (MyApplication) getApplication();
        String m_szSessionId = application.m_szSessionId;
        UtilModel.FetchList(this, UtilHttpRequest.getISignResource().FetchProjectList(m_szSessionId, StringUtils.getEditText(m_editSearch), m_nStartRow, m_nRowCount), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList data) {

                // Offset 0 marks a fresh query, so old rows are dropped before the new ones are
                // added.
                if (m_nStartRow == 0) {
                    m_data.clear();
                }
                m_data.addAll(data);
                // Advancing by the rows actually received lets the next load request pick up right
                // after them.
                m_nStartRow += data.size();
                // With a page size of 10, a reply of 7 rows turns load-more off, and a reply of
                // exactly 10 leaves it on. If the following reply then has 0 rows, load-more turns
                // off at that point.
                if (data.size() < m_nRowCount) {
                    m_listProject.setHasMoreData(false);
                    m_listProject.setPullLoadEnabled(false);
                } else {
                    m_listProject.setHasMoreData(true);
                    m_listProject.setPullLoadEnabled(true);
                }
                // Ends the pull indicator before the list is redrawn from the updated m_data.
                m_listProject.onComplete();
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
               // On failure m_data and the offset stay as they were, so a later pull retries the
               // same page.
               updateSuccessView();
                m_listProject.onComplete();
            }
        });

    }


    /**
     * Reads the outer activity's m_data, so the list must be changed before notifyDataSetChanged
     * is called.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return m_data.size();  //返回数组的长度
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //复用convertView，通过ViewHolder缓存子控件
            ViewHolder holder;
            // Inflates a row layout only when there is no recycled view, and caches its three text
            // views in the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                //获得组件，实例化组件
                convertView = mInflater.inflate(R.layout.list_project_item, null);
                holder.m_textProjectName = (TextView) convertView.findViewById(R.id.text_project_title);
                holder.m_tvCSName = (TextView) convertView.findViewById(R.id.tv_cs_name);
                holder.m_tvBSPerson = (TextView) convertView.findViewById(R.id.tv_bs_person);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.m_textProjectName.setText(m_data.get(position).getProjectName());
            // Client and owner values go through StringUtils.checkEmpty before the Chinese labels
            // are prefixed to them.
            holder.m_tvCSName.setText("客户：" + StringUtils.checkEmpty(m_data.get(position).getContnctUnit()));
            holder.m_tvBSPerson.setText("负责人：" + StringUtils.checkEmpty(m_data.get(position).getAddUserName()));

            return convertView;
        }

        private final class ViewHolder {
            public TextView m_textProjectName;
            public TextView m_tvCSName;
            public TextView m_tvBSPerson;
        }
    }

    @Override
    public int getMainLayout() {
        // Layout that holds the search box and the pull-refresh list used above.
        return R.layout.activity_sign_oaproject;
    }
}
