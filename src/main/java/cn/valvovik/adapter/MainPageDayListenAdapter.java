/*
 * Lists daily-listen items by title in a ListView. It highlights the item whose base_Id equals the
 * static MyApplication.m_szListen, depending on that item's isPlaying. Every bind sets both the
 * text colour and the dot background, so a recycled row never keeps an earlier highlight. refresh
 * swaps in a new list and asks the view to redraw.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class MainPageDayListenAdapter extends BaseAdapter {
	// 填充数据的list
	private List<ImsEverydayListen> m_listItems;
	// 上下文
	private Context m_context;
	// 视图容器
	private LayoutInflater m_listContainer;
	// 每个item的视图文件
	private int m_nItemViewResource;

	public MainPageDayListenAdapter(Context context, List<ImsEverydayListen> data, int resource) {
		this.m_context = context;
		this.m_listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.m_nItemViewResource = resource;
		this.m_listItems = data;
	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 首先判断一下是否为空
		if (convertView == null) {
			// 通过LayoutInflater实例化布局
			convertView = m_listContainer.inflate(m_nItemViewResource, null);
		}

		ImsEverydayListen model = m_listItems.get(position);
		TextView dot = ViewHolder.get(convertView, R.id.textView_dot);
		TextView name = ViewHolder.get(convertView, R.id.textView_title);

		name.setText(model.title);

		MyApplication m_myApplication = (MyApplication) ((BaseActivity) m_context).getApplication();
		// m_szListen is static and must be non-null, or this throws. The matching item is
		// highlighted only when isPlaying is 1 or 0, and both values give the same blue text and
		// icon. Any other value gets the default style even for the matching item.
		if (MyApplication.m_szListen.equals(model.base_Id)){
			//播放
			if(model.isPlaying==1){
				name.setTextColor(m_context.getResources().getColor(R.color.base_blue));
				dot.setBackgroundResource(R.mipmap.icon_count1);
			}
			//已播放
			else if(model.isPlaying==0){
				name.setTextColor(m_context.getResources().getColor(R.color.base_blue));
				dot.setBackgroundResource(R.mipmap.icon_count1);
			}else{
				name.setTextColor(m_context.getResources().getColor(R.color.tvc2));
				dot.setBackgroundResource(R.drawable.shape_dot);
			}
		}else{
			// Rows that don't match get the default colour and dot, which clears a highlight left
			// on a recycled view.
			name.setTextColor(m_context.getResources().getColor(R.color.tvc2));
			dot.setBackgroundResource(R.drawable.shape_dot);
		}


		return convertView;
	}

	/**
	 * Replaces the list reference instead of adding to it. notifyDataSetChanged makes the list
	 * call getCount and getView again with the new data.
	 */
	public void refresh(List<ImsEverydayListen> data){
		this.m_listItems=data;
		notifyDataSetChanged();
	}


}
