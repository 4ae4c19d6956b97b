/*
 * Shows the plans of one car, fetched page by page in the background, and opens a plan-view or
 * plan-add screen with the car's details attached. initVariables reads the car details from the
 * launching intent and builds the adapter over m_listData. initViews needs that adapter and title,
 * so it must run after initVariables. On each onResume, FetchCarList starts a GetCarListTask. The
 * task's onPostExecute refills m_listData on the UI thread and notifies the adapter.
 */
package cn.valvovik.activity.mine.car;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.adapter.MyCarSingleListAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsCar;
import cn.valvovik.utils.impl.CarMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarSingleListActivity extends BaseActivity {

	private MyApplication m_app;
	private List<ImsCar> m_listData;
	private MyCarSingleListAdapter m_adapter;

	/**
	 * 1-based first row for the next fetch. FetchCarList advances it by m_nPageSize, and onResume
	 * sets it back to 1.
	 */
	private int m_nstartRow;
	private int m_nPageSize;
	private ListView m_carListView;

	private String m_szTitle;
	private String m_szCarId;
	private long m_ulCarPersons;
	private String m_szCarPlace;

	private String m_szDriver;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Resetting before fetching makes every return to this screen reload from the first row,
		// so with a page size of 10 it asks for rows 1 to 10.
		m_nstartRow = 1;
		FetchCarList();
	}
	
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		this.setTitle(m_szTitle);
		setTvRight1("添加");
		m_carListView = (ListView) findViewById(R.id.list_car);
		m_carListView.setAdapter(m_adapter);
		
		m_carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long item) {
				
				ImsCar car;
				car=(ImsCar)m_listData.get(position);
				// status stays 0 if ComparePlanStatus throws ParseException. planDay stays 0 when
				// the plan-days string is null or empty.
				int status = 0;
				int planDay = 0;
				try {
					if (car.m_szPlanDays != null && !car.m_szPlanDays.equals("")) {
						planDay = Integer.parseInt(car.m_szPlanDays);
					}
					//判断计划的状态
					status= CarMgr.ComparePlanStatus(car.m_szPlanStartDate, planDay);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String createTime = car.m_szPlanCreateTime;
				// The time part is produced here but dropped by compareTime, which parses only the
				// date prefix.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Date date = new Date();
				String currentTime = sdf.format(date);
				Intent intent = new Intent(CarSingleListActivity.this, CarPlanViewActivity.class);
				
				// compareTime returns only 1, 2 or 3, so one FLAG is always set. A plan created
				// today or yesterday gives "update", an older or future-dated one gives "cancel",
				// and an unparsable creation time gives "complete".
				if (compareTime(createTime, currentTime) == 1) {
					intent.putExtra("FLAG", "update");
				} else if (compareTime(createTime, currentTime) == 2) {
					intent.putExtra("FLAG", "cancel");
				} else if (compareTime(createTime, currentTime) == 3) {
					intent.putExtra("FLAG", "complete");
				}
				intent.putExtra("status", status);
				intent.putExtra("planid", car.m_szPlanID);
				intent.putExtra("planstatus", car.m_szPlanStatus);
				
				// These echo the car details read in initVariables, so the plan screen gets the
				// same car context as this one.
				intent.putExtra("carId", m_szCarId);
				intent.putExtra("carPersons", m_ulCarPersons);
				intent.putExtra("title", m_szTitle);
				intent.putExtra("driver", m_szDriver);
				intent.putExtra("carplace", m_szCarPlace);
				jumpActivity(intent);
			}
        });
	}
	
	
	
	@Override
	public void action_Right1(View v) {
		Intent intent2 = new Intent(CarSingleListActivity.this, CarPlanAddActivity.class);
		intent2.putExtra("carId", m_szCarId);
		intent2.putExtra("title", m_szTitle);
		intent2.putExtra("driver", m_szDriver);
		// "AddPlan" tells CarPlanAddActivity to open in add mode; unlike a row tap, no plan id is
		// sent.
		intent2.putExtra("FLAG", "AddPlan");
		intent2.putExtra("carPersons", m_ulCarPersons);
		intent2.putExtra("carplace", m_szCarPlace);
		jumpActivity(intent2);
		
	}
	
	
	
	@Override
	protected void initVariables() {
		m_app = (MyApplication) getApplication();
		
		m_nstartRow = 1;
		m_nPageSize = 10;
		
		m_listData = new ArrayList<>();
		m_adapter = new MyCarSingleListAdapter(this, m_listData, R.layout.car_list_item);
		//获取并且取得car_id
		m_szTitle = this.getIntent().getStringExtra("title");
		m_szCarId = getIntent().getStringExtra("carId");
		// Defaults to 0 when the "carpersons" extra is absent.
		m_ulCarPersons = getIntent().getLongExtra("carpersons", 0);
		m_szCarPlace = getIntent().getStringExtra("carplace");
		m_szDriver = getIntent().getStringExtra("cardriver");
	}


	@Override
	protected void loadData() {
		
	}

	
	private void FetchCarList() {

		// Redraws with the current contents; the task replaces them when the new page arrives.
		m_adapter.notifyDataSetChanged();
		new GetCarListTask(m_nstartRow, m_nPageSize).execute();
		// The row advances as soon as the task starts, not when it finishes. A second call before
		// completion therefore asks for the following page.
		m_nstartRow += m_nPageSize;
	}

	/**
	 * 按天比较两个时间：相差0~1天返回1，其余返回2，解析失败返回3
	 */
	private int compareTime(String createTime, String currentTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd ");
		
		try {
			// The pattern "yyyy/MM/dd " matches the date and the following space of a "yyyy/MM/dd
			// HH:mm:ss" string. parse ignores the trailing text, so both Dates fall at midnight of
			// their day.
			Date createDate = sdf.parse(createTime);
			Date currentDate = sdf.parse(currentTime);
			
			long diff = currentDate.getTime() - createDate.getTime();
			// Integer division truncates. Created one day earlier gives 86,400,000 ms, so days is
			// 1 and the method returns 1. Two days earlier gives 2 and falls through to return 2.
			// A creation day after today gives a negative count and also returns 2.
			long days = diff / (1000 * 60 * 60 * 24);
			System.out.println(days);
			
			if (days >= 0 && days <= 1) {
				return 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return 3;
		}
			
		return 2;
	}

	
	/**
	 * Loads one page of the car's plans off the UI thread. bError and fetched carry the outcome
	 * from doInBackground to onPostExecute.
	 */
	private class GetCarListTask extends AsyncTask<String, String, String> {
		protected boolean bError = false;
		int nStartRow = 0;
		int nPageSize = 0;
		List<ImsCar> fetched = null;

		public GetCarListTask(int nStartRow, int nPageSize) {
			this.nStartRow = nStartRow;
			this.nPageSize = nPageSize;

		}

		@Override
		protected String doInBackground(String... params) {

			// A null result from CarMgr is the only failure signal checked; an empty list counts
			// as success.
			List<ImsCar> listData = CarMgr.GetCarPlanList(CarSingleListActivity.this, m_szCarId, nStartRow,
					nPageSize);

			if (listData == null) {
				bError = true;
			} else {
				fetched = listData;
				bError = false;
			}
			return "0";

		}

		@Override
		protected void onPostExecute(String result) {
			if (bError) {
				toast("获取计划失败");
			} else {
				// The add button is only ever switched on here, never off, and only when the user
				// auth string equals "1".
				if (m_app.m_szUserAuth != null) {
					if (m_app.m_szUserAuth.equals("1")) {
						setShowRight1(true);
					}
				}
				// Contents are replaced in place, so m_listData stays the same object that was
				// passed to the adapter's constructor. Only the newest page is kept; pages are not
				// appended.
				m_listData.clear();
				for (ImsCar temp : fetched) {
					m_listData.add(temp);
				}
				m_adapter.notifyDataSetChanged();
				updateSuccessView();
			}

			super.onPostExecute(result);
		}

	}
	
	
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_car_list;
	}
	
	
	
}
