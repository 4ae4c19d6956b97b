/*
 * Shows a paged, searchable list of sign-in counts for a date range that starts by default on the
 * first day of the current month. initVariables builds that default start date, and initViews must
 * run after it because it shows the date and wires the list, search box and date pickers. loadData
 * then triggers the first fetch. Each change of search text or chosen date goes through
 * refreshList, which resets the row offset so FetchList replaces the list, while pulling to load
 * more calls FetchList directly so the new rows are appended. Tapping a row opens SignListActivity
 * with the current range and the tapped record.
 */
package cn.valvovik.activity.mine.sign;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.adapter.SignCountAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.SignCount;
import cn.valvovik.utils.Cmd;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.vendor.timeutils.ScreenInfo;
import cn.valvovik.vendor.timeutils.WheelMain;
import cn.valvovik.view.EditTextWithDel;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignListCountActivity extends BaseActivity {
	/**
	 * 上下文
	 */
	private SignListCountActivity m_context;

	/**
	 * 列表控件
	 */
	private PullRefreshListView m_listView;

	/**
	 * 适配器
	 */
	private SignCountAdapter m_adapter;

	/**
	 * 统计集合
	 */
	private List<SignCount> m_lists;
	private LinearLayout m_lLHead;
	private ImageView m_lineHead;
	private TextView m_tvEnd;
	private LinearLayout m_lLStart;
	private TextView m_tvStart;
	private TextView m_tvBack;
	private EditTextWithDel m_editSearch;
	/**
	 * 搜索关键字
	 */
	public String m_Key = "";
	private LinearLayout m_lLEnd;
	/**
	 * Dates sent with every fetch and passed on to SignListActivity; m_endTime stays null until
	 * the user confirms an end date in the picker.
	 */
	private String m_startTime;
	private String m_endTime;
	private WheelMain m_wheelMain;

	/**
	 * 起始行数
	 */
	private int m_nStartRow = 0;

	/**
	 * 每页显示多少行
	 */
	private int m_nRowCount = 20;

	@Override
	protected void initVariables() {
		m_context = (SignListCountActivity) this;
		m_lists = new ArrayList<SignCount>();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR); // 获取当前的年
		int month = calendar.get(Calendar.MONTH) + 1; // 获取当前为几月
		// The month is zero-padded so the default start keeps the same layout as other dates, e.g.
		// month 3 gives "-03-01" and month 11 gives "-11-01".
		if (month < 10) {
			m_startTime = year + "-0" + month + "-01";
		} else {
			m_startTime = year + "-" + month + "-01";
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setHiddenTitleView();
		m_listView = (PullRefreshListView) findViewById(R.id.list_view);
		m_lineHead = (ImageView) findViewById(R.id.line_head);
		m_lLHead = (LinearLayout) findViewById(R.id.ll_head);
		m_lLEnd = (LinearLayout) findViewById(R.id.ll_end);
		m_tvEnd = (TextView) findViewById(R.id.tv_end);
		m_lLStart = (LinearLayout) findViewById(R.id.ll_start);
		m_tvStart = (TextView) findViewById(R.id.tv_start);
		m_tvBack = (TextView) findViewById(R.id.tv_back);
		m_editSearch = (EditTextWithDel) findViewById(R.id.edit_search);
		m_listView.setDividerHeight(0);
		m_editSearch = (EditTextWithDel) findViewById(R.id.edit_search);
		// The start view is pre-filled so getTime can parse its text; the end view has no preset
		// text, so its picker falls back to today.
		m_tvStart.setText(m_startTime);
		m_adapter = new SignCountAdapter(m_context, m_lists, R.layout.item_sign_count);
		m_listView.setAdapter(m_adapter);
		// The list position indexes m_lists directly, so the adapter and m_lists must stay in
		// step.
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SignCount signCount = m_lists.get(position);
				Intent intent = new Intent(m_context, SignListActivity.class);
				intent.putExtra("startTime", m_startTime);
				intent.putExtra("endTime", m_endTime);
				intent.putExtra("model", signCount);
				intent.putExtra("type", "个人");
				intent.putExtra("UserId", signCount.UserId);
				jumpActivity(intent);
			}
		});
		m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				refreshList();
			}

			@Override
			public void onLoad() {
				FetchList(m_Key);
			}
		});
		m_editSearch.setOnClear(new EditTextWithDel.onClear() {

			@Override
			public void onChanged() {
				// Hiding the keyboard is posted to the main looper so it runs on the UI thread
				// after the clear handling returns.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {

					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// 隐藏软键盘
						imm.hideSoftInputFromWindow(m_context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
			}
		});
		m_editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit, including clearing the box, resets the offset and refetches from the
				// first row with the new key.
				if (!StringUtils.isEmpty(editable.toString())) {
					m_Key = editable.toString();

				} else {
					m_Key = "";

				}
				refreshList();
			}
		});
		m_tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		m_lLStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getTime(m_tvStart, 0);
			}
		});
		m_lLEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getTime(m_tvEnd, 1);
			}
		});
	}

	@Override
	protected void loadData() {
		refreshList();
	}

	/**
	 * 刷新
	 */
	private void refreshList() {
		m_nStartRow = 0;
		FetchList(m_Key);
	}

	private void FetchList(String key) {
		// The offset is captured so the callback can tell a refresh (0) from a load-more, even if
		// m_nStartRow changes before the response arrives.
		final int startRow = m_nStartRow;
		UtilModel.FetchList(this, UtilHttpRequest.getISignResource().FetchSignCountList(startRow, m_nRowCount, key, m_startTime, m_endTime), new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList items) {
				RefreshComplete();
				if (startRow == 0) {
					m_lists.clear();
				}
				// A full page is taken as a sign that more rows may exist: with 20 per page,
				// receiving 20 rows keeps load-more enabled and receiving 7 disables it.
				if (items.size() >= m_nRowCount) {
					m_listView.setHasMoreData(true);
				} else {
					m_listView.setHasMoreData(false);
				}
				m_lists.addAll(items);
				// Example: an offset of 20 plus 20 received rows makes the next load-more request
				// start at row 40.
				m_nStartRow = startRow + items.size();
				m_adapter.notifyDataSetChanged();
				updateSuccessView();
			}

			@Override
			public void onFailure(String errMsg) {
				updateSuccessView();
				RefreshComplete();
				// Only the server's empty-result code clears the list, and only on a refresh; any
				// other failure keeps the rows already shown.
				if (errMsg != null && errMsg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
					if (startRow == 0) {
						m_lists.clear();
						m_adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * 更新完毕
	 */
	private void RefreshComplete() {
		// Both the pull-down and the load-more indicators are stopped, since the callback does not
		// know which of them started the fetch.
		m_listView.setRefreshing(false);
		m_listView.onRefreshComplete();
		m_listView.onLoadComplete();
	}

	
	/**
	 * Opens a date-picker dialog for the start date (type 0) or the end date (type 1), seeded from
	 * the view's text. Text without a dash falls back to the first of the current month for the
	 * start and today for the end. On confirm the picked date is stored in the matching field,
	 * shown in the view, and the list is refreshed from row 0. Cancel changes nothing.
	 */
	private void getTime(final TextView timeView, final int timeType) {
		LayoutInflater inflater = LayoutInflater.from(m_context);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		m_wheelMain = new WheelMain(timepickerview, false);
		m_wheelMain.screenheight = screenInfo.getHeight();
		String time = StringUtils.getEditText(timeView);
		if (time.contains("-")) {
			String[] times = time.split("-");
			// The text is split as year-month-day and the month is made zero-based for the picker,
			// e.g. "-03-" becomes month index 2.
			m_wheelMain.initDateTimePicker(Integer.parseInt(times[0]), Integer.parseInt(times[1]) - 1, Integer.parseInt(times[2]));
		} else {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			switch (timeType) {
			case 0:
				m_wheelMain.initDateTimePicker(year, month, 1);
				break;
			case 1:
				m_wheelMain.initDateTimePicker(year, month, day);
				break;
			}
		}
		new AlertDialog.Builder(m_context).setTitle("选择时间").setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (timeType) {
				case 0:
					m_startTime = m_wheelMain.getTime();
					break;
				case 1:
					m_endTime = m_wheelMain.getTime();
					break;
				}
				timeView.setText(m_wheelMain.getTime());
				refreshList();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_sign_list_count;
	}

}
