/*
 * Screen for filing a log that belongs to no plan: the user picks a project on OAProjectActivity,
 * enters a daily load and a summary, and saves. The chosen project's name and id come back through
 * onActivityResult and are held in fields. Save checks the name, the load and the summary, shows a
 * non-cancelable progress dialog, and calls PlanMgr.AddOutPlanLog with the summary, load and
 * project id on a worker thread. The worker posts message what 1 with the boolean under key "b" to
 * the handler, which closes the dialog and either confirms and finishes or shows an error toast.
 */
package cn.valvovik.activity.mine.plan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.activity.mine.sign.OAProjectActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.impl.PlanMgr;

/**
 * 填写计划外日志
 */
public class AddOutPlanLogActivity extends BaseActivity {
	private EditText m_editTodayLoad;
	private EditText m_editSummary;
	private Button m_btnSave;
	private TextView m_textPlanWord;
	private RelativeLayout m_rlProject;// 在OA页面选择项目
	private TextView m_textProject;
	private ImageView m_ivProject;

	private ProgressDialog m_progressDialog;
	/**
	 * Both are set only from the project picker's reply; m_szName gates saving, while m_szID is
	 * what gets submitted.
	 */
	private String m_szID;
	private String m_szName;

	/**
	 * oncreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * views
	 */
	@Override
	protected void initViews(Bundle state) {
		setTitle("填写计划外日志");
		m_editTodayLoad = (EditText) findViewById(R.id.edit_todayload);
		m_editSummary = (EditText) findViewById(R.id.edit_summary);
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_textPlanWord = (TextView) findViewById(R.id.text_word);

		m_rlProject = (RelativeLayout) getViewById(R.id.rl_project);
		m_textProject = (TextView) getViewById(R.id.tv_project);
		m_ivProject = (ImageView) getViewById(R.id.iv_project);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A project counts as chosen once a non-empty name has come back from the picker.
				if (StringUtils.isEmpty(m_szName)) {
					toast("请选择项目");
					return;
				}
				if (m_editTodayLoad.getText().length() == 0) {
					toast("请输入当日投入时间");
					return;
				}
				// For the summary only emptiness is checked here; no upper length is enforced on
				// save.
				if (m_editSummary.getText().length() == 0) {
					toast("请输入工作描述");
					return;
				}
				// A non-null dialog marks a submit in flight, so repeated taps start no second
				// thread until the handler resets it.
				if (m_progressDialog == null) {
					m_progressDialog = new ProgressDialog(
							AddOutPlanLogActivity.this);
					m_progressDialog.setMessage("正在提交日志，请等待...");
					m_progressDialog.setCancelable(false);
					m_progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_progressDialog.show();

					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean bResult = PlanMgr.AddOutPlanLog(
									m_editSummary.getText().toString(),
									m_editTodayLoad.getText().toString(),
									AddOutPlanLogActivity.this, m_szID);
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
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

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
				// Shows the characters left out of 800; for example, 20 typed characters show 780.
				m_textPlanWord.setText(String.format("%s%s",
						800 - s.toString().length(), "个字"));
				m_editSummary.setSelection(editStart);
				m_editSummary.addTextChangedListener(this);
			}
		});
		m_rlProject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						AddOutPlanLogActivity.this,
						OAProjectActivity.class);
				// Request code 1026 is what onActivityResult matches to accept the picker's reply.
				startActivityForResult(intent, 1026);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
		m_editTodayLoad
				.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	/**
	 * initVariables
	 */
	@Override
	protected void initVariables() {

	}

	/**
	 * loadData
	 */
	@Override
	protected void loadData() {
		// Nothing is fetched for this screen; it only calls updateSuccessView, as AddLogActivity
		// does once its plans arrive.
		updateSuccessView();
	}

	/**
	 * onActivityResult
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1026 with result code 100 and a non-null intent is accepted; any other
		// reply leaves the previous project selection as it was.
		if (requestCode == 1026 && resultCode == 100 && data != null) {
			try {
				m_szName = data.getStringExtra("name");
				m_szID = data.getStringExtra("id");
				// The label shows the name after a project-name prefix.
				m_textProject.setText("项目名称:" + m_szName);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * main layout
	 */
	@Override
	public int getMainLayout() {
		return R.layout.activity_add_out_plan_log;
	}

	/**
	 * handler
	 */
	Handler handler = new Handler() {
		// Runs on the thread that created the activity; key "b" is the one the save worker fills.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				boolean bResult = msg.getData().getBoolean("b");
				// Clearing the dialog reopens the submit path in the save button's listener.
				if (m_progressDialog != null) {
					m_progressDialog.dismiss();
					m_progressDialog = null;
				}
				if (bResult) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AddOutPlanLogActivity.this);
					builder.setMessage("日志已保存");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The screen closes only after the user confirms, using the
									// slide transition.
									finish();
									overridePendingTransition(
											R.anim.in_from_right,
											R.anim.out_to_left);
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

}
