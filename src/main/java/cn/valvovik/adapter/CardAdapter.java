/*
 * Shows user cards built from ImsUserInfo. Each card has an avatar, name, company, position,
 * industry, address, formatted registration time and friend count, plus the distance to the user
 * when both the user and the app hold a location. The app's own coordinates come from
 * MyApplication, reached by casting the constructor's context to BaseActivity. getView builds one
 * ViewHolder per inflated row and stores it in the view's tag, so recycled rows skip the
 * findViewById lookups. Every field is reset on each bind because a recycled row still shows the
 * previous user's values.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

public class CardAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImsUserInfo> mCardList;
	private MyApplication m_application;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param cardList
	 */
	public CardAdapter(Context context, List<ImsUserInfo> cardList) {
		this.mContext = context;
		this.mCardList = cardList;
		// Throws ClassCastException unless the context is a BaseActivity; the application is kept
		// for the m_ulatitude and m_ulongitude values read in getView.
		m_application = (MyApplication) ((BaseActivity) mContext).getApplication();
	}

	public int getCount() {
		return mCardList.size();
	}

	public Object getItem(int position) {
		return mCardList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with false applies the parent's layout params without attaching
			// the row; the list attaches the returned view itself.
			convertView = mInflater.inflate(R.layout.item, parent, false);
			holder = new ViewHolder();
			holder.m_header = (ImageView) convertView.findViewById(R.id.image_head);
			holder.m_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.m_company = (TextView) convertView.findViewById(R.id.text_company);
			holder.m_position = (TextView) convertView.findViewById(R.id.text_position);
			holder.m_industry = (TextView) convertView.findViewById(R.id.text_industry);
			holder.m_address = (TextView) convertView.findViewById(R.id.text_address);
			holder.m_length = (TextView) convertView.findViewById(R.id.text_time);
			holder.m_friend = (TextView) convertView.findViewById(R.id.text_friend);
			holder.m_place = (TextView) convertView.findViewById(R.id.text_place);
			holder.m_other = (LinearLayout) convertView.findViewById(R.id.layout_other);
			holder.m_layoutPlace = (LinearLayout) convertView.findViewById(R.id.layout_place);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImsUserInfo imsUserInfo = mCardList.get(position);
		ImageLoaderUtil.setHeader(holder.m_header, imsUserInfo);
		// An empty real name falls back to the nickname; the company, position, industry and
		// address fields below show 未设置 when empty.
		holder.m_name.setText((StringUtils.isEmpty(imsUserInfo.m_szRealName)) ? imsUserInfo.m_szNickName : imsUserInfo.m_szRealName);
		holder.m_company.setText((StringUtils.isEmpty(imsUserInfo.m_szCompany)) ? "未设置" : imsUserInfo.m_szCompany);
		holder.m_position.setText((StringUtils.isEmpty(imsUserInfo.m_szPosition)) ? "未设置" : imsUserInfo.m_szPosition);
		holder.m_industry.setText((StringUtils.isEmpty(imsUserInfo.m_szIndustry)) ? "未设置" : imsUserInfo.m_szIndustry);
		holder.m_address.setText((StringUtils.isEmpty(imsUserInfo.m_szAddress)) ? "未设置" : imsUserInfo.m_szAddress);
		holder.m_length.setText((CMTool.getFormatedTimeCard(imsUserInfo.m_ulRegTime)));
		
		// All four coordinates must be positive. A zero or negative value on either side hides the
		// distance block with GONE, so it takes no space.
		if(imsUserInfo.m_lslatitude > 0 && imsUserInfo.m_lslongitude > 0 && m_application.m_ulatitude > 0 && m_application.m_ulongitude > 0){
			LatLng pos1 = new LatLng(imsUserInfo.m_lslatitude, imsUserInfo.m_lslongitude);
			LatLng pos2 = new LatLng(m_application.m_ulatitude, m_application.m_ulongitude);
			double distance = DistanceUtil.getDistance(pos1, pos2);
			String strdistance = "";
			// Distances above 10 are shown as whole meters and shorter ones keep two decimals:
			// 123.4 shows "123米" and 7.256 shows "7.26米".
			if (distance > 10)
				strdistance = String.format("%.0f", distance);
			else
				strdistance = String.format("%.2f", distance);
			holder.m_place.setText(strdistance + "米");
			holder.m_layoutPlace.setVisibility(View.VISIBLE);
		}else{
			holder.m_layoutPlace.setVisibility(View.GONE);
		}
		holder.m_friend.setText(imsUserInfo.m_ulFriendCount + "个");
		// Only the first row shows layout_other. Other rows use INVISIBLE, so they keep its space
		// instead of collapsing.
		if (position == 0)
			holder.m_other.setVisibility(View.VISIBLE);
		else
			holder.m_other.setVisibility(View.INVISIBLE);
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row and is stored as that row's tag.
	 */
	class ViewHolder {
		ImageView m_header;
		TextView m_name;
		TextView m_company;
		TextView m_position;
		TextView m_industry;
		TextView m_address;
		TextView m_length;
		TextView m_friend;
		TextView m_place;
		LinearLayout m_other;
		LinearLayout m_layoutPlace;
	}
}
