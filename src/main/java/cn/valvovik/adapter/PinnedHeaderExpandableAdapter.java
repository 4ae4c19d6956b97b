/*
 * Feeds a PinnedHeaderExpandableListView with a fixed three-group layout: group 0 is basic
 * information, group 1 contact details and group 2 the about text. Each group has exactly one
 * child, whose layout depends on the group index and whose texts are read from m_childrenData at
 * fixed indices. Group rows pair an icon chosen by position with the title from m_groupData.
 * configureHeader does the same for the header view that the list pins on top. The list asks
 * getHeaderState whether that pinned header is hidden, visible or pushed up, and keeps a per-group
 * click status through setGroupClickStatus and getGroupClickStatus. Taps on the contact rows send
 * the matching string to the listener with codes 0 to 3.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;

/*
 * 可置顶的可展开的适配器
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

	private ArrayList<String> m_groupData;
	private ArrayList<ArrayList<String>> m_childrenData;
	private LayoutInflater m_inflater;
	private Context m_context;
	private PinnedHeaderExpandableListView m_listView;
	/**
	 * Maps a group position to the click status last set by the list. Groups never set read back
	 * as 0.
	 */
	private SparseIntArray groupStatusMap = new SparseIntArray();
	
	private ICustomListener m_listener;
	
	public PinnedHeaderExpandableAdapter(ArrayList<ArrayList<String>> m_childrenData, ArrayList<String> m_groupData,
			Context context, PinnedHeaderExpandableListView listView, ICustomListener listener) {
		this.m_groupData = m_groupData;
		this.m_childrenData = m_childrenData;
		this.m_context = context;
		this.m_listView = listView;
		m_inflater = LayoutInflater.from(this.m_context);
		m_listener = listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's whole list of strings, whatever childPosition is.
		return m_childrenData.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Only the holder that belongs to this group's layout is filled; the other two stay null.
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		try {
			// Each group uses its own child layout, so a recycled view is dropped when its tag
			// holds another group's holder type. For example, a contact row offered for group 0
			// fails the ViewHolder1 check and a new basic-information row is inflated.
			if (convertView != null && ((groupPosition == 0 && !(convertView.getTag() instanceof ViewHolder1))
					|| (groupPosition == 1 && !(convertView.getTag() instanceof ViewHolder2))
					|| (groupPosition == 2 && !(convertView.getTag() instanceof ViewHolder3)))) {
				convertView = null;
			}
			// For a group position above 2 no branch matches, so convertView stays null and null
			// is returned from the second block.
			if (convertView == null) {
				if (groupPosition == 0) {
					convertView = m_inflater.inflate(R.layout.list_item_org_detail_child_info, null);
					holder1 = new ViewHolder1();
					holder1.m_textIndustry = (TextView)(convertView.findViewById(R.id.text_industry));
					holder1.m_textTechfield = (TextView)(convertView.findViewById(R.id.text_techfield));
					holder1.m_textScope = (TextView)(convertView.findViewById(R.id.text_scope));
					holder1.m_textRegaddress = (TextView)(convertView.findViewById(R.id.text_regaddress));
					
					convertView.setTag(holder1);
				}else if (groupPosition == 1) {
					convertView = m_inflater.inflate(R.layout.list_item_org_detail_child_contact, null);
					holder2 = new ViewHolder2();
					holder2.m_textCorpname = (TextView)(convertView.findViewById(R.id.text_corpname));
					holder2.m_textEmail = (TextView)(convertView.findViewById(R.id.text_email));
					holder2.m_textPhone = (TextView)(convertView.findViewById(R.id.text_phone));
					holder2.m_textTelphone = (TextView)(convertView.findViewById(R.id.text_telphone));
					holder2.m_layoutEmail = (LinearLayout)(convertView.findViewById(R.id.layout_email));
					holder2.m_layoutPhone = (LinearLayout)(convertView.findViewById(R.id.layout_phone));
					holder2.m_layoutTelphone = (LinearLayout)(convertView.findViewById(R.id.layout_telphone));
					holder2.m_textOnline = (TextView)(convertView.findViewById(R.id.text_online));
					holder2.m_layoutOnline = (LinearLayout)(convertView.findViewById(R.id.layout_online));
					convertView.setTag(holder2);
				}else if (groupPosition == 2) {
					convertView = m_inflater.inflate(R.layout.list_item_org_detail_child_about, null);
					holder3 = new ViewHolder3();
					holder3.m_textIntro = (TextView)(convertView.findViewById(R.id.text_intro));
					convertView.setTag(holder3);
				}
			}else {
				if (groupPosition == 0) {
					holder1 = (ViewHolder1)(convertView.getTag());
				}else if (groupPosition == 1) {
					holder2 = (ViewHolder2)(convertView.getTag());
				}else if (groupPosition == 2) {
					holder3 = (ViewHolder3)(convertView.getTag());
				}
			}
		} catch (Exception e) {
			// If anything fails while inflating or reading the tag, the view is returned as it is,
			// without data.
			return convertView;
		}
		
		// A list in m_childrenData that is too short, or a null holder, throws here. The exception
		// is swallowed, so the row keeps the texts set before the failure.
		try {
			
			if (groupPosition == 0) {
				// Group 0 reads four strings in order: industry, technical field, scope and
				// registered address.
				holder1.m_textIndustry.setText(m_childrenData.get(0).get(0));
				holder1.m_textTechfield.setText(m_childrenData.get(0).get(1));
				holder1.m_textScope.setText(m_childrenData.get(0).get(2));
				holder1.m_textRegaddress.setText(m_childrenData.get(0).get(3));
			}else if (groupPosition == 1) {
				
				// Group 1 reads five strings in order: company name, email, phone, telephone and
				// online contact.
				holder2.m_textCorpname.setText(m_childrenData.get(1).get(0));
				holder2.m_textEmail.setText(m_childrenData.get(1).get(1));
				holder2.m_textPhone.setText(m_childrenData.get(1).get(2));
				holder2.m_textTelphone.setText(m_childrenData.get(1).get(3));
				holder2.m_textOnline.setText(m_childrenData.get(1).get(4));
				
				// The click handlers read m_childrenData when tapped, not when bound, so they use
				// whatever the list holds at that moment. Codes 0 to 3 mean email, phone,
				// telephone and online, and the position argument is always 0.
				holder2.m_layoutEmail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						m_listener.onCustomListener(0, m_childrenData.get(1).get(1), 0);
					}
				});
				holder2.m_layoutPhone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						m_listener.onCustomListener(1, m_childrenData.get(1).get(2), 0);
					}
				});
				holder2.m_layoutTelphone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						m_listener.onCustomListener(2, m_childrenData.get(1).get(3), 0);
					}
				});
				holder2.m_layoutOnline.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						m_listener.onCustomListener(3, m_childrenData.get(1).get(4), 0);
					}
				});
			}else if (groupPosition == 2) {
				// Group 2 reads a single string, the introduction.
				holder3.m_textIntro.setText(m_childrenData.get(2).get(0));
			}
		} catch (Exception e) { }
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, which getHeaderState relies on.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return m_groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return m_groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ViewHolderGroup holder = null;
		if(convertView == null){
			convertView = m_inflater.inflate(R.layout.list_item_org_detail_group, null);
			holder = new ViewHolderGroup();
			holder.m_imageIco = (ImageView) convertView.findViewById(R.id.image_ico);
			holder.m_textName = (TextView) convertView.findViewById(R.id.text_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolderGroup)convertView.getTag();
		}

		if (groupPosition == 0) {
			holder.m_imageIco.setImageResource(R.mipmap.org_baseinfo);
		}else if (groupPosition == 1) {
			holder.m_imageIco.setImageResource(R.mipmap.org_contactmethod);
		}else if (groupPosition == 2) {
			holder.m_imageIco.setImageResource(R.mipmap.org_aboutus);
		}
		
		holder.m_textName.setText(m_groupData.get(groupPosition));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		final int childCount = getChildrenCount(groupPosition);
		// With one child, childCount - 1 is 0. So when a group's only child is the top row, the
		// state is 2 and the header is pushed up by the next group. A childPosition of -1 means
		// the group row itself: a collapsed group gives 0 (hidden), an expanded one gives 1
		// (visible).
		if (childPosition == childCount - 1) {
			// 头部被推上去
			return 2;
		} else if (childPosition == -1
				&& !m_listView
						.isGroupExpanded(groupPosition)) {
			// 头部隐藏
			return 0;
		} else {
			// 头部可见
			return 1;
		}
	}

	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		// The icon choice matches getGroupView, so the pinned header looks like the group row it
		// stands for.
		if (groupPosition == 0) {
			((ImageView) header.findViewById(R.id.image_ico)).setImageResource(R.mipmap.org_baseinfo);
		}else if (groupPosition == 1) {
			((ImageView) header.findViewById(R.id.image_ico)).setImageResource(R.mipmap.org_contactmethod);
		}else if (groupPosition == 2) {
			((ImageView) header.findViewById(R.id.image_ico)).setImageResource(R.mipmap.org_aboutus);
		}
		((TextView) header.findViewById(R.id.text_name)).setText(m_groupData.get(groupPosition));
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		// A later call for the same group replaces the earlier status.
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// A group with no stored status reports 0.
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}
	
	
	/**
	 * Each holder caches the views of one child layout. Its type in the view tag also shows which
	 * layout a recycled view was inflated from.
	 */
	private class ViewHolder1 {
		private TextView m_textIndustry;
		private TextView m_textTechfield;
		private TextView m_textScope;
		private TextView m_textRegaddress;
	}
	
	private class ViewHolder2 {
		private TextView m_textCorpname;
		private TextView m_textEmail;
		private TextView m_textPhone;
		private TextView m_textTelphone;
		private TextView m_textOnline;
		private LinearLayout m_layoutEmail;
		private LinearLayout m_layoutPhone;
		private LinearLayout m_layoutTelphone;
		private LinearLayout m_layoutOnline;
	}
	
	private class ViewHolder3 {
		private TextView m_textIntro;
	}
	
	private class ViewHolderGroup{
		private ImageView m_imageIco;
		private TextView m_textName;
	}

}
