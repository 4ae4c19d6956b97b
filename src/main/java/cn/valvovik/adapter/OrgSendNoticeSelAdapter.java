/*
 * Shows the chosen companies as rows with industry and technical field, a call area, a delete icon
 * and a "more" icon that adds a sliding overlay into the row. Hiding of that overlay goes through
 * EventBus: posted HidePopEntity events reach onEventMainThread, which hides the overlay last
 * created in m_content, quickly when the event id is "-1" and otherwise through hideTools. getView
 * posts a hide event on each bind, and showMore posts one before building a new overlay. The
 * delete icon and the overlay's delete entry both report code 4 to the listener with the company
 * and its position. The constructor registers the adapter on the default bus, so its owner has to
 * call unregisterEventBus when the list is gone.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsCompany;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 * 已选择公司提醒的适配器
 */
public class OrgSendNoticeSelAdapter extends BaseAdapter {


	private Context m_Context;
	private int m_itemViewResource;// 列表项布局文件ID
	private List<ImsCompany> m_listItems;// 数据集合
	private LayoutInflater m_listContainer;
	
	private ICustomListener m_listener;// 监听器

	// 用户最后一次点击的企业
	private static ImsCompany lastItemInfo;
	
	/** 更多界面 */
	private View m_content;
	
	public OrgSendNoticeSelAdapter(Context context, List<ImsCompany> arrayList, int itemViewResource, ICustomListener listener
			){
		m_Context = context;
		m_listContainer = LayoutInflater.from(context);
		m_itemViewResource = itemViewResource;
		m_listItems = arrayList;
		m_listener = listener;
		
		// The check prevents a second registration, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this) ) {
			EventBus.getDefault().register(this);
		}
	}
	
	/** 注销EventBus */
	public void unregisterEventBus(){
		// The default bus keeps a reference to each subscriber. Until this runs, the adapter and
		// its context stay reachable and keep receiving events.
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe
	public void onEventMainThread(HidePopEntity entity) {
		// An overlay that was never created or has no parent is skipped.
		if (null != m_content && null != m_content.getParent()) { 
			// Calling equals on the literal means a null id takes the hideTools branch without a
			// NullPointerException.
			if ("-1".equals(entity.getId())) {
				CMTool.hideToolsFast(m_Context, m_content);
			}else {
				CMTool.hideTools(m_Context, m_content);
			}
		}
	}
	
	@Override
	public int getCount() {
		return m_listItems.size();
	}


	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		// 每条记录的布局
		ImageView imageLine = (ImageView)ViewHolder.get(convertView, R.id.imgage_line);
		TextView textName = (TextView) ViewHolder.get(convertView, R.id.text_name);
		TextView textType = (TextView) ViewHolder.get(convertView, R.id.text_type);
		TextView textCompany = (TextView) ViewHolder.get(convertView, R.id.text_company);
		TextView textPrice = (TextView) ViewHolder.get(convertView, R.id.text_price);
		LinearLayout layouCall = (LinearLayout)ViewHolder.get(convertView, R.id.layout_call);

		ImageView imgMore = (ImageView)ViewHolder.get(convertView, R.id.image_more);
		ImageView imgDelete = (ImageView)ViewHolder.get(convertView, R.id.image_del);
				
		final ImsCompany result = m_listItems.get(position);
		textName.setText(result.m_strCorpname);
		textType.setText("所属行业：" + result.m_strIndustry);
		textCompany.setText("技术领域：" + result.m_strTechfield);
		textPrice.setVisibility(View.GONE);
	
		layouCall.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The mobile number is preferred, with the telephone number as the fallback. If
				// both are empty, a toast is shown and no dialer opens.
				String im = "";
				if (!StringUtils.isEmpty(result.m_strMobile)) {
					im = result.m_strMobile;
				}else{
					if (!StringUtils.isEmpty(result.m_strTelephone)) {
						im = result.m_strTelephone;
					}else {
						CMTool.toast("该企业未留电话");
						return;
					}
				}
				
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed. Errors such as a missing dialer app are caught and
				// dropped.
				try {
					Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+im));
					m_Context.startActivity(it);  
				} catch (Exception e) { }
			}
		});
		
		
		// 删除
		imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_listener.onCustomListener(4, result, position);
			}
		});
		
		// Binding a row hides any open overlay, so scrolling or a data refresh closes it.
		EventBus.getDefault().post(new HidePopEntity());
		// convertView is reassigned above and so cannot be captured by the listener; this final
		// copy is the row the overlay gets added to.
		final View itemView = convertView;
		imgMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMore(itemView, result, position);
			}
		});
		
		return convertView;
	}
	
	/*
	 * 切换选中状态
	 */
	public void changeState(ImsCompany result) {
		// lastItemInfo is static and shared across instances. notifyDataSetChanged triggers a
		// rebind of the visible rows.
		result.isCheck = !result.isCheck;
		lastItemInfo = result;
		this.notifyDataSetChanged();
	}
	
	
	/*
	 * 显示更多
	 */
	private void showMore(View parent, final ImsCompany result, final int position){
		
		// Any current overlay is hidden before m_content is replaced, because afterwards only the
		// new overlay can be reached by onEventMainThread.
		EventBus.getDefault().post(new HidePopEntity());
		
		m_content = m_listContainer.inflate(R.layout.list_item_server_need_more, null);
		// The width is the screen width minus 90 dp as converted by Dp2Px. On a 1080-pixel screen
		// where 90 dp is 270 pixels, this gives 810.
		m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_Context) - CMTool.Dp2Px(m_Context, 90.0F), ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) parent).addView(m_content);
		CMTool.showTools(m_Context, m_content);
		
		// Tapping the overlay's empty area only hides it.
		LinearLayout layoutAll = (LinearLayout)ViewHolder.get(m_content, R.id.layout_none);
		TextView textNo = (TextView)ViewHolder.get(m_content, R.id.text_contact);
		// The contact entry is hidden and the collect entry is reused as a delete entry.
		textNo.setVisibility(View.GONE);
		
		TextView textCollect = (TextView)ViewHolder.get(m_content, R.id.text_collect);
		textCollect.setText("删除");
		
		layoutAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new HidePopEntity());
			}
		});
		
		
		textCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The overlay is hidden first, then the delete is reported with the same code 4 as
				// the row's delete icon.
				EventBus.getDefault().post(new HidePopEntity());
				m_listener.onCustomListener(4, result, position);
			}
		});
	
		
	}
	
	
}
