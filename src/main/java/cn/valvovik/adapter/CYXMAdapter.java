/*
 * Binds EntrepreneurFinanceListEntity objects, held as Object, to rows showing an image, an
 * HTML-rendered title, the industry and a location. An element of another type makes the cast in
 * getView throw. A recycled row is reused when given; otherwise the constructor's layout is
 * inflated, and it must hold tv_1, tv_2, tv_3 and iv_pic.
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
import cn.valvovik.model.EntrepreneurFinanceListEntity;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/** 
 * @ClassName CYXMAdapter 
 * @Description: 创业项目适配
 */
public class CYXMAdapter extends BaseAdapter {
	private List<Object> m_listItems; // 数据集合
	private LayoutInflater m_listContainer; // 视图容器
	private int m_itemViewResource; // 自定义项文本视图
	private View m_content;
	private Context m_Context;

	public CYXMAdapter(Context context, List<Object> data, int resource) {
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
		
		EntrepreneurFinanceListEntity entity = (EntrepreneurFinanceListEntity)m_listItems.get(position);

		ImageLoaderUtil.defaultImage(ivPic, entity.image, R.mipmap.image_load);
        // Html.fromHtml renders markup in the title instead of showing the tags.
        tv1.setText(Html.fromHtml(entity.title));
        tv2.setText(entity.industry);
        // With 市 stripped from both, an equal province and city show only the city: "重庆市"/"重庆市"
        // gives "重庆". Otherwise 省 is removed from the province, so "四川省"/"成都市" gives "四川·成都". A
        // null province or city throws NullPointerException.
        if(entity.province.replace("市","").equals(entity.city.replace("市",""))){
        	tv3.setText(entity.city.replace("市",""));
        }else{
        	tv3.setText(entity.province.replace("省","")+"·"+entity.city.replace("市",""));
        }

		return convertView;
	}
}
