/*
 * Shows a fixed list of labels from m_arr in a full-width popup, highlights the one equal to Type,
 * and on a tap closes the window and passes the chosen label to SelectType. Construction copies
 * the array, binds PopupwindowTypeListAdapter, sets the highlight and then applies the window
 * settings through setData.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeListAdapter;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowRegion extends PopupWindow {

	private ListView m_listView;
	private List<String> m_list = new ArrayList<String>();
	private View m_View;
	private Activity m_Context;

	private String[] m_arr = new String[] { "全部", "电子信息", "生物与医药", "新材料",
			"新能源与节能", "资源与环境", "高技术服务", "航空航天", "先进制造与自动化", "其他领域" };

	public PopupWindowRegion(final Activity Context, View parent, float alpha,
			AdapterView.OnItemClickListener l, String Type) {
		super(Context);
		LayoutInflater inflater = (LayoutInflater) Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_palace, null);
		m_Context = Context;
		for (int i = 0; i < m_arr.length; i++) {
			m_list.add(m_arr[i]);
		}
		m_listView = (ListView) m_View.findViewById(R.id.list_view);
		final PopupwindowTypeListAdapter adaTemp = new PopupwindowTypeListAdapter(
				m_Context, m_list, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(adaTemp);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dismiss();
				// The label goes in the third argument. For example, a tap on row 1 passes "电子信息"
				// there with every other argument empty.
				SelectType("", "", m_list.get(arg2), "", "", "");
			}

		});
		// A null or empty Type becomes "全部", which is row 0. An unmatched Type makes no
		// setSelectItem call.
		if (StringUtils.isEmpty(Type)) {
			Type = "全部";
		}
		for (int i = 0; i < m_list.size(); i++) {
			if (m_list.get(i).equals(Type)) {
				adaTemp.setSelectItem(i);
				break;
			}
		}
		adaTemp.notifyDataSetChanged();
		setData();
	}

	private void setData() {
		setContentView(m_View);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		setBackgroundDrawable(dw);
	}

	/**
	 * The body is empty, so a tap has an effect only through a subclass that overrides this
	 * method.
	 */
	public void SelectType(String strType, String strLevel, String strArea,
			String strStatus, String strTime, String strOther) {
	}
}
