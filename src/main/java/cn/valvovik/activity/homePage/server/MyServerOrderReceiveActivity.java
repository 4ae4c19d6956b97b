/*
 * Lists the service orders a user has received, across five ViewPager pages, each a
 * MyServerOrderServerListFragment with type "2" and its own level. Five header rows move the pager
 * when tapped. Every page change, from a tap or a swipe, goes through MyOnPageChangeListener to
 * setPageSelected, which restyles the headers. The optional "index" extra, read in initViews,
 * decides in loadData which page is shown first. The right title action opens a popup whose second
 * entry appears only when the application flag m_bIsService is set.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyServerOrderReceiveActivity extends BaseActivity {
	private LinearLayout m_layoutAll;
	private TextView m_textAll;
	private ImageView m_lineAll;
	private LinearLayout m_layoutWaitPay;
	private TextView m_textWaitPay;
	private ImageView m_lineWaitPay;
	private LinearLayout m_layoutServer;
	private TextView m_textServer;
	private ImageView m_lineServer;
	private LinearLayout m_layoutRefund;
	private TextView m_textRefund;
	private ImageView m_lineRefund;
	private LinearLayout m_layoutWaitComment;
	private TextView m_textWaitComment;
	private ImageView m_lineWaitComment;

	private ViewPager m_viewPager;
	private List<Fragment> m_listFragment = new ArrayList<>();

	/**
	 * Holds the "index" intent extra, which is null or empty when the caller does not pass it;
	 * loadData only handles "1" to "3".
	 */
	private String m_index = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	protected void initViews(Bundle savedInstanceState) {
		m_index = getIntent().getStringExtra("index");
		setTitle("我收到的服务订单");
		setShowRight1(true);
		setTvRight1("发布");

		updateSuccessView();
		m_layoutAll = (LinearLayout) findViewById(R.id.layout_notconfirm);
		m_textAll = (TextView) findViewById(R.id.text_notconfirm);
		m_lineAll = (ImageView) findViewById(R.id.line_notconfirm);
		m_layoutWaitPay = (LinearLayout) findViewById(R.id.layout_ing);
		m_textWaitPay = (TextView) findViewById(R.id.text_ing);
		m_lineWaitPay = (ImageView) findViewById(R.id.line_ing);
		m_layoutServer = (LinearLayout) findViewById(R.id.layout_finish);
		m_textServer = (TextView) findViewById(R.id.text_finish);
		m_lineServer = (ImageView) findViewById(R.id.line_finish);
		m_layoutRefund = (LinearLayout) findViewById(R.id.layout_evaluate);
		m_textRefund = (TextView) findViewById(R.id.text_evaluate);
		m_lineRefund = (ImageView) findViewById(R.id.line_evaluate);
		m_layoutWaitComment = (LinearLayout) findViewById(R.id.layout_refund);
		m_textWaitComment = (TextView) findViewById(R.id.text_refund);
		m_lineWaitComment = (ImageView) findViewById(R.id.line_refund);

		// Looked up with getViewById rather than findViewById, unlike the header views above.
		m_viewPager = (ViewPager) getViewById(R.id.m_viewpager);
		
		m_layoutAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_viewPager.setCurrentItem(0);
			}
		});

		m_layoutWaitPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_viewPager.setCurrentItem(1);
			}
		});

		m_layoutServer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_viewPager.setCurrentItem(2);
			}
		});

		m_layoutRefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_viewPager.setCurrentItem(3);
			}
		});
		m_layoutWaitComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_viewPager.setCurrentItem(4);
			}
		});

		// The pages are created in the same order as the header rows, and setCurrentItem uses that
		// order, so list position n matches header n.
		Fragment fragment_all = new MyServerOrderServerListFragment();
		Bundle bundle_all = new Bundle();
		bundle_all.putString("type", "2");
		bundle_all.putString("level", "1");
		fragment_all.setArguments(bundle_all);
		m_listFragment.add(fragment_all);

		Fragment fragment_wait_pay = new MyServerOrderServerListFragment();
		Bundle bundle_wait_pay = new Bundle();
		bundle_wait_pay.putString("type", "2");
		bundle_wait_pay.putString("level", "2");
		fragment_wait_pay.setArguments(bundle_wait_pay);
		m_listFragment.add(fragment_wait_pay);

		Fragment fragment_server = new MyServerOrderServerListFragment();
		Bundle bundle_server = new Bundle();
		bundle_server.putString("type", "2");
		bundle_server.putString("level", "3");
		fragment_server.setArguments(bundle_server);
		m_listFragment.add(fragment_server);

		// The fourth page asks for level "5" and the fifth for level "4", so page position and
		// level differ here; the header bound to position 3 shows this page.
		Fragment fragment_refund = new MyServerOrderServerListFragment();
		Bundle bundle_refund = new Bundle();
		bundle_refund.putString("type", "2");
		bundle_refund.putString("level", "5");
		fragment_refund.setArguments(bundle_refund);
		m_listFragment.add(fragment_refund);

		Fragment fragment_wait_comment = new MyServerOrderServerListFragment();
		Bundle bundle_wait_comment = new Bundle();
		bundle_wait_comment.putString("type", "2");
		bundle_wait_comment.putString("level", "4");
		fragment_wait_comment.setArguments(bundle_wait_comment);
		m_listFragment.add(fragment_wait_comment);

		// The listener is attached before the adapter so that every later page change, including
		// those made by header taps, updates the header styling.
		m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		MyFragmentPagerAdapter adapter=new MyFragmentPagerAdapter(getSupportFragmentManager());
		m_viewPager.setAdapter(adapter);


	}

	@Override
	public void action_Right1(View view) {
		ShowPopupWindow(view);
	}

	private void ShowPopupWindow(View view){
		List<BasePopUpWindowModel> list = new ArrayList<>();
		BasePopUpWindowModel item = new BasePopUpWindowModel();
		item.m_nId = R.mipmap.icon__have_service;
		item.m_szName = "发布需求";
		list.add(item);
		// Only service users get the second entry, so position 1 in the click handler can only be
		// reached when this flag is set.
		if(((MyApplication)getApplication()).m_bIsService){
			BasePopUpWindowModel item2 = new BasePopUpWindowModel();
			item2.m_nId = R.mipmap.icon__find_service;
			item2.m_szName = "发布服务";
			list.add(item2);
		}
		ShowPopupWindow(view, list, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = null;
				switch (i){
					case 0:
						intent = new Intent(MyServerOrderReceiveActivity.this, MyServerIssueNeedActivity.class);
						jumpActivity(intent);
						break;
					case 1:
						intent = new Intent(MyServerOrderReceiveActivity.this, MyServerIssueServerActivity.class);
						jumpActivity(intent);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Header taps call setCurrentItem, which does not fire onPageSelected when the pager is
	 * already on that page, as it is on page 0 at start. The explicit setPageSelected call makes
	 * sure the header is styled anyway. Example: with no extra, or with "1", the pager stays at 0
	 * and only the direct call highlights the first header. Any other value, such as "4", matches
	 * no branch, so the pager shows page 0 and no header styling is applied.
	 */
	@Override
	protected void loadData() {
		if(StringUtils.isEmpty(m_index)) {
			m_layoutAll.performClick();
			setPageSelected(0);
		}else if("1".equals(m_index)){
			m_layoutAll.performClick();
			setPageSelected(0);
		}else if("2".equals(m_index)){
			m_layoutWaitPay.performClick();
			setPageSelected(1);
		}else if("3".equals(m_index)){
			m_layoutServer.performClick();
			setPageSelected(2);
		}

	}

	/**
	 * Resets all five headers to unselected grey text with a hidden underline, then marks only the
	 * header at index in blue with its underline shown. An index outside 0 to 4 leaves every
	 * header reset. Underline colour is set to base_blue in both passes, so only visibility tells
	 * the selected one apart.
	 */
	private void setPageSelected(int index){
		m_textAll.setSelected(false);
		m_textAll.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineAll.setVisibility(View.INVISIBLE);
		m_lineAll.setBackgroundColor(getResources().getColor(R.color.base_blue));
		m_textWaitPay.setSelected(false);
		m_textWaitPay.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineWaitPay.setVisibility(View.INVISIBLE);
		m_lineWaitPay.setBackgroundColor(getResources().getColor(R.color.base_blue));
		m_textServer.setSelected(false);
		m_textServer.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineServer.setVisibility(View.INVISIBLE);
		m_lineServer.setBackgroundColor(getResources().getColor(R.color.base_blue));
		m_textRefund.setSelected(false);
		m_textRefund.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineRefund.setVisibility(View.INVISIBLE);
		m_lineRefund.setBackgroundColor(getResources().getColor(R.color.base_blue));
		m_textWaitComment.setSelected(false);
		m_textWaitComment.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineWaitComment.setVisibility(View.INVISIBLE);
		m_lineWaitComment.setBackgroundColor(getResources().getColor(R.color.base_blue));

		if(index == 0) {
			m_textAll.setSelected(true);
			m_textAll.setTextColor(getResources().getColor(R.color.base_blue));
			m_lineAll.setVisibility(View.VISIBLE);
			m_lineAll.setBackgroundColor(getResources().getColor(R.color.base_blue));
		}else if(index == 1){
			m_textWaitPay.setSelected(true);
			m_textWaitPay.setTextColor(getResources().getColor(R.color.base_blue));
			m_lineWaitPay.setVisibility(View.VISIBLE);
			m_lineWaitPay.setBackgroundColor(getResources().getColor(R.color.base_blue));
		}else if(index == 2){
			m_textServer.setSelected(true);
			m_textServer.setTextColor(getResources().getColor(R.color.base_blue));
			m_lineServer.setVisibility(View.VISIBLE);
			m_lineServer.setBackgroundColor(getResources().getColor(R.color.base_blue));
		}else if(index == 3){
			m_textRefund.setSelected(true);
			m_textRefund.setTextColor(getResources().getColor(R.color.base_blue));
			m_lineRefund.setVisibility(View.VISIBLE);
			m_lineRefund.setBackgroundColor(getResources().getColor(R.color.base_blue));
		}else if(index == 4){
			m_textWaitComment.setSelected(true);
			m_textWaitComment.setTextColor(getResources().getColor(R.color.base_blue));
			m_lineWaitComment.setVisibility(View.VISIBLE);
			m_lineWaitComment.setBackgroundColor(getResources().getColor(R.color.base_blue));
		}
	}

	@Override
	protected void initVariables() {
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_server_receive_list;
	}


	/**
	 * Serves the fragments prebuilt in m_listFragment by position, so the page count is the list
	 * size, five after initViews.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return m_listFragment.get(position);
		}

		@Override
		public int getCount() {
			return m_listFragment.size();
		}
	}

	/**
	 * Only onPageSelected acts: it forwards the new position to setPageSelected, which keeps the
	 * headers in step with swipes as well as taps.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {//state的状态有三个，0表示什么都没做，1正在滑动，2滑动完毕了
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			setPageSelected(arg0);
		}
	}
}
