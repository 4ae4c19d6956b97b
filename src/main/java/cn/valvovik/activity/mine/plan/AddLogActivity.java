/*
 * Screen for filing a log against an existing plan: it fetches the user's plans in the background,
 * lists their titles in a spinner behind a leading placeholder entry, and shows the chosen plan's
 * content and loads. Saving validates the form, shows a non-cancelable progress dialog and calls
 * PlanMgr.AddNormalLog on a worker thread with the summary, the daily load, the plan id and the
 * checked status text. The worker sends its result to the handler as message what 1 with a boolean
 * under key "b". The handler closes the dialog and then either confirms and finishes the screen or
 * shows an error toast. m_listData is shared by the loader task, the spinner listener and the save
 * path, and its indexes always sit one below the spinner positions.
 */
package cn.valvovik.activity.mine.plan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsSimplePlan;
import cn.valvovik.utils.impl.PlanMgr;

import java.util.ArrayList;
import java.util.List;

public class AddLogActivity extends BaseActivity {
	private Spinner m_spinnerPlan;
	private TextView m_textContent;
	private TextView m_textPlanLoad;
	private TextView m_textRealLoad;
	private TextView m_textPlanWord;
	private EditText m_editTodayLoad;
	private EditText m_editSummary;
	private RadioGroup m_radioGroup;
	private Button m_btnSave;
	private ArrayAdapter<String> m_adapter;
	private List<ImsSimplePlan> m_listData;
	private ProgressDialog m_progressDialog;
	/**
	 * Plan id from the "PWDID" extra; when it is set, the loaded list is searched for it to
	 * preselect that plan.
	 */
	private String m_szPWDID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews(Bundle state) {
		setTitle("填写普通日志");
		m_spinnerPlan = (Spinner)findViewById(R.id.spinner_plan);
		m_textContent = (TextView)findViewById(R.id.text_content);
		m_textPlanLoad = (TextView)findViewById(R.id.text_planload);
		m_textRealLoad = (TextView)findViewById(R.id.text_realload);
		m_textPlanWord = (TextView)findViewById(R.id.text_word);
		m_editTodayLoad = (EditText)findViewById(R.id.edit_todayload);
		m_editSummary = (EditText)findViewById(R.id.edit_summary);
		m_radioGroup = (RadioGroup)findViewById(R.id.radio_status);
		m_btnSave = (Button)findViewById(R.id.btn_save);
		m_btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Position 0 is the placeholder entry (the loading text or "please select"), so it
				// never maps to a plan.
				if (m_spinnerPlan.getSelectedItemPosition() == 0) {
					toast("请选择计划");
					return;
				}
				// -1 means no status radio button is checked.
				if (m_radioGroup.getCheckedRadioButtonId() == -1) {
					toast("请选择计划状态");
					return;
				}
				if (m_editTodayLoad.getText().length() == 0 ) {
					toast("请输入当日投入时间");
					return;
				}
				if (m_editSummary.getText().length() == 0 ) {
					toast("请输入工作描述");
					return;
				}
				// Together with the empty check above, the summary must be 1 to 200 characters
				// before anything is submitted.
				if (m_editSummary.getText().length() > 200) {
					toast("工作描述限制200字以内");
					return;
				}
				
				// The dialog doubles as an in-flight flag: while it is non-null a second tap does
				// nothing, and the handler clears it when the result arrives.
				if (m_progressDialog == null) {
					m_progressDialog = new ProgressDialog(AddLogActivity.this);
					m_progressDialog.setMessage("正在提交日志，请等待...");
					m_progressDialog.setCancelable(false);
					m_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_progressDialog.show();
	
					new Thread(new Runnable(){
						@Override
						public void run() {
							// Spinner position p maps to m_listData index p - 1; for example,
							// position 3 selects the plan at index 2.
							String szPWDID = m_listData.get(m_spinnerPlan.getSelectedItemPosition() - 1).m_szPWDID;
							int nChecked = m_radioGroup.getCheckedRadioButtonId();
							RadioButton radioButton = (RadioButton)findViewById(nChecked);
							// The status sent is the checked button's visible label, not its view
							// id.
							String szState = radioButton.getText().toString();
							boolean bResult = PlanMgr.AddNormalLog(m_editSummary.getText().toString(),
									m_editTodayLoad.getText().toString(),
									szPWDID, szState, AddLogActivity.this);
							// The result goes back through the handler, and what 1 and key "b" are
							// exactly what handleMessage reads.
							Message msg = Message.obtain();
							Bundle b = new Bundle();
							b.putBoolean("b", bResult);
							msg.setData(b);
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}).start();
				}
			}
		});
		m_editSummary.addTextChangedListener(new TextWatcher() {
			private int editStart;
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher detaches itself while it updates the counter and restores the
				// cursor, so these changes cannot re-enter it, then reattaches.
				editStart = m_editSummary.getSelectionStart();
		        m_editSummary.removeTextChangedListener(this);
				if (s.toString().length() >= 800) {
					toast("计划内容已达到最大字数800");
				}
				// Shows the characters left out of 800; for example, a 150-character summary shows
				// 650.
				m_textPlanWord.setText(String.format("%s%s", 800 - s.toString().length(), "个字"));
				m_editSummary.setSelection(editStart);
				m_editSummary.addTextChangedListener(this);
			}
		});
		// Phone input type brings up a dial-pad style keyboard for the hours field.
		m_editTodayLoad.setInputType(InputType.TYPE_CLASS_PHONE);
		
		// Needs initVariables to have run first, since m_adapter is created there; this loading
		// entry stays until GetPlanListTask rebuilds the list.
		m_adapter.add("正在加载计划...");
		m_spinnerPlan.setAdapter(m_adapter);
		m_spinnerPlan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position,
					long id) {
				// Selections do nothing while the list is still empty, for example during loading
				// or after a failed fetch.
				if (m_listData.size() > 0) {
					if (position == 0) {
						m_textContent.setText("");
						m_textPlanLoad.setText("");
						m_textRealLoad.setText("");
					} else {
						ImsSimplePlan simplePlan = m_listData.get(position - 1);
						m_textContent.setText(simplePlan.m_szContent);
						m_textPlanLoad.setText(simplePlan.m_szPlanLoad);
						m_textRealLoad.setText(simplePlan.m_szRealLoad);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}

	@Override
	protected void initVariables() {
		// initViews and GetPlanListTask both dereference the adapter and the list, so both must
		// exist before either runs.
		m_adapter = new ArrayAdapter<String>(AddLogActivity.this, android.R.layout.simple_spinner_item);
		m_listData = new ArrayList<ImsSimplePlan>();
		m_szPWDID = getIntent().getStringExtra("PWDID");
		m_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	protected void loadData() {
		new GetPlanListTask().execute();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_add_log;
	}

	/**
	 * Built with the default constructor, so it handles messages on the thread that created the
	 * activity and receives the save result from the worker thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				boolean bResult = msg.getData().getBoolean("b");
				// Dismissing the dialog and setting it to null reopens the submit path in the save
				// button's listener.
				if (m_progressDialog != null) {
					m_progressDialog.dismiss();
					m_progressDialog = null;
				}
				if (bResult) {
					AlertDialog.Builder builder = new AlertDialog.Builder(AddLogActivity.this);
					builder.setMessage("日志已保存");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The screen closes only after the user confirms, using the slide
							// transition.
							finish();
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}
					});
					builder.setCancelable(false);
					builder.create().show();
				} else {
					toast("日志保存时发生错误");
				}
			}
		}
	};
	
	/**
	 * Fetches plans off the main thread, then rebuilds the spinner in onPostExecute.
	 */
	private class GetPlanListTask extends AsyncTask<String,String,String> {
		protected boolean bError = false;
		@Override
		protected String doInBackground(String... arg0) {
			List<ImsSimplePlan> listData = PlanMgr.GetPlanList(AddLogActivity.this);
			// On a null result the current m_listData, which starts empty, is kept, and bError
			// triggers a failure toast.
			if (listData == null) {
				bError = true;
			} else {
				bError = false;
				m_listData = listData;
			}
			return "0";
		}
		@Override
		protected void onPostExecute(String result) {
			if (bError) {
				toast("获取计划失败");
			}
			// Rebuilds the entries as the placeholder followed by one title per plan, which keeps
			// the position-minus-one mapping.
			m_adapter.clear();
			m_adapter.add("请选择计划");
			for (ImsSimplePlan p : m_listData) {
				m_adapter.add(p.m_szTitle);
			}
			m_adapter.notifyDataSetChanged();
			updateSuccessView();
			if (m_szPWDID != null) {
				// The plan at index i sits at spinner position i + 1; the loop does not stop at a
				// match, so if ids repeat the last matching plan is selected.
				for (int i = 0; i < m_listData.size(); i++) {
					if (m_szPWDID.equals(m_listData.get(i).m_szPWDID)) {
						m_spinnerPlan.setSelection(i + 1);
					}
				}
			}
			super.onPostExecute(result);
		}
	}
}
