/*
 * Binds a list of ImsCompany records into rows showing name, location, industry and technical
 * field, each with a toggle button that reads "取消" when the company is checked and "添加" otherwise.
 * A company is marked checked when its m_ulCorpid matches an entry of the selection list given to
 * the constructor. Tapping the button flips the flag through changeState, which redraws the list,
 * and then reports the company and its position to the listener with code 5. For government users
 * the location column shows the city or the region instead of the province, depending on which
 * government area fields of the application are set.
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
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.ImsCompany;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

/*
 * 给某企业提醒消息
 */
public class OrgNoticeListAdapter extends BaseAdapter {
	private Context m_Context;
	private int m_itemViewResource;// 列表项布局文件ID
	private List<ImsCompany> m_listItems;// 数据集合
	private LayoutInflater m_listContainer;
	private MyApplication m_application;
	
	private ICustomListener m_listener;// 监听器
	

	// 用户最后一次点击的企业
	private static ImsCompany lastItemInfo;
	
	private List<ImsCompany> listSelect;
	
	public OrgNoticeListAdapter(Context context, List<ImsCompany> arrayList, int itemViewResource,
			boolean IsHaveJob, ICustomListener listener, List<ImsCompany> select){
		m_Context = context;
		m_listContainer = LayoutInflater.from(context);
		m_itemViewResource = itemViewResource;
		m_listItems = arrayList;
		m_listener = listener;
		listSelect = select;
		
		// The cast needs the application class to be MyApplication; any other application class
		// throws ClassCastException here.
		m_application = (MyApplication) context.getApplicationContext();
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
		LinearLayout layoutAll = (LinearLayout)ViewHolder.get(convertView, R.id.layout_allView);
		TextView imageCheck = (TextView) ViewHolder.get(convertView, R.id.image_check);
		TextView textName = (TextView) ViewHolder.get(convertView, R.id.text_name);
		TextView textAddr = (TextView) ViewHolder.get(convertView, R.id.text_addr);
		TextView textIndustry = (TextView) ViewHolder.get(convertView, R.id.text_industry);
		TextView textProduct = (TextView) ViewHolder.get(convertView, R.id.text_product);

		// A recycled row keeps its old contents, so every text and the button state are set again
		// below for the current position.
		final ImsCompany result = m_listItems.get(position);
		textName.setText(result.m_strCorpname);
		textAddr.setText(result.m_strProvince);
		textIndustry.setText(result.m_strIndustry);
		textProduct.setText(result.m_strTechfield);
		
		// The checks run in order and each later one overrides the earlier one. With only the
		// province set the city is shown; with the province and the city set the region is shown.
		if (m_application.m_bIsGov) {
			if(!StringUtils.isEmpty(m_application.m_szGovProvince)){
				textAddr.setText(result.m_strCity);
			}
			if(!StringUtils.isEmpty(m_application.m_szGovCity)){
				textAddr.setText(result.m_strRegion);
			}
			if(!StringUtils.isEmpty(m_application.m_szGovArea)){
				textAddr.setText(result.m_strRegion);
			}
		}
		
		// The loop only sets the flag and stops at the first matching id. Clearing the flag
		// happens only through changeState.
		for(int i = 0; i < listSelect.size(); ++i) {
			if(result.m_ulCorpid == listSelect.get(i).m_ulCorpid){
				result.isCheck = true;
				break;
			}
		}
		
		// setSelected mirrors the flag so that a state-based background on the button follows it.
		if (result.isCheck) {
			imageCheck.setText("取消");
			imageCheck.setTextColor(0xFFFD5B35);
			imageCheck.setSelected(result.isCheck);
		}else {
			imageCheck.setText("添加");
			imageCheck.setTextColor(0xFFFFFFFF);
			imageCheck.setSelected(result.isCheck);
		}
		
		imageCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag is flipped before the listener runs, so the listener already sees the
				// new isCheck value.
				changeState(result);
				m_listener.onCustomListener(5, result, position);
			}
		});
		
		return convertView;
	}
	
	/*
	 * 切换选中状态
	 */
	public void changeState(ImsCompany result) {
		// lastItemInfo is static and so shared by every instance. notifyDataSetChanged makes the
		// list call getView again, which redraws the button text and colour.
		result.isCheck = !result.isCheck;
		lastItemInfo = result;
		this.notifyDataSetChanged();
	}
	
}
