/*
 * Builds a region filter popup from the JSON array in the asset tlg_region.txt. Each parsed
 * RegionListEntity contributes only its title, and "全部" is then put in front. The list and its
 * click and preselect handling follow the same pattern as the expert popup. Selection reaches
 * SelectType with the region title as the third argument, so a subclass has to override SelectType
 * to act on it.
 */
package cn.valvovik.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valvovik.R;
import cn.valvovik.adapter.PopupwindowTypeListAdapter;
import cn.valvovik.model.RegionListEntity;
import cn.valvovik.utils.JsonUtil;
import cn.valvovik.utils.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区菜单
 */
public class PopupWindowRegionRequrie extends PopupWindow
{
	private View m_View;
	private Activity m_Context;
	private List<String> m_list = new ArrayList<String>();
	private ListView m_listView;
	
	public PopupWindowRegionRequrie(Activity context, View v, final float alpha, OnItemClickListener onL, String commonFilter)
	{
		super(context);
		m_View      = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_palace, null);
		m_Context = context;
		// getString catches every exception and returns "[]", so a missing or unreadable asset
		// leaves a list holding only the "全部" entry.
		List<RegionListEntity> entities = JsonUtil.convertJsonToList(getString(m_Context), new TypeToken<List<RegionListEntity>>() {}.getType());
		for (int i = 0; i < entities.size(); i++)
		{
			m_list.add(entities.get(i).getTitle());
		}
		// This is inserted after parsing, so it always sits at position 0, and click positions
		// still index m_list directly. For example, the first region in the file becomes row 1.
		m_list.add(0, "全部");
		
		m_listView = (ListView)m_View.findViewById(R.id.list_view);
		PopupwindowTypeListAdapter adapter = new PopupwindowTypeListAdapter(m_Context, m_list, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(adapter);
		m_listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				dismiss();
				SelectType("", "", m_list.get(position),"", "","");
			}
		});
		// An empty filter maps to "全部", which is always row 0, so the first row is highlighted by
		// default.
		if(StringUtils.isEmpty(commonFilter)) {
			commonFilter = "全部";
		}
		// The loop matches the filter against titles exactly and marks only the first hit. An
		// unmatched title sets no selection.
		for(int i=0;i<m_list.size();i++) {
			if(m_list.get(i).equals(commonFilter)) {
				adapter.setSelectItem(i);
				break;
			}
		}
		adapter.notifyDataSetChanged();
		setData();
	}
	public void SelectType(String id,String title,String contentTemp,String subId, String subContentTemp,String subTitle)
	{
		// 供调用方重写以接收选中项
		
	}
	private void setData()
	{
		setContentView(m_View);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		setBackgroundDrawable(dw);
	}
	/**
	 * 读取Assets目录下txt文件的方法
	 */
 	private String getString(Context context)
	{
		try
		{
			// The buffer is sized from available() and filled with a single read, and the bytes
			// are decoded as UTF-8.
			InputStream stream = context.getAssets().open("tlg_region.txt");
			byte[]      bs     = new byte[stream.available()];
			stream.read(bs);
			stream.close();
			return new String(bs, "UTF-8");
		}
		catch (Exception e)
		{
			// An empty JSON array keeps parsing on the normal path and yields zero regions rather
			// than an error.
			return "[]";
		}
	}
}
