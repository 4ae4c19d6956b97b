/*
 * Shows a city picker and returns the picked name to the caller through the activity result under
 * the key "city". The list starts with a row for the located city and a nationwide row, then lists
 * all cities grouped under the uppercase first letter of their pinyin. getCityNames builds the
 * entries, and ListAdapter takes them over, rebuilds the two leading rows and fills m_alphaIndexer
 * and m_sections. The right-hand letter bar reads those two fields to jump the list and flash the
 * touched key in a floating overlay, which initOverlay adds to the window, OverlayThread hides
 * after a delay on m_handler, and onDestroy removes.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.PoliticalMap;
import cn.valvovik.view.MyGridView;
import cn.valvovik.view.citylist.CityModel;
import cn.valvovik.view.citylist.MyLetterListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CityListActivity extends BaseActivity {
	/**
	 * Set only by setM_adapter; stays null if the city list passed there is null.
	 */
	private BaseAdapter m_adapter;
	private ListView m_CityLit;
	/**
	 * After setM_adapter this holds only the city rows, because ListAdapter removes the two
	 * leading entries from it.
	 */
	private ArrayList<CityModel> m_CityNames;
	
	private HashMap<String, Integer> m_alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private MyLetterListView m_letterListView;// 右侧自定义快速索引栏
	private String[] m_sections;// 存放存在的汉语拼音首字母
	private TextView m_overlay;// 对话框首字母textview
	private OverlayThread m_overlayThread;// 显示首字母对话框
	private WindowManager m_windowManager;// 设置对话框参数
	/**
	 * Created with no looper argument, so it posts to the thread that ran initVariables; used only
	 * to schedule hiding the overlay.
	 */
	private Handler m_handler;

	@Override
	protected void initVariables() {
		m_CityNames = getCityNames();
		// ListAdapter's constructor replaces this map; until then it is empty, so letter touches
		// find no entry and do nothing.
		m_alphaIndexer = new HashMap<String, Integer>();
		m_handler = new Handler();
		m_overlayThread = new OverlayThread();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		setTitle("选择城市");
		m_CityLit = (ListView) findViewById(R.id.city_list);
		m_letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		m_letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// Must run before any letter touch can reach the listener, which writes to m_overlay.
		initOverlay();
		
		// Building the adapter also fills m_alphaIndexer and m_sections, so the letter bar only
		// jumps after this call.
		setM_adapter(m_CityNames);
		m_CityLit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//  当前定位
				CityModel model = (CityModel) m_CityLit.getAdapter().getItem(position);
				Intent intent = new Intent();
				// The location row is recognized by its display text; with no located city it
				// returns 全国 rather than leaving the extra unset.
				if ("当前定位城市".equals(model.getCityName())) {
					if (model.getCurrentCity() != null) {
						intent.putExtra("city", model.getCurrentCity());
					}else{
						intent.putExtra("city", "全国");
					}
				}else{
					intent.putExtra("city", model.getCityName());
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initOverlay() {
		try {
			m_overlay = (TextView) LayoutInflater.from(this).inflate(
					R.layout.list_item_overlay, null);
			m_overlay.setVisibility(View.INVISIBLE);
			// An application-level window that neither takes focus nor receives touches, so
			// touches pass to the list and letter bar beneath it.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			m_windowManager = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			m_windowManager.addView(m_overlay, lp);
		} catch (Exception e) {
		}
	}

	@Override
	protected void loadData() {
		updateSuccessView();
	}

	/**
	 * 读取城市列表
	 * 
	 * @return
	 */
	private ArrayList<CityModel> getCityNames() {

		ArrayList<CityModel> m_names = new ArrayList<CityModel>();

		// 当前定位城市
		CityModel entity = new CityModel();
		// The sort keys 定位 and 全部 are what ListAdapter uses to give these two rows their own view
		// types; the adapter drops these objects and builds its own.
		entity.setCityName("当前定位城市");
		entity.setNameSort("定位");
		if (MyApplication.m_szLocationCity != null) {
			entity.setCurrentCity(MyApplication.m_szLocationCity);
		}
		m_names.add(entity);
		
		// 全国选项
		CityModel entity0 = new CityModel();
		entity0.setCityName("全国");
		entity0.setNameSort("全部");
		m_names.add(entity0);
		
		List<String> list = PoliticalMap.getCityAllList(getResources());

		Collections.sort(list, Collator.getInstance(Locale.CHINA));
		// Index of 常州 once the loop has reached it; while it is -1, none of the four names below
		// are moved.
		int changsha = -1; // 常州在列表中位置
		for (int i = 0; i < list.size(); i++) {
			// 将沈阳放到深圳的前面
			if ("深圳".equals(list.get(i))) {
				// Moves 沈阳 only when it sits after 深圳, e.g. 深圳 at 5 and 沈阳 at 8 gives 沈阳 at 5 and
				// 深圳 at 6; on the next pass indexOf finds 沈阳 ahead of 深圳 and nothing moves again.
				int shenyang = list.indexOf("沈阳");
				if (shenyang > i) {
					list.remove(shenyang);
					list.add(i, "沈阳");
				}
			}
			if ("常州".equals(list.get(i))) {
				changsha = i;
			}
			// Each of 长春, 长沙, 长治 and 重庆 met after 常州 is inserted at changsha + 1, so a name moved
			// later lands ahead of one moved earlier. Because the insert is at or before i, the
			// element after the removed one returns to i + 1, and the loop skips nothing.
			if ("长春".equals(list.get(i))) {
				if (changsha != -1) {
					list.remove(i);
					list.add(changsha + 1, "长春");
				}
			} else if ("长沙".equals(list.get(i))) {
				if (changsha != -1) {
					list.remove(i);
					list.add(changsha + 1, "长沙");
				}
			} else if ("长治".equals(list.get(i))) {
				if (changsha != -1) {
					list.remove(i);
					list.add(changsha + 1, "长治");
				}
			} else if ("重庆".equals(list.get(i))) {
				if (changsha != -1) {
					list.remove(i);
					list.add(changsha + 1, "重庆");
				}
			}
		}
		for (int i = 0; i < list.size(); i++) {
			CityModel model = new CityModel();
			model.setCityName(list.get(i));
			// The sort key is one uppercase character, e.g. 北京 gives B; ListAdapter groups and
			// indexes rows by it.
			model.setNameSort(getPinYinHeadChar(list.get(i)).toUpperCase());
			m_names.add(model);
		}

		return m_names;
	}

	/**
	 * Touches on keys that have no row in m_alphaIndexer are ignored.
	 */
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			if (m_alphaIndexer.get(s) != null) {
				// m_alphaIndexer holds the first row of each group in the list as shown, and
				// m_sections at that row holds the touched key itself.
				int position = m_alphaIndexer.get(s);
				m_overlay.setText(m_sections[position]);
				m_CityLit.setSelection(position);
				m_overlay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide before reposting keeps the overlay visible through
				// fast successive touches, until 1.5 s after the last one.
				m_handler.removeCallbacks(m_overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				m_handler.postDelayed(m_overlayThread, 1500);
			}
		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			// This runs on m_handler's thread as a posted Runnable, not as a separate thread; it
			// sets GONE, while initOverlay starts the overlay as INVISIBLE.
			m_overlay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获得汉字首字母
	 * @param str
	 * @return
	 */
	public static String getPinYinHeadChar(String str) {

		String convert = "";
		// str must be non-empty or charAt(0) throws; only the first character is used, e.g. 北京
		// yields b from the first reading pinyin4j returns.
		char word = str.charAt(0);
		// 长 and 重 are fixed to C instead of taking whichever reading pinyin4j lists first.
		if ("重".equals(word + "")) {
			return "C";
		} else if ("长".equals(word + "")) {
			return "C";
		}

		String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
		if (pinyinArray != null) {
			convert += pinyinArray[0].charAt(0);
		} else {
			convert += word;
		}
		return convert;
	}
	
	/**
	 * 适配器
	 */
	private class ListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<CityModel> list;
		/**
		 * The rows as displayed: location row, nationwide row, then the cities sorted by sort key.
		 */
		private List<CityModel> listAll;
		
		// 定位城市
		final int TYPE_1 = 0;
		// 全国
		final int TYPE_2 = 1;
		/**
		 * Matches getViewTypeCount, which must stay 3 so that recycled views come back with the
		 * holder type expected here.
		 */
		final int TYPE_3 = 2;
		
		/**
		 * 获取城市索引名称
		 */
		public ListAdapter(Context m_context, List<CityModel> list) {
			// The first two elements of the passed list are dropped unconditionally, so it must
			// start with the two entries built by getCityNames; a shorter list would throw.
			this.inflater = LayoutInflater.from(m_context);
			this.list = list;
			listAll = new ArrayList<CityModel>();
			
			CityModel entity1 = new CityModel();
			entity1.setCityName("当前定位城市");
			entity1.setNameSort("定位");
			if (MyApplication.m_szLocationCity != null) {
				entity1.setCurrentCity(MyApplication.m_szLocationCity);
			}
			listAll.add(entity1);
			
			CityModel entity2 = new CityModel();
			entity2.setCityName("全国");
			entity2.setNameSort("全部");
			listAll.add(entity2);
			
			// Index 1 is removed first so that the second call still removes the original first
			// element.
			list.remove(1);
			list.remove(0);
			
			// Collections.sort is stable, so cities sharing a key keep their Collator order from
			// getCityNames.
			Collections.sort(list,new Comparator<CityModel>() {
				@Override
				public int compare(CityModel lhs, CityModel rhs) {
					int str1Int = Integer.valueOf(lhs.getNameSort().charAt(0));
					int str2Int = Integer.valueOf(rhs.getNameSort().charAt(0));
					if (str1Int > str2Int) {
						return 1;
					}else if(str1Int == str2Int){
						return 0;
					}else {
						return -1;
					}
				}
			});
			
			listAll.addAll(list);
			
			// The index is built over the rows as shown, with "定位" at 0, "全部" at 1, and the
			// cities grouped by letter. m_sections is null everywhere except at the start of each
			// group.
			m_alphaIndexer = new HashMap<String, Integer>();
			m_sections = new String[listAll.size()];
			// 遍历每个城市的拼音首字母
			for (int i = 0; i < listAll.size(); i++) {
				// 得到每个地名的首字母
				String letter = listAll.get(i).getNameSort();
				// 上一个ch
				String preLetter = (i - 1) >= 0 ? listAll.get(i - 1).getNameSort() : " ";
				// 与上一个字符不同，存放到m_alphaIndexer中并设置m_sections
				if (!preLetter.equals(letter)) {
					String mName = listAll.get(i).getNameSort();
					// 存放首字母以及对应位置
					m_alphaIndexer.put(mName, i);
					m_sections[i] = mName;
				}
			}
			
		}
		
		@Override
		public int getCount() {
			return listAll.size();
		}
		
		@Override
		public int getViewTypeCount() {
			return 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			// City keys are single characters, so they never equal 定位 or 全部.
			CityModel stringItem = listAll.get(position);
			if (stringItem.getNameSort().equals("定位")) {
				return TYPE_1;
			}else if (stringItem.getNameSort().equals("全部")) {
				return TYPE_2;
			}
			else {
				return TYPE_3;
			}
		}
		@Override
		public Object getItem(int position) {
			return listAll.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private class ViewHolder1 {
			TextView alpha;
			TextView name;
			TextView m_current_city;
		}
		
		private class ViewHolder2 {
			TextView alpha;
			TextView name;
			MyGridView m_hot_city;
		}
		
		private class ViewHolder3 {
			TextView alpha;
			TextView name;
		}
		
		// 创建视图
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ListView hands back only a convertView created for the same view type, so the tag
			// cast below matches the holder built for that type.
			int type = getItemViewType(position);
			ViewHolder1 holder1 = null;
			ViewHolder2 holder2 = null;
			ViewHolder3 holder3 = null;
			
            if (convertView == null) {
                switch (type) {
                case TYPE_1:
                	convertView = inflater.inflate(R.layout.list_item_city_location, null);
                	holder1 = new ViewHolder1();
                	holder1.alpha = (TextView) convertView.findViewById(R.id.alpha);
                	holder1.name = (TextView) convertView.findViewById(R.id.name);
                	holder1.m_current_city = (TextView) convertView.findViewById(R.id.m_current_city);
                	convertView.setTag(holder1);
                    break;
                case TYPE_2:
                	convertView = inflater.inflate(R.layout.list_item_city_hot, null);
                	holder2 = new ViewHolder2();
                	holder2.alpha = (TextView) convertView.findViewById(R.id.alpha);
                	holder2.name = (TextView) convertView.findViewById(R.id.name);
                	holder2.m_hot_city = (MyGridView) convertView.findViewById(R.id.m_hot_city);
                	convertView.setTag(holder2);
                    break;
                case TYPE_3:
                	convertView = inflater.inflate(R.layout.list_item_city, null);
                	holder3 = new ViewHolder3();
                	holder3.alpha = (TextView) convertView.findViewById(R.id.alpha);
                	holder3.name = (TextView) convertView.findViewById(R.id.name);
                	convertView.setTag(holder3);
                	break;
                
                }
            } else {
                switch (type) {
                case TYPE_1:
                	holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                	holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_3:
                	holder3 = (ViewHolder3) convertView.getTag();
                    break;
                default:
                    break;
                }
            }
			final CityModel mCurrent = listAll.get(position);
			String name = mCurrent.getNameSort();
			// This is the same previous-key test the constructor uses, so a header shows exactly
			// where m_sections has an entry.
			final String preName = (position - 1) >= 0 ? listAll.get(position - 1).getNameSort() : " ";
			
			switch (type) {
			case TYPE_1:
				holder1.name.setText(mCurrent.getCityName());
				holder1.m_current_city.setText(mCurrent.getCurrentCity());
				if (!preName.equals(name)) {
					holder1.alpha.setVisibility(View.VISIBLE);
					holder1.alpha.setText("当前定位城市");
				}else {
					holder1.alpha.setVisibility(View.GONE);
				}
				break;
			case TYPE_2:
				holder2.name.setText(mCurrent.getCityName());
				// The grid in this layout is always hidden, so the row shows only the 全国 entry.
				holder2.m_hot_city.setVisibility(View.GONE);
				if (!preName.equals(name)) {
					holder2.alpha.setVisibility(View.VISIBLE);
					holder2.alpha.setText("全国");
				}else {
					holder2.alpha.setVisibility(View.GONE);
				}
				break;
			case TYPE_3:
				holder3.name.setText(mCurrent.getCityName());
				if (!preName.equals(name)) {
					holder3.alpha.setVisibility(View.VISIBLE);
					holder3.alpha.setText(name);
				}else {
					holder3.alpha.setVisibility(View.GONE);
				}
				break;
			}
			return convertView;
		}
		

	}
	
	private void setM_adapter(List<CityModel> list) {
		// A null list leaves the ListView without an adapter and the letter index empty.
		if (list != null) {
			m_adapter = new ListAdapter(this, list);
			m_CityLit.setAdapter(m_adapter);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (m_windowManager != null) {
			// The overlay was added directly to the window manager, so it has to be removed before
			// the activity is destroyed or its window leaks.
			m_windowManager.removeView(m_overlay);
		}
		super.onDestroy();
	}


	@Override
	public int getMainLayout() {
		return R.layout.activity_city_list;
	}
	
}
