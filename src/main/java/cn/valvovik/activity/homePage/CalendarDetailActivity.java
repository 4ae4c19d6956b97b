/*
 * Shows one calendar entry passed in through intent extras: initVariables copies the extras into
 * fields, initViews looks up the views, and loadData writes the values into them and wires two
 * click areas, so loadData depends on both having run first. The status extra picks one of three
 * icons. The detail area opens a news page for an id cut from the policy id extra. The consult
 * area opens a contact screen for a logged-in user and the login screen otherwise.
 */
package cn.valvovik.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.Cmd;

public class CalendarDetailActivity extends BaseActivity {

	private TextView m_textArea;
	private TextView m_textTime;
	private TextView m_textTitle;
	private TextView m_textStatus;
	private TextView m_textRemark;
	private ImageView m_imageStatus;
	private LinearLayout m_layoutDetail;
	private LinearLayout m_layoutConsult;
	private MyApplication m_application;

	private String m_strTilte;
	private String m_strArea;
	private String m_strTime;
	private String m_strType;
	private String m_strRemark;
	private String m_strUrl;
	private String m_szPolicyID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) this.getApplication();
		// A missing extra is read as null; loadData tests only the type and remark values for null
		// before use.
		m_strTilte = getIntent().getStringExtra("title");
		m_strArea = getIntent().getStringExtra("area");
		m_strTime = getIntent().getStringExtra("time");
		m_strType = getIntent().getStringExtra("type");
		m_strRemark = getIntent().getStringExtra("remark");
		m_strUrl = getIntent().getStringExtra("url");
		m_szPolicyID = getIntent().getStringExtra("policyid");

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("项目详情");

		m_textArea = (TextView) findViewById(R.id.text_area);
		m_textTime = (TextView) findViewById(R.id.text_time);
		m_textTitle = (TextView) findViewById(R.id.text_title);
		m_textStatus = (TextView) findViewById(R.id.text_status);
		m_textRemark = (TextView) findViewById(R.id.text_remark);

		m_imageStatus = (ImageView) findViewById(R.id.image_status);

		m_layoutDetail = (LinearLayout) findViewById(R.id.layout_detail);
		m_layoutConsult = (LinearLayout) findViewById(R.id.layout_consult);
	}

	@Override
	protected void loadData() {

		// The status text picks the icon: 开始 gives the start icon, 申报中 the in-progress icon and 截止
		// the end icon; any other value, or null, leaves the image the layout gives.
		if (m_strType != null) {

			if (m_strType.equals("开始")) {
				m_imageStatus.setImageResource(R.mipmap.calendar_start);
			} else if (m_strType.equals("申报中")) {
				m_imageStatus.setImageResource(R.mipmap.calendar_going);
			} else if (m_strType.equals("截止")) {
				m_imageStatus.setImageResource(R.mipmap.calendar_end);
			}
		}
		// Status and title are set even when null, and TextView shows a null text as empty.
		m_textStatus.setText(m_strType);
		m_textTitle.setText(m_strTilte);
		// Area and time get a label prefix and are written only when non-empty, so an empty value
		// keeps whatever text the layout holds.
		if (m_strArea.length() > 0) {
			m_textArea.setText("地区：" + m_strArea);
		}

		if (m_strTime.length() > 0) {
			m_textTime.setText("起止时间：" + m_strTime);
		}

		// An empty or missing remark likewise leaves the layout's text in place.
		if (m_strRemark != null && !m_strRemark.equals("")) {
			m_textRemark.setText(m_strRemark);
		}
		m_layoutDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This takes the text after the last "id=". For example, "a?id=42" gives "42".
				// With no "id=", lastIndexOf returns -1, so the cut starts at index 2.
				String newsid = m_szPolicyID.substring(m_szPolicyID.lastIndexOf("id=") + 3);
				System.out.println("newsid:" + newsid);
				// The cut-out id reaches the news page under the "newsid" extra.
				Intent intent = new Intent(CalendarDetailActivity.this, NewsDetailsActivity.class);
				intent.putExtra("newsid", newsid);
				jumpActivity(intent);
			}
		});

		m_layoutConsult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 检查用户是否登陆 已经登陆执行代码，没有则跳转ActivityLogin
				if (m_application.IsLogin()) {
					CMTool.jumpContact(CalendarDetailActivity.this, Cmd.OnlineUserId);
				} else {
					// Without a login, the login screen opens with mark "login" and a
					// right-to-left slide, and this screen stays underneath it because it is not
					// finished.
					Intent intent = new Intent(CalendarDetailActivity.this, LoginActvity.class);
					intent.putExtra("mark", "login");
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}

			}
		});
		// Called last, after every view is filled and both listeners are set.
		updateSuccessView();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_calendar_detail;
	}

}
