/*
 * Shows a full-width list of benchmarking type names taken from the caller's BenchmarkingTypeModel
 * list and marks the entry whose name equals selected. m_list holds the names in the same order as
 * the models, so a tapped position indexes both lists. A tap closes the popup, then passes the
 * name, id and district flag to SelectType, whose body is empty here, so a caller sees the choice
 * only by overriding it.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeListAdapter;
import cn.valvovik.model.BenchmarkingTypeModel;
import cn.valvovik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示类型筛选的小页面
 */
public class PopupWindowBenchmarkingType extends PopupWindow
{

	private Activity m_Context;
	private List<String> m_list = new ArrayList<String>();
	/**
	 * Caller's list, kept by reference; it must be non-null because its size is read in the
	 * constructor.
	 */
	private List<BenchmarkingTypeModel> m_listBenchmarkingType;
	private ListView m_listView;
	private PopupwindowTypeListAdapter m_adapter;

	private View m_View;

	public PopupWindowBenchmarkingType(Activity context, View parent, float alpha, String selected, List<BenchmarkingTypeModel> listBenchmarkingTypeModel)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_palace, null);
		m_Context = context;
		m_listBenchmarkingType = listBenchmarkingTypeModel;

		// Names are copied in order, so index i in m_list and in m_listBenchmarkingType refer to
		// the same model.
		for (int i = 0; i < m_listBenchmarkingType.size(); i++)
		{
			m_list.add(m_listBenchmarkingType.get(i).getM_szName());
		}

		m_listView = (ListView) m_View.findViewById(R.id.list_view);
		m_adapter = new PopupwindowTypeListAdapter(context, m_list, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				dismiss();
				SelectType(m_list.get(position), m_listBenchmarkingType.get(position).getM_szID(), m_listBenchmarkingType.get(position).getM_IsDistrict());
			}
		});

		// If selected is empty, the first pass marks -1 (no row) and stops. Otherwise the first
		// name equal to selected is marked. With an empty list, or no match, setSelectItem is
		// never called.
		for (int i = 0; i < m_list.size(); i++)
		{
			if (StringUtils.isEmpty(selected))
			{
				m_adapter.setSelectItem(-1);
				break;
			} else if (m_list.get(i).equals(selected))
			{
				m_adapter.setSelectItem(i);
				break;
			}
		}
		m_adapter.notifyDataSetChanged();

		setData();
	}

	private void setData()
	{
		// 设置视图
		this.setContentView(m_View);
		// 设置弹出窗体的宽

		this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高

		this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		// 获取焦点
		this.setFocusable(true);

		// 设置背景
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Receives the tapped row's name, id and district flag after the popup is dismissed; the body
	 * is empty.
	 */
	public void SelectType(String name, String id, long isDistrict)
	{
	}
}
