/*
 * Backs a list of mixed entity rows: spaces, finance items, investment organizations, courses,
 * meetings, news and service organizations. One shared item layout is filled differently according
 * to each row's exact class. Tapping a row's more icon calls showMore, which attaches an action
 * panel to that row and maps its buttons to numeric action codes sent to the ICustomListener. Only
 * the latest panel is kept in m_content. The adapter subscribes to EventBus in its constructor and
 * hides that panel whenever a HidePopEntity arrives, and every bind and every panel action posts
 * one; the subscription lasts until unregistEventBus is called.
 */
package cn.valvovik.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.EntrepreneurAreaListEntity;
import cn.valvovik.model.EntrepreneurFinanceListEntity;
import cn.valvovik.model.EntrepreneurInvestOrgListEntity;
import cn.valvovik.model.EntrepreneurMoocsListEntity;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsMeeting;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.ServerOrgEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EntrepreneurAreaListAdapter extends BaseAdapter {
	private Context m_Context;
	private LayoutInflater m_listContainer;
	private List<?> m_listItems;
	private int m_itemViewResource;
	/**
	 * Receives every panel action as (code, payload, position); codes 0 to 8 are chosen in
	 * showMore.
	 */
	private ICustomListener m_listener;
	private MyApplication m_application;
	private String m_type;
	/**
	 * The most recently built action panel; it is replaced on each showMore call and is the only
	 * panel onEventMainThread can hide.
	 */
	private View m_content;

	public EntrepreneurAreaListAdapter(Context context, List<?> listItems,
			int resource, ICustomListener listener, String type) {
		m_Context = context;
		m_listContainer = LayoutInflater.from(m_Context);
		// The context must be a BaseActivity whose application is a MyApplication, or these casts
		// throw ClassCastException.
		m_application = (MyApplication) ((BaseActivity) m_Context)
				.getApplication();
		m_itemViewResource = resource;
		m_listItems = listItems;
		m_listener = listener;
		m_type = type;
		
		// EventBus rejects registering the same subscriber twice, so the isRegistered check guards
		// the register call.
		if(!EventBus.getDefault().isRegistered(this))
        {
        	EventBus.getDefault().register(this);
        }
	}
	
    @Subscribe
	public void onEventMainThread(HidePopEntity info) {
      // There is nothing to hide if no panel has been built yet or the last one is no longer
      // attached to a row.
      if(m_content!=null  && m_content.getParent()!=null)
      {
    	    
            // An id of "-1" takes the hideToolsFast path; any other id goes through hideTools.
            if("-1".equals(info.getId()))
            {
            	CMTool.hideToolsFast(m_Context, m_content);
            }
            else
            {
            	CMTool.hideTools(m_Context, m_content);
            }
      }
	}
	
	public void unregistEventBus() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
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
		if (convertView == null) {
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}

		final View finalItemView = convertView;
		ImageView image = ViewHolder.get(convertView, R.id.image);
		TextView textName = ViewHolder.get(convertView, R.id.text_name);
		TextView textType = ViewHolder.get(convertView, R.id.text_type);
		TextView textCompany = ViewHolder.get(convertView, R.id.text_company);
		TextView tvSource=ViewHolder.get(convertView, R.id.tv_source);
		TextView textPrice = ViewHolder.get(convertView, R.id.text_price);
		final ImageView imageMore = ViewHolder.get(convertView,
				R.id.image_more);
		ImageView ivRight=ViewHolder.get(convertView,R.id.iv_right);
		RelativeLayout layoutNoPic=ViewHolder.get(convertView,R.id.layout_nopic);
		// Recycled rows keep the visibility set for whatever entity they showed before, so these
		// defaults are reset on every bind before each branch sets its own.
		imageMore.setVisibility(View.VISIBLE);
		//资讯将右面小图片和详情隐藏
		ivRight.setVisibility(View.GONE);
		tvSource.setVisibility(View.GONE);
		
		// Classes are compared exactly, so a subclass of any of these entities matches none of the
		// branches below.
		if(m_listItems.get(position).getClass().equals(ImsNews.class)){
			textName.setSingleLine(false);
			textPrice.setVisibility(View.VISIBLE);
			textCompany.setVisibility(View.GONE);
		}else{
			textName.setSingleLine(true);
			textPrice.setVisibility(View.GONE);
			textCompany.setVisibility(View.VISIBLE);
		}

		if (m_listItems.get(position).getClass()
				.equals(EntrepreneurAreaListEntity.class)) {
			EntrepreneurAreaListEntity result = (EntrepreneurAreaListEntity) m_listItems
					.get(position);

			textType.setVisibility(View.VISIBLE);

			textName.setText(result.m_szSpaceName);
			textType.setText(result.m_szSpaceType);

			// Stripping 市 from both names detects municipalities: province 北京市 with city 北京市
			// becomes 北京 on both sides and shows only the city, while 广东省 with 深圳市 shows 广东·深圳.
			if (result.m_szProvince.replace("市", "")
					.equals(result.m_szCity.replace("市", ""))) {
				// The gap after the space size is a full-width space.
				textCompany.setText(result.m_szSpaceSize + "　"
						+ result.m_szCity.replace("市", ""));
			} else {
				textCompany.setText(result.m_szSpaceSize + "　"
						+ result.m_szProvince.replace("省", "") + "·"
						+ result.m_szCity.replace("市", ""));
			}

			image.setVisibility(View.VISIBLE);
			ImageLoaderUtil.defaultImage(image,
					result.m_szSpacePicture);

			// Posting here closes any open panel whenever a row is bound.
			EventBus.getDefault().post(new HidePopEntity());
			imageMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type "3" marks a space; the row's own view is passed so the panel is added
					// inside this row.
					showMore(finalItemView, result.m_ulUserId,
							result.m_szSpaceId, "3", result.m_szSpaceName, position, null);
				}
			});
		} else if (m_listItems.get(position).getClass()
				.equals(EntrepreneurFinanceListEntity.class)) {
			final EntrepreneurFinanceListEntity result = (EntrepreneurFinanceListEntity) m_listItems
					.get(position);

			textType.setVisibility(View.VISIBLE);

			textName.setText(result.title);
			textType.setText(result.industry);

			if (result.province.replace("市", "")
					.equals(result.city.replace("市", ""))) {
				textCompany.setText(result.city.replace("市", ""));
			} else {
				textCompany.setText(result.province.replace("省", "") + "·"
						+ result.city.replace("市", ""));
			}

			image.setVisibility(View.VISIBLE);
			ImageLoaderUtil.defaultImage(image,result.image);

			EventBus.getDefault().post(new HidePopEntity());
			imageMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type "2" marks a finance item.
					showMore(finalItemView, result.id_Creator,
							result.base_Id, "2", result.title, position, null);
				}
			});
		} else if (m_listItems.get(position).getClass()
				.equals(EntrepreneurInvestOrgListEntity.class)) {
			final EntrepreneurInvestOrgListEntity result = (EntrepreneurInvestOrgListEntity) m_listItems
					.get(position);

			textType.setVisibility(View.VISIBLE);

			textName.setText(result.baseName);
			textType.setText(result.industry);
			// Province, city and district are joined with no separator.
			textCompany.setText(result.province + result.city + result.district);

			image.setVisibility(View.VISIBLE);
			ImageLoaderUtil.defaultImage(image,result.pic);

			EventBus.getDefault().post(new HidePopEntity());
			imageMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type "1" marks an investment organization; the entity itself is passed along
					// to the contact action.
					showMore(finalItemView, result.nUserid,
							result.baseId, "1", result.baseName, position, result);
				}
			});
		} else if (m_listItems.get(position).getClass()
				.equals(EntrepreneurMoocsListEntity.class)) {
			final EntrepreneurMoocsListEntity result = (EntrepreneurMoocsListEntity) m_listItems
					.get(position);

			textType.setVisibility(View.VISIBLE);

			textName.setText(result.title);
			// Only "1" and "2" set a label; any other typeCost clears textType.
			if (result.typeCost.equals("1")) {
				textType.setText("免费");
			} else if (result.typeCost.equals("2")) {
				textType.setText("付费");
			} else {
				textType.setText("");
			}

			image.setVisibility(View.VISIBLE);
			textCompany.setText(result.favorited_Count + "人收藏　"
					+ result.user_Count + "人已学");
			ImageLoaderUtil.defaultImage(image,result.pics);

			EventBus.getDefault().post(new HidePopEntity());
			imageMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type "4" marks a course; the entity is passed on to the share and
					// go-to-class actions.
					showMore(finalItemView, result.m_ulUid,
							result.base_Id, "4", result.title, position, result);
				}
			});
		}else if (m_listItems.get(position).getClass()
				.equals(ImsMeeting.class)) {
			final ImsMeeting result = (ImsMeeting) m_listItems
					.get(position);
			textName.setText(result.base_Name);
			// INVISIBLE rather than GONE keeps the type label's space in the layout.
			textType.setVisibility(View.INVISIBLE);
			if (result.province.replace("市", "")
					.equals(result.city.replace("市", ""))) {
				textCompany.setText(result.city.replace("市", "")+ "　"
								+ CMTool.getUnyearTime(CMTool.getFormatedTimes(result.startTime)/1000));
			} else {
				textCompany.setText(result.province.replace("省", "")+ "·"
								+ result.city.replace("市", "") + "　"
								+ CMTool.getUnyearTime(CMTool.getFormatedTimes(result.startTime)/1000));
			}

			image.setVisibility(View.VISIBLE);
			// banner is trimmed without a null check, so it must be non-null; a blank banner shows
			// the local placeholder instead of loading a 120 by 80 dp image.
			String bannerImgStr=result.banner.trim();
			if(!"".equals(bannerImgStr))
			{
			ImageLoaderUtil.defaultImage(image,m_application.GetUrlImage(
					bannerImgStr, CMTool.dip2px(120f), CMTool.dip2px(80f)));}
			else{
				image.setImageResource(R.mipmap.image_load);
			}

			EventBus.getDefault().post(new HidePopEntity());
			imageMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Meetings and news pass 0 as the user id; their panels never use it for
					// contact.
					showMore(finalItemView, 0,
							result.base_Id+"", "5", result.base_Name, position, result);
				}
			});
		}else if(m_listItems.get(position).getClass()
				.equals(ImsNews.class)){
			// Copies layoutNoPic's size and pins the price text to the bottom-right of its parent.
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(layoutNoPic.getLayoutParams());
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textPrice.setLayoutParams(layoutParams);
			
			// News rows hide the more icon and show the right-hand image and the source line
			// instead.
			imageMore.setVisibility(View.GONE);
			ivRight.setVisibility(View.VISIBLE);
			tvSource.setVisibility(View.VISIBLE);
			
			textPrice.setTextColor(m_Context.getResources().getColor(R.color.tvc9));
			layoutNoPic.setPadding(10, 10, 0, 0);
			final ImsNews result = (ImsNews) m_listItems
					.get(position);
			textName.setText(result.m_szTitle);
			tvSource.setText("来源："+result.m_strSource);
			textType.setVisibility(View.INVISIBLE);
			// Both fields get the same formatted date, but for news only the price field is
			// visible, per the check above.
			textCompany.setText(CMTool.getNewsFormatedTime(result.m_ulDate));
			textPrice.setText(CMTool.getNewsFormatedTime(result.m_ulDate));

			image.setVisibility(View.GONE);

			EventBus.getDefault().post(new HidePopEntity());
			imageMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMore(finalItemView, 0,
							result.m_szNewsID+"", "6", result.m_szTitle, position, null);
				}
			});
		}
		else if(m_listItems.get(position).getClass().equals(ServerOrgEntity.class))
		{
			textType.setVisibility(View.VISIBLE);
			final ServerOrgEntity result=(ServerOrgEntity) m_listItems.get(position);
			textName.setText(result.base_Name);
			if(!StringUtils.isEmpty(result.org_ScopeBussiness)){
			textType.setText("主营："+result.org_ScopeBussiness+"等");
			}else{
				textType.setText("主营：");
			}
			// The rate is multiplied by 100 and truncated by the int cast: 0.956 gives 95%.
			textCompany.setText("好评率："+((int)(result.rate_Reputation*100.0)+"%"));
			
			image.setVisibility(View.VISIBLE);
			String servorgBanner=result.image;
			// Unlike the meeting banner, a null or blank image here falls back to the placeholder.
			if(servorgBanner!=null && !"".equals(servorgBanner.trim()))
			{
				ImageLoaderUtil.defaultImage(image, m_application.GetUrlImage(servorgBanner.trim(), CMTool.dip2px(120f), CMTool.dip2px(80f)));
			}
			else{
				image.setImageResource(R.mipmap.image_load);
			}
			
			EventBus.getDefault().post(new HidePopEntity());
			imageMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type "0" marks a service organization.
					showMore(finalItemView, result.idCreator,
							result.base_Id, "0", result.base_Name, position, null);
				}
			});
		}

		return convertView;
	}

	// Adds the action panel (contact / collect / other) on top of the item view
	private void showMore(View container, final long userid, final String id,
			final String type, final String title, final int position, final Object result) {
		// EventBus's default posting mode delivers on the calling thread, so posting before
		// m_content is reassigned hides the previous panel while m_content still refers to it.
		EventBus.getDefault().post(new HidePopEntity());
		m_content = m_listContainer.inflate(
				R.layout.list_item_entrepreneur_more, null);

		// The panel is the screen width minus 90 dp wide and fills the row's height.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				CMTool.getScreenWidth(m_Context) - CMTool.Dp2Px(m_Context, 90f),
				ViewGroup.LayoutParams.MATCH_PARENT);
		m_content.setLayoutParams(lp);

		((ViewGroup) container).addView(m_content);
		// The row root must be a ViewGroup for the cast above; the panel is added as its last
		// child and then shown.
		CMTool.showTools(m_Context, m_content);

		LinearLayout layoutNone = ViewHolder.get(m_content, R.id.layout_none);
		TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
		TextView textCollect = ViewHolder.get(m_content, R.id.text_collect);
		TextView textOther = ViewHolder.get(m_content, R.id.text_other);

		textCollect.setText("收藏");

		// Tapping the panel's empty area only closes it.
		layoutNone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(new HidePopEntity());
			}
		});

		// Courses get share (code 1) and go-to-class (code 0), both receiving the course entity.
		if (type.equals("4")) {
			textContact.setText("分享");
			textOther.setText("去上课");
			textOther.setVisibility(View.VISIBLE);

			textContact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new HidePopEntity());
					m_listener.onCustomListener(1, result, position);
				}
			});

			textOther.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new HidePopEntity());
					m_listener.onCustomListener(0, result, position);
				}
			});
		} else {
			// All other types hide the third button; news (type "6") also hides contact, leaving
			// only collect.
			textOther.setVisibility(View.GONE);
			if(type.equals("6")){
				textContact.setVisibility(View.GONE);
			}else if(type.equals("5")){
				ImsMeeting meeting=(ImsMeeting) result;
				// When getCompareToTime is true for the ticket end time, the sign-up button is
				// hidden.
				if(CMTool.getCompareToTime(meeting.m_ulTicketOverTime))
				{
					textContact.setVisibility(View.GONE);					
				}
				else
				{
					// A status of 0 or -1 or a zero join-button flag also hides it; otherwise
					// contact becomes sign-up, sending code 8 with the meeting entity.
					if((meeting.m_ulStatus==0) || (meeting.m_ulStatus==-1) || (meeting.m_ulIsShowJoinBtn==0))
					{
						textContact.setVisibility(View.GONE);
					}
					else
					{
					textContact.setText("报名");
					textContact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							EventBus.getDefault().post(new HidePopEntity());
							
							m_listener.onCustomListener(8, result, position);
						}
					});
				}
				}
			}
			else{
			// Service organizations send code 2 with the user id as text; other types reaching
			// here send code 3.
			textContact.setText("联系");
			textContact.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
				@Override
				public void onClick(View arg0) {
					EventBus.getDefault().post(new HidePopEntity());
					if(type.equals("0"))
					{
						m_listener.onCustomListener(2, userid+"", position);
					}
					else if(type.equals("1"))
					{
						EntrepreneurInvestOrgListEntity entity=(EntrepreneurInvestOrgListEntity) result;
						// An investment organization without a positive user id first asks for
						// confirmation, then sends code 3 with the fixed id "102" in place of a
						// user id.
						if(userid<=0)
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
						    builder.setTitle("联系客服？");   
						    builder.setMessage("对方不在线，将为您转到平台客服？");  
						    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
						     public void onClick(DialogInterface dialog, int which) {  
						    	m_listener.onCustomListener(3, "102", position);
						     }  
						    });   
						    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
						     public void onClick(DialogInterface dialog, int which) {  
						     }  
						    });  
						    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {  
						     public void onDismiss(DialogInterface dialog) {  
						      dialog.dismiss();
						     }  
						    });  
						    builder.create();  
						    builder.show(); 
						}
						else
						{
						  m_listener.onCustomListener(3, userid+"", position);	
						}
					}
					else
					{
						 m_listener.onCustomListener(3, userid+"", position);	
					}
				}
			});}
		}

		if (type.equals("1") || type.equals("2") || type.equals("3")
				|| type.equals("4")) {
			// Types 1 to 4 collect by one comma-joined string: id "88", type "3" and title "Hall"
			// give "88,3,Hall", sent with code 4.
			String addCollect = id + "," + type + "," + title;
			
			textCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new HidePopEntity());
					m_listener.onCustomListener(4, addCollect, position);
				}
			});
		} else {
			textCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new HidePopEntity());
					// Meetings, news and service organizations send only the id, with codes 5, 6
					// and 7; any other type just closes the panel.
					if(type.equals("5"))
					{
						m_listener.onCustomListener(5, id, position);
					}
					else if(type.equals("6")){
						m_listener.onCustomListener(6, id, position);
					}
					else if(type.equals("0")){
						m_listener.onCustomListener(7, id, position);
					}
				}
			});
		}
	}
}
