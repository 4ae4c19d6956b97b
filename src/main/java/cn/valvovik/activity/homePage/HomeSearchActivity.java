/*
 * Home search page: the user picks a search category from a popup, then searches by typing a
 * keyword and pressing the keyboard's search key, or by tapping one of four fixed hot keywords.
 * Either path opens HomeSearchResultActivity with the keyword under "key" and the category code
 * under "type". The code in m_strType is found by matching the chosen display name in m_typeName
 * and taking the entry at the same index in m_typePinYin. The title bar is hidden, and the cancel
 * text closes the page.
 */
package cn.valvovik.activity.homePage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.popupwindow.HomeSearchHotAdapter;
import cn.valvovik.popupwindow.PopupWindowHomeSearchType;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.EditTextWithDel;
import cn.valvovik.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索
 */
public class HomeSearchActivity extends BaseActivity {

	private TextView m_textCancle;
	private TextView m_textSearchType;
	private EditTextWithDel m_editSearch;
	private LinearLayout m_layoutSearchType;
	private MyGridView m_gridViewHot;

	private PopupWindowHomeSearchType m_popupWindowHomeSearchType;

	private HomeSearchHotAdapter m_adapter;
	private List<String> m_listHot;

	// 搜索类型
	private String m_strType = "";
	/**
	 * m_typeName and m_typePinYin are parallel: index i of one pairs with index i of the other, so
	 * both must keep the same length and order. Until a category is picked, m_strType stays ""
	 * rather than "quanbu".
	 */
	private String[] m_typeName = { "全部", "找政策", "找技术", "找服务", "找会议", "找创业", "找空间", "找项目", "找专家" };
	private String[] m_typePinYin = { "quanbu", "zhengce", "jishu", "fuwu", "meeting", "chuangyesy", "changdi",
			"xiangmu", "zhuanjia" };
	private String[] m_hotName = { "创新创业", "新旧动能", "融资项目", "培训会议" };

	@Override
	protected void initVariables() {
		m_listHot = new ArrayList<String>();
		// The adapter is given m_listHot itself, and getHotData later fills that same list.
		m_adapter = new HomeSearchHotAdapter(this, m_listHot, R.layout.activity_guide_gridview_item);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		getViewById(R.id.view_title).setVisibility(View.GONE);

		m_layoutSearchType = (LinearLayout) getViewById(R.id.layout_search_type);
		m_textSearchType = (TextView) getViewById(R.id.text_search_type);
		m_textCancle = (TextView) getViewById(R.id.text_search_cancel);
		m_editSearch = (EditTextWithDel) getViewById(R.id.edit_search);
		m_gridViewHot = (MyGridView) getViewById(R.id.grid_keyword);

		m_textCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_layoutSearchType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap, sized to the tapped row's width and given the
				// current label text.
				m_popupWindowHomeSearchType = new PopupWindowHomeSearchType(HomeSearchActivity.this, v, v.getWidth(),
						null, m_textSearchType.getText().toString()) {
					@Override
					public void SelectType(String type) {
						super.SelectType(type);
						m_textSearchType.setText(type);

						// Looks up the picked name; for example, 找技术 is at index 2 and gives
						// "jishu". A name not in the array still changes the label but leaves
						// m_strType unchanged.
						for (int i = 0; i < m_typeName.length; i++) {
							if (type.equals(m_typeName[i])) {
								m_strType = m_typePinYin[i];
							}
						}
					}
				};
				m_popupWindowHomeSearchType
						.setBackgroundDrawable(HomeSearchActivity.this.getResources().getDrawable(R.drawable.transparent));
				m_popupWindowHomeSearchType.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
				// Drops the popup below the tapped row, shifted 30 px left and 1 px down.
				m_popupWindowHomeSearchType.showAsDropDown(v, -30, 1);
			}
		});
		addEdit();

		m_gridViewHot.setAdapter(m_adapter);
		m_gridViewHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomeSearchActivity.this, HomeSearchResultActivity.class);
				// A hot keyword goes straight to the results with the current category code, which
				// may still be "".
				intent.putExtra("key", m_listHot.get(position));
				intent.putExtra("type", m_strType);
				jumpActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		updateSuccessView();

		getHotData();
	}

	private void getHotData() {
		// Appends the four hot names; each call adds them again, so a second call would list each
		// name twice.
		for (int i = 0; i < m_hotName.length; i++) {
			m_listHot.add(m_hotName[i]);
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_home_search;
	}

	/**
	 * 添加软键盘监听
	 */
	private void addEdit() {
		m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 点击软键盘的搜索键时触发
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The keyboard is hidden before the empty check, so it closes even when only a
					// toast follows.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// Empty input shows a toast and nothing more; the page stays open.
					if (StringUtils.isEmpty(m_editSearch.getText().toString())) {
						toast("请输入检索关键字");
					} else {
						Intent intent = new Intent(HomeSearchActivity.this, HomeSearchResultActivity.class);
						intent.putExtra("key", m_editSearch.getText().toString());
						intent.putExtra("type", m_strType);
						jumpActivity(intent);
					}
				}
				// Returning false leaves every action unconsumed, the search action included.
				return false;
			}
		});
	}
}
