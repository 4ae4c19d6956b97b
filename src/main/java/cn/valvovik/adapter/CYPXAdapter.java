/*
 * Binds EntrepreneurMoocsListEntity objects, held as Object, to rows with a picture, an
 * HTML-rendered title, a cost label and a line of counts. Each element must be that type, or the
 * cast in getView fails. A recycled row is reused when given; otherwise the constructor's layout
 * is inflated, and it must contain tv_1, tv_2, tv_3 and iv_pic.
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
import cn.valvovik.model.EntrepreneurMoocsListEntity;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/** 
 *@ClassName: CYPXAdapter
 *  
 *@Description: 创业培训适配器
 *  
 */
public class CYPXAdapter extends BaseAdapter {
	private List<Object> m_listItems; // 数据集合
	private LayoutInflater m_listContainer; // 视图容器
	private int m_itemViewResource; // 自定义项文本视图
	private View m_content;
	private Context m_Context;

	public CYPXAdapter(Context context, List<Object> data, int resource) {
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
		
		EntrepreneurMoocsListEntity entity = (EntrepreneurMoocsListEntity)m_listItems.get(position);
		ImageLoaderUtil.defaultImage(ivPic, entity.pics, R.mipmap.image_load);
		// Html.fromHtml lets markup in the title render as styled text.
		tv1.setText(Html.fromHtml(entity.title));
		
		// typeCost "1" shows 免费 and "2" shows 付费. Any other value sets empty text, which also
		// clears a label left by a recycled row. A null typeCost throws NullPointerException.
		if(entity.typeCost.equals("1")){
			tv2.setText("免费");
		}else if(entity.typeCost.equals("2")){
			tv2.setText("付费");
		}else{
			tv2.setText("");
		}
		tv3.setText(entity.favorited_Count+"人收藏　"+entity.user_Count+"人已学");
		return convertView;
	}
}
