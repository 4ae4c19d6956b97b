/*
 * Shows meeting rows with an HTML title, a place-and-date line, a price label and a banner image.
 * getView parses startTime as English-locale text, converts it to seconds for
 * CMTool.getUnyearTime, and shows the province only when the province and city name the same place
 * once suffixes are stripped. The banner path goes through MyApplication.GetUrlImage with a size
 * of 120 by 80 dp converted to pixels.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsMeeting;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainPageMeetingAdapter extends BaseAdapter {
	// 填充数据的list
	private List<ImsMeeting> m_listItems;
	// 上下文
	private Context m_context;
	// 视图容器
	private LayoutInflater m_listContainer;
	// 每个item的视图文件
	private int m_itemViewResource;
	private MyApplication m_application;

	public MainPageMeetingAdapter(Context context, List<ImsMeeting> data, int resource) {
		this.m_context = context;
		this.m_listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.m_itemViewResource = resource;
		// The context must be a BaseActivity, or this cast throws.
		this.m_application = (MyApplication) ((BaseActivity) m_context).getApplication();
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 首先判断一下是否为空
		if (convertView == null) {
			// 通过LayoutInflater实例化布局
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		// 获取当前布局下的一组控件的实例
		TextView title = ViewHolder.get(convertView, R.id.text_meeting_title);
		TextView address_time = ViewHolder.get(convertView, R.id.text_address_time);
		ImageView image = ViewHolder.get(convertView, R.id.image_meeting);

		TextView price = ViewHolder.get(convertView, R.id.text_price);
		ImsMeeting data = m_listItems.get(position);
		// Writes "" back into the model, so Html.fromHtml below never gets null.
		data.base_Name = data.base_Name == null ? "" : data.base_Name;
		title.setText(Html.fromHtml(data.base_Name));
		// Strips the "省" and "市" suffixes before comparing, so province "北京市" and city "北京市" both
		// become "北京" and the name is shown once. province and city must be non-null.
		String my_province=  data.province.replace("省", "").replace("市","").trim();
		String my_city=  data.city.replace("市","").trim();
		String startTime = data.startTime;
		// Expects an abbreviated English month, day, year, a 0–11 hour (K), minutes, seconds and
		// AM/PM. A new formatter is built for each bind.
		SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy K:m:s a",
				Locale.ENGLISH);
		// A parse failure is only logged, and the address/time line keeps whatever a recycled view
		// last showed.
		try {

			Date date = format.parse(startTime);
			long timestamp = date.getTime();

			if (my_province.equals(my_city)) {
				address_time.setText(data.province + "|"
						+ CMTool.getUnyearTime(timestamp / 1000));
			} else {
				address_time.setText(data.province
						+ data.city + "|"
						+ CMTool.getUnyearTime(timestamp / 1000));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any other ticketPriceType leaves the price text as it was, which for a recycled view is
		// the previous row's label.
		if (data.ticketPriceType == 1) {
			price.setText("免费");
		} else if (data.ticketPriceType == 2) {
			price.setText("收费");
		}
		// banner must be non-null; after trim, a whitespace-only path counts as empty and gets the
		// placeholder.
		String imagePath = data.banner.trim();

		if (!"".equals(imagePath)) {
			// The target size is given in dp converted to pixels through CMTool.dip2px, and
			// GetUrlImage turns the path and size into the URL that is loaded.
			ImageLoaderUtil.defaultImage(image,
					m_application.GetUrlImage(imagePath,
							CMTool.dip2px(120), CMTool.dip2px(80)));
		} else {
			image.setImageResource(R.mipmap.image_load);
		}

		return convertView;
	}

}
