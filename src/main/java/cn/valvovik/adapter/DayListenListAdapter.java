/*
 * Binds daily-listen items to rows showing title, time, source, an optional keyword, a play-state
 * animation and progress, and lets each row open a slide-in panel from its more button. The
 * adapter registers itself on the default EventBus when constructed, and HidePopEntity events
 * close panels: showMore posts one to close any open panel before inflating a new one into
 * m_content, and the handler hides whatever m_content holds. m_bVisible records whether a panel
 * should stay open; unregistEventBus must be called when the adapter is discarded so the bus
 * releases it.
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DayListenListAdapter extends BaseAdapter {
	private List<ImsEverydayListen> m_listItems;
	private LayoutInflater m_listContainer;
	private int m_nItemViewResource;
	/**
	 * The most recently inflated more panel; null until the first showMore call.
	 */
	private View m_content;

	private Context m_context;
	/**
	 * True while a panel should stay open; getView posts a hide event whenever it is false.
	 */
	private boolean m_bVisible = false;
	private ICustomListener m_listener;
	
	public DayListenListAdapter(Context context, List<ImsEverydayListen> listItems, int resource,ICustomListener listener) {
		this.m_context = context;
		
		this.m_listContainer = LayoutInflater.from(context);
		this.m_nItemViewResource = resource;
		this.m_listItems = listItems;
		this.m_listener = listener;
		// The guard avoids a second registration, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	@Subscribe
	public void onEventMainThread(HidePopEntity entity){
		// Acts only on a panel that exists and is still attached to a row. An id of "-1" selects
		// the fast hide; every other id, including null, uses the regular hide.
		if (m_content != null && m_content.getParent() != null) {
			m_bVisible = false;
			if ("-1".equals(entity.getId())) {
				CMTool.hideToolsFast(m_context, m_content);
			} else {
				CMTool.hideTools(m_context, m_content);
			}
		}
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

		// Inflates only without a recycled row, so each view below is set on every bind to
		// overwrite the previous item's values.
		if (convertView == null) {
			convertView = m_listContainer.inflate(this.m_nItemViewResource, null);
		}

		final ImsEverydayListen result = m_listItems.get(position);
		final LinearLayout layout = ViewHolder.get(convertView, R.id.layout_background);
		final ImageView ivIng = ViewHolder.get(convertView, R.id.image_ing);
		TextView tvTitle = ViewHolder.get(convertView, R.id.text_title);// 标题
		TextView tvTime = ViewHolder.get(convertView, R.id.time);// 时间
		TextView tvRegion = ViewHolder.get(convertView, R.id.fm);// 来源
		TextView tvKey = ViewHolder.get(convertView, R.id.hotkey);// 关键词
		ImageView ivArtist = (ImageView)ViewHolder.get(convertView, R.id.artist);
		SeekBar follow = (SeekBar)ViewHolder.get(convertView,R.id.pbDuration);//播放进度
		follow.setEnabled(false);
		final ImageView ivMore = ViewHolder.get(convertView, R.id.image_more);// 其他按钮
		tvTitle.setText(Html.fromHtml(result.title));
		try {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String news_create_time = CMTool.getAllTimes(CMTool.getFormatedTimes(result.base_CreateTime));
			Date data = format1.parse(news_create_time);
			String time = CMTool.getNewsFormatedTime(data);
			tvTime.setText(time);
		} catch (Exception e) {
			tvTime.setText("");
		}
		
		tvRegion.setText(result.sourceForm);
		// The keyword label shows only for a keyword with a non-empty title; otherwise it is GONE
		// and takes no space.
		if (result.keyword != null && StringUtils.isEmpty(result.keyword.title) == false) {
			tvKey.setVisibility(View.VISIBLE);
			tvKey.setText(result.keyword.title);
		} else {
			tvKey.setVisibility(View.GONE);
		}
		
		
		// Only value 1 assigns the animation background; the other branches stop whatever drawable
		// the view already holds.
		if (result.isPlaying == 1) {
			tvTitle.setTextColor(m_context.getResources().getColor(R.color.base_blue));
			ivIng.setVisibility(View.VISIBLE);
			ivIng.setBackgroundResource(R.drawable.anim_daylisten);
			AnimationDrawable animationDrawable = (AnimationDrawable)ivIng.getBackground();
			animationDrawable.start();
		}else if (result.isPlaying == 0) {
			tvTitle.setTextColor(m_context.getResources().getColor(R.color.base_blue));
			ivIng.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable)ivIng.getBackground();
			animationDrawable.stop();
		}else {
			tvTitle.setTextColor(m_context.getResources().getColor(R.color.tvc3));
			ivIng.setVisibility(View.INVISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable)ivIng.getBackground();
			animationDrawable.stop();
		}
		follow.setProgress(result.m_progress);
		final View finalConvertView = convertView;

		// While no panel is flagged open, each bind posts a hide event, so a panel still attached
		// to a recycled row is hidden as rows are redrawn.
		if (m_bVisible == false) {
			EventBus.getDefault().post(new HidePopEntity());
		}
		ivMore.setOnClickListener( new View.OnClickListener() {	    	 
		public void onClick (View v) {
				showMore(finalConvertView, result,position);
				// Set only after showMore returns, because the hide event it posts clears the flag
				// in the handler.
				m_bVisible = true;
			}
		});
		
		return convertView;
	}

	public void refresh (ArrayList<ImsEverydayListen> list) {
		m_listItems = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Closes any open panel, then inflates a new one sized to the screen width minus 90 dp and the
	 * full row height and appends it to the row; the row root must be a ViewGroup for the cast.
	 */
	private void showMore(View container, final ImsEverydayListen result, final int pos) {
		EventBus.getDefault().post(new HidePopEntity());
		m_content = m_listContainer.inflate(R.layout.list_item_server_need_more, null);
		m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_context) - (CMTool.Dp2Px(m_context, 90)), ViewGroup.LayoutParams.MATCH_PARENT));
    	((ViewGroup)container).addView(m_content);
    	CMTool.showTools(m_context, m_content);
    	
   	    LinearLayout layout = ViewHolder.get(m_content, R.id.layout_none);
   	    TextView contact = (TextView)ViewHolder.get(m_content, R.id.text_contact);
   	    TextView collect = (TextView)ViewHolder.get(m_content, R.id.text_collect);
   	
   	    // The shared panel layout is reused with its contact action hidden and its collect action
   	    // relabelled as share.
   	    contact.setVisibility(View.GONE);
   	    collect.setText("分享");
   	    
        // Tapping the panel's empty area only closes it.
        layout.setOnClickListener( new View.OnClickListener() {	    	 
			public void onClick (View v) {
				EventBus.getDefault().post(new HidePopEntity());
        		m_bVisible = false;
			}
        });

        collect.setOnClickListener( new View.OnClickListener() {	    	 
			public void onClick (View v) {
				m_bVisible = false;
				EventBus.getDefault().post(new HidePopEntity());
				// Code 3 asks the listener to share this item at this position.
				m_listener.onCustomListener(3, result, pos); //分享
			}
        });
	}
}
