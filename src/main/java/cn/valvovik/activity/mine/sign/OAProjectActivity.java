/*
 * Lets the user pick a project from a paged, searchable server list and hands the choice back to
 * the caller. The search box text is sent with every request. Pull-to-refresh, the keyboard search
 * action, the clear button and an emptied box all restart from page 1 through onReflash, while
 * pulling up fetches the next page. Each response is appended to m_data, which the inner adapter
 * reads directly by position, and tapping a row returns that row's fields as the activity result.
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
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.model.OAProject;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.EditTextWithDel;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择项目
 */
public class OAProjectActivity extends BaseActivity {

	private PullRefreshListView m_listProject;
	private MyAdapter m_adapter;
	/**
	 * Shared by the adapter and the item click handler, so it must stay in the same order as the
	 * rows on screen.
	 */
	private List<OAProject.Data> m_data;
	/**
	 * Page number, not a row offset: it starts at 1, and each non-null response moves it up by
	 * one.
	 */
	private int m_nStartRow = 1;
	/**
	 * Page size sent to the server; a page shorter than this is taken to be the last one.
	 */
	private int m_nRowCount = 10;
	private EditTextWithDel m_editSearch;
	private InputMethodManager m_inputMethodManager;
	private String m_Key="";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	protected void initVariables() {
		// Guarded so a list that already exists is kept rather than replaced.
		if (m_data==null){
			m_data = new ArrayList<OAProject.Data>();
		}
		m_adapter = new MyAdapter(this);
	}

	@Override
	protected void initViews(Bundle arg0) {
		setTitle("选择项目");
		m_listProject = (PullRefreshListView)findViewById(R.id.list_project_list);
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
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Intent intent = new Intent();
				// Row fields go back under the keys name, id, province and city, with result code
				// 100, and the caller reads them in onActivityResult.
				intent.putExtra("name",m_data.get(position).getPJName());
				intent.putExtra("id",m_data.get(position).getPJID());
				intent.putExtra("province",m_data.get(position).getPJProvinceName());
				intent.putExtra("city",m_data.get(position).getPJCityName());
				setResult(100, intent);
				finish();
			}
		});
		//搜索框
		m_editSearch = (EditTextWithDel) findViewById(R.id.edit_search);
		m_editSearch.requestFocus();
		m_editSearch.findFocus();
		// After 500 ms the soft keyboard is toggled so it opens for the search box that was just
		// focused; the timer cancels itself after its single run so its thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				m_inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m_inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 500);
		m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action hides the keyboard and reloads. True is
				// returned for every action, so each one counts as handled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏输入法
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					// 发送

					onReflash();

				}

				return true;
			}
		});
		m_editSearch.setOnClear(new EditTextWithDel.onClear() {
			@Override
			public void onChanged() {
				// The keyboard hide is posted to the main looper, while the reload below starts at
				// once on the calling thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// Flag 2 has the same value as InputMethodManager.HIDE_NOT_ALWAYS, which
						// the search action above passes by name.
						inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
					}
				});
				onReflash();
			}
		});
		//搜索内容为空时重载
		m_editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Fires on every edit, but only an empty box reloads, so deleting the last
				// character shows the full list again.
				if (StringUtils.isEmpty(editable.toString()))
				{
					onReflash();
				}
			}
		});
	}

	/**
	 * Resets to page 1 and turns load-more back on before fetching. Old rows are cleared only when
	 * the response arrives, so they stay visible until then.
	 */
	public void onReflash() {
		m_nStartRow = 1;
		m_listProject.setHasMoreData(true);
		m_listProject.setPullLoadEnabled(true);
		getProjectList();
	}

	@Override
	protected void loadData() {
		getProjectList();
	}

	public void load()
	{
		getProjectList();
	}

	private void getProjectList(){
		MyApplication application = (MyApplication)getApplication();
		String sessionId = MyApplication.m_szSessionId;
		// The request carries the session id, page size, page number and current search text.
		// UtilModel.FetchObject delivers the parsed OAProject to the callback.
		UtilModel.FetchObject(this, UtilHttpRequest.getIOAResource().
				getProjectList(sessionId,m_nRowCount,m_nStartRow, StringUtils.getEditText(m_editSearch)),new ResultObjectCallBack() {
			@Override
			public void onSuccess(Object result) {
				OAProject info = (OAProject)result;
				// A null body or null data leaves the list and page number as they were, but the
				// pull indicator is still closed below.
				if (info != null && info.getData() != null){
					// Page 1 replaces the list and later pages append. For example, after a
					// refresh 10 rows fill the list and the page becomes 2; the next pull appends.
					if (m_nStartRow==1){
						m_data.clear();
					}
					m_data.addAll(info.getData());
					m_nStartRow ++;
					// With page size 10, a page of 7 rows is the last one: load-more is switched
					// off until the next onReflash turns it back on.
					if (info.getData().size()<m_nRowCount){
						m_listProject.setHasMoreData(false);
						m_listProject.setPullLoadEnabled(false);
					}
					m_adapter.notifyDataSetChanged();
				}
				// Closes the refresh or load indicator on success, whether or not data came back.
				m_listProject.onComplete();
				updateSuccessView();
			}

			@Override
			public void onFailure(String errorNo) {
				updateSuccessView();
				m_listProject.onComplete();
			}
		});
	}

	private void GetProjectList()
	{
		MyApplication application = (MyApplication)getApplication();
		String sessionId = MyApplication.m_szSessionId;
		UtilModel.FetchList(this,
				UtilHttpRequest.getISignResource().FetchProjectList(sessionId,
						StringUtils.getEditText(m_editSearch),m_nStartRow,m_nRowCount),
				new ResultArrayCallBackNew() {

					@Override
					public void onSuccess(ArrayList result) {

						if (m_nStartRow == 0) {
							m_data.clear();
						}
						m_data.addAll(result);
						m_nStartRow += result.size();
						if (result.size() < m_nRowCount) {
							m_listProject.setHasMoreData(false);
							m_listProject.setPullLoadEnabled(false);
						}
						m_listProject.onComplete();
						m_adapter.notifyDataSetChanged();

						updateSuccessView();
					}

					@Override
					public void onFailure(String error) {
						updateSuccessView();
						m_listProject.onComplete();


					}
				});
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_oaproject;
	}

	/**
	 * Binds each entry of the outer m_data to a row showing the project name, customer and person
	 * in charge.
	 */
	public  class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		private final class ViewHolder {
			public TextView m_textProjectName;//标题
			public TextView m_tvCSName;//客户
			public TextView m_tvBSPerson;//负责人
		}

		@Override
		public int getCount() {
			// The row count is read live from m_data, so notifyDataSetChanged is enough after each
			// page is merged.
			return m_data.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns null for every item, so click handling reads m_data by position instead of
			// using getItem.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag,
			// and a reused row reuses the cached views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_project_item,null);
				holder.m_textProjectName = (TextView) convertView.findViewById(R.id.text_project_title);//标题
				holder.m_tvCSName = (TextView) convertView.findViewById(R.id.tv_cs_name);//客户
				holder.m_tvBSPerson = (TextView) convertView.findViewById(R.id.tv_bs_person);//负责人
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.m_textProjectName.setText(m_data.get(position).getPJName());
			// StringUtils.checkEmpty wraps the customer and person names, which get fixed label
			// prefixes.
			holder.m_tvCSName.setText("客户："+StringUtils.checkEmpty(m_data.get(position).getCSName()));
			holder.m_tvBSPerson.setText("负责人："+StringUtils.checkEmpty(m_data.get(position).getBSPersonName()));
			return convertView;
		}

	}
}
