/*
 * Binds a list of daily-listen items to rows showing title, formatted creation time, comma-joined
 * types and playback progress. getView reuses a recycled row when one is passed and restyles the
 * play indicator from each item's isPlaying value, so rows must be rebound after that value
 * changes; refresh swaps in a new list and triggers that rebind.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DayListenAdapter extends BaseAdapter {
	private List<ImsEverydayListen> m_listItems;
	private LayoutInflater m_listContainer;
	private int m_nItemViewResource;
	private View m_content;
	private boolean m_bVisible = false;

	private Context m_context;
	
	/**
	 * Keeps the caller's list reference as given; getCount and getView read it on every call.
	 */
	public DayListenAdapter(Context context, List<ImsEverydayListen> listItems, int resource) {
		this.m_context = context;
		this.m_listContainer = LayoutInflater.from(context);
		this.m_nItemViewResource = resource;
		this.m_listItems = listItems;
	}
	 
	public void unregistEventBus(){
		EventBus.getDefault().unregister(this);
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates only when there is no recycled row, so every view below is set on every call to
		// overwrite values left by another item.
		if (convertView == null) {
			convertView = m_listContainer.inflate(this.m_nItemViewResource, null);
		}

		final ImsEverydayListen result = m_listItems.get(position);
		final ImageView ivPlay = ViewHolder.get(convertView, R.id.iv_play);//播放或者暂停动画
		final TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);// 标题
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);// 时间
		TextView tvRegion = ViewHolder.get(convertView, R.id.tv_region);// 类型
		SeekBar proDuration = ViewHolder.get(convertView,R.id.pbDuration);//播放进度
		// Disabled so the bar only shows progress and cannot be dragged.
		proDuration.setEnabled(false);
		tvTitle.setText(Html.fromHtml(result.title));
		// Any failure in converting or parsing the creation time leaves the time text blank
		// instead of aborting the bind.
		try {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String news_create_time = CMTool.getAllTimes(CMTool.getFormatedTimes(result.base_CreateTime));
			Date data = format1.parse(news_create_time);
			String time = CMTool.getNewsFormatedTime(data);
			tvTime.setText(time);
		} catch (Exception e) {
			tvTime.setText("");
		}

		String region = "";
		if(result.type != null){
			String temp = "";
			// Appends a comma after each type, then trims the last one: [a, b] builds "a,b," and
			// gives "a,b"; an empty or null list leaves region empty.
			for(int i=0; i<result.type.size(); i++){
				temp = temp + result.type.get(i)+",";
			}

			if(result.type.size() > 0){
				region = temp.substring(0, temp.length() - 1);
			}

		}
		tvRegion.setText("类型："+StringUtils.checkEmpty(region));
		
		if (result.isPlaying == 1) {
			tvTitle.setTextColor(m_context.getResources().getColor(R.color.base_blue));
			// Clears the foreground image so the animated background is what shows.
			ivPlay.setImageResource(0);
			ivPlay.setBackgroundResource(R.drawable.anim_daylisten1);
			AnimationDrawable animationDrawable = (AnimationDrawable)ivPlay.getBackground();
			if(!animationDrawable.isRunning()){
				animationDrawable.start();
			}
		}else if (result.isPlaying == 0) {
			tvTitle.setTextColor(m_context.getResources().getColor(R.color.base_blue));
			ivPlay.setImageResource(0);
			ivPlay.setBackgroundResource(R.drawable.anim_daylisten1);
			AnimationDrawable animationDrawable = (AnimationDrawable)ivPlay.getBackground();
			if(animationDrawable.isRunning()){
				animationDrawable.stop();
			}
		}else {
			// Any other isPlaying value shows the static play icon instead of the animation, with
			// the title in the tvc3 colour.
			tvTitle.setTextColor(m_context.getResources().getColor(R.color.tvc3));
			ivPlay.setImageResource(R.mipmap.ic_play);
			ivPlay.setBackgroundResource(0);
		}
		proDuration.setProgress(result.m_progress);

		
		return convertView;
	}

	/**
	 * Replaces the list reference and redraws; the passed list is not copied.
	 */
	public void refresh (ArrayList<ImsEverydayListen> list) {
		m_listItems = list;
		notifyDataSetChanged();
	}

}
