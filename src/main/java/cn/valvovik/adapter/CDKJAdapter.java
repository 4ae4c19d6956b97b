/*
 * Binds a list of EntrepreneurAreaListEntity objects, typed as Object, to rows showing a picture,
 * an HTML-rendered name, a type, and a line with the size and location. Every element must be that
 * entity type, or the cast in getView throws ClassCastException. Rows are reused when a recycled
 * view is given and otherwise inflated from the constructor's layout, which must contain tv_1,
 * tv_2, tv_3 and iv_pic.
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

import cn.valvovik.R;
import cn.valvovik.model.EntrepreneurAreaListEntity;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/** 
 *@ClassName: CDKJAdapter
 *  
 *@Description: 创业空间适配器
 *  
 */
public class CDKJAdapter extends BaseAdapter {
	private List<Object> m_listItems; // 数据集合
	private LayoutInflater m_listContainer; // 视图容器
	private int m_itemViewResource; // 自定义项文本视图
	private View m_content;
	private Context m_Context;

	public CDKJAdapter(Context context, List<Object> data, int resource) {
		this.m_Context = context;
		this.m_listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.m_itemViewResource = resource;
		this.m_listItems = data;
	}

	//获取组项的个数
	public int getCount() {
		return m_listItems.size();
	}

	//获取组项
	public Object getItem(int position) {
		return null;
	}

	//并不需要用上这个
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		TextView tv1 = (TextView)ViewHolder.get(convertView, R.id.tv_1);
		TextView tv2 = (TextView)ViewHolder.get(convertView, R.id.tv_2);
		TextView tv3 = (TextView)ViewHolder.get(convertView, R.id.tv_3);
		ImageView ivPic = (ImageView)ViewHolder.get(convertView, R.id.iv_pic);
		
		EntrepreneurAreaListEntity entity = (EntrepreneurAreaListEntity)m_listItems.get(position);
		// The entity's picture field and the image_load drawable are passed to ImageLoaderUtil for
		// the picture view.
		ImageLoaderUtil.defaultImage(ivPic, entity.m_szSpacePicture, R.mipmap.image_load);
		// Html.fromHtml renders any markup in the name as styled text rather than literal tags.
		tv1.setText(Html.fromHtml(entity.m_szSpaceName));
		tv2.setText(entity.m_szSpaceType);
		// Province and city are compared with 市 removed, so a place whose province and city names
		// match shows once. "上海市"/"上海市" gives the size, a full-width space and "上海". "浙江省"/"杭州市"
		// gives the size and "浙江·杭州". A null province or city throws NullPointerException here.
		if(entity.m_szProvince.replace("市","").equals(entity.m_szCity.replace("市",""))){
			tv3.setText(entity.m_szSpaceSize + "　" + entity.m_szCity.replace("市", ""));
		}else{
			tv3.setText(entity.m_szSpaceSize + "　" + entity.m_szProvince.replace("省","")+"·"+entity.m_szCity.replace("市", ""));
		}
		return convertView;
	}
}
