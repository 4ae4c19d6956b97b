/*
 * Shows one level of a department list as mixed rows. ImsDepartItem elements become department
 * rows with a name and the department icon. Every other element is treated as ImsDepartMember and
 * shown with an avatar, real name and theme. Each getView call inflates a new row from the
 * matching layout and ignores the recycled view, so a row of one kind is never rebound with the
 * other kind's layout. GetDepartItem gives callers the raw element at a position.
 */
package cn.valvovik.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.model.ImsDepartItem;
import cn.valvovik.model.ImsDepartMember;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class ContactDepartAdapter extends BaseAdapter {
	private MyApplication m_application;
	private Activity m_context;
	private List<Object> m_listObject;
	
	public ContactDepartAdapter(MyApplication m_application, Activity m_context, List<Object> listObject){
		this.m_application = m_application;
		this.m_context = m_context;
		this.m_listObject = listObject;
	}
	/**
	 * Returns the element itself, either an ImsDepartItem or an ImsDepartMember, so the caller can
	 * tell which kind of row sits at that position.
	 */
	public Object GetDepartItem(int position){
		return m_listObject.get(position);
	}
	@Override
	public int getCount() {
		return m_listObject.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		Object object = m_listObject.get(position);
		if(object instanceof ImsDepartItem){
			ImsDepartItem imsDepart = null;
			imsDepart = (ImsDepartItem) object;
			view = m_context.getLayoutInflater().inflate(R.layout.contact_depart_group_list, null);
			TextView textName = (TextView) view.findViewById(R.id.text_name);
			textName.setText(imsDepart.m_szDepartName);
			
			ImageView viewIcon = (ImageView) view.findViewById(R.id.iamge_icon);
			viewIcon.setImageResource(R.mipmap.depart);
		}else{
			ImsDepartMember imsDepartMember = null;
			// Any element that is not an ImsDepartItem must be an ImsDepartMember, or this cast
			// throws ClassCastException.
			imsDepartMember = (ImsDepartMember) object;
			view =  m_context.getLayoutInflater().inflate(R.layout.contact_depart_user_list, null);
			final ImageView viewHeader = (ImageView) view.findViewById(R.id.view_header);
			final TextView viewNickname = (TextView) view.findViewById(R.id.text_nickname);
			final TextView textTheme = (TextView) view.findViewById(R.id.text_theme);
			ImageLoaderUtil.setHeader(viewHeader, imsDepartMember.m_ImsUserInfo);
			viewNickname.setText(imsDepartMember.m_ImsUserInfo.m_szRealName);
			// String.format with %s turns a null theme into the text "null" instead of throwing.
			textTheme.setText(String.format("%s", imsDepartMember.m_ImsUserInfo.m_szTheme));
		}
		return view;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}
}
