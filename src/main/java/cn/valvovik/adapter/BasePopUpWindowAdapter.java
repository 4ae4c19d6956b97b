/*
 * Fills a list of popup rows, each showing a model's m_szName as title text and its m_nId as the
 * icon's image resource. The list passed in is kept by reference, so getCount follows its current
 * size and changes to it show on the next redraw. getView reuses a recycled row when one is given
 * and otherwise inflates the layout chosen in the constructor, which must contain text_title and
 * image_icon.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.BasePopUpWindowModel;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

/** 
 *@ClassName: BasePopUpWindowAdapter
 *
 *@Description: 通用popwindow适配器
 * */
public class BasePopUpWindowAdapter extends BaseAdapter {
	private List<BasePopUpWindowModel> m_listItems;
	private LayoutInflater m_listContainer;
	private int m_nItemViewResource;
	private Context m_Context;

	public BasePopUpWindowAdapter(Context context,List<BasePopUpWindowModel> data,int resource) {
		this.m_Context = context;
		this.m_listContainer = LayoutInflater.from(context);
		this.m_nItemViewResource = resource;
		this.m_listItems = data;
	}

	//获取组项的个数
	public int getCount() {
		return m_listItems.size();
	}
	
	//获取组项
	public Object getItem(int position) {
		return null;
	}

	//并不需要用上这个
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null root means the layout's own root layout params are not
			// applied; the list supplies its defaults.
			convertView = m_listContainer.inflate(m_nItemViewResource, null);
		}
		BasePopUpWindowModel listItem = m_listItems.get(position);
		TextView tvTitle = (TextView)ViewHolder.get(convertView, R.id.text_title);
		ImageView imageView = (ImageView)ViewHolder.get(convertView, R.id.image_icon);
		tvTitle.setText(listItem.m_szName);
		// m_nId is handed straight to setImageResource, so it must be a drawable resource id.
		imageView.setImageResource(listItem.m_nId);
		return convertView;
	}
	
}
