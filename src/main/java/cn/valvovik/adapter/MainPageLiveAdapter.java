/*
 * Binds live-broadcast entries to list rows: a title, a reservation count, and a status text whose
 * wording and colour follow m_intStatus. It keeps its own inner ViewHolder as the view tag,
 * created once for each inflated view. The holder also records the status view's original colours,
 * so the third state can restore them after the view is reused.
 */
package cn.valvovik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.model.LiveListEntity;

import java.util.List;

public class MainPageLiveAdapter extends BaseAdapter {
	// 填充数据的list
	private List<LiveListEntity> m_listItems;
	// 上下文
	private Context m_context;
	// 每个item的视图文件
	private int m_itemViewResource;
	private MyApplication m_application;

	public MainPageLiveAdapter(Context context, List<LiveListEntity> data, int resource) {
		this.m_context = context;
		this.m_itemViewResource = resource;
		// The context must be an Activity, or this cast throws.
		this.m_application = (MyApplication) ((Activity) m_context).getApplication();
		this.m_listItems = data;
	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listItems.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// 首先判断一下是否为空
		if (convertView == null) {
			// 实例化布局
			holder = new ViewHolder();
			view = View.inflate(m_context, m_itemViewResource, null);
			holder.m_textTitle = (TextView) view.findViewById(R.id.live_title);
			holder.m_textStatus = (TextView) view.findViewById(R.id.live_status);
			// Read before any colour is set, so it holds the colours from the layout itself.
			holder.m_defaultStatusColors = holder.m_textStatus.getTextColors();
			holder.m_textRecNum = (TextView) view.findViewById(R.id.live_recNum);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		LiveListEntity data = m_listItems.get(position);
		holder.m_textTitle.setText(data.m_szTitlt);
		holder.m_textRecNum.setText(data.m_szReNum+"人预约");
		int temp = data.m_intStatus;
		// 0 and 1 get their own text with orange and green; every other value, negatives included,
		// falls to the last branch.
		if (temp == 0) {
			holder.m_textStatus.setText("直播未开始");
			holder.m_textStatus.setTextColor(m_context.getResources().getColor(R.color.orange));
		}else if (temp == 1) {
			holder.m_textStatus.setText("直播中");
			holder.m_textStatus.setTextColor(m_context.getResources().getColor(R.color.green));
		}else {
			holder.m_textStatus.setText("直播已结束");
			// Restoring the saved colours matters because a reused holder may still be tinted
			// orange or green from another row.
			holder.m_textStatus.setTextColor(holder.m_defaultStatusColors);
		}




		return view;
	}

	/**
	 * One instance per inflated row, attached with setTag and read back with getTag.
	 */
	class ViewHolder {
		TextView m_textTitle;
		TextView m_textRecNum;
		TextView m_textStatus;
		ColorStateList m_defaultStatusColors;
	}

}
