/*
 * Shows financial products in a ListView from a List<Object>, whose elements getView casts to
 * JrProduct. Each row reuses convertView and finds five widgets through ViewHolder.get. It then
 * fills a picture and four labelled text fields, with empty values passed through
 * StringUtils.checkEmpty. getItem and getItemId return fixed values, so callers read items from
 * the list they supplied.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.JrProduct;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 金融产品
 *
 */
public class JRCPAdapter extends BaseAdapter {
	// 填充数据的list
	private List<Object> m_listItems;
	// 上下文
	private Context m_Context;
	// 视图容器
	private LayoutInflater m_listContainer;
	// 每个item的视图文件
	private int m_itemViewResource;
	private View m_content;

	public JRCPAdapter(Context context, List<Object> data, int resource) {
		this.m_Context = context;
		this.m_listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.m_itemViewResource = resource;
		this.m_listItems = data;
	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; a caller that needs the item must index the list it passed in.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 首先判断一下是否为空
		if (convertView == null) {
			// 通过LayoutInflater实例化布局
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		// 获取当前布局下的一组控件的实例
		ImageView pic = ViewHolder.get(convertView, R.id.iv_pic);
		TextView tv1 = ViewHolder.get(convertView, R.id.tv_1);
		TextView tv2 = ViewHolder.get(convertView, R.id.tv_2);
		TextView tv3 = ViewHolder.get(convertView, R.id.tv_3);
		TextView tv4 = ViewHolder.get(convertView, R.id.tv_4);
		// Any element that is not a JrProduct throws ClassCastException here.
		JrProduct info=(JrProduct) m_listItems.get(position);
		// Loads the product picture with R.mipmap.image_load as the default image.
		ImageLoaderUtil.defaultImage(pic, info.getPictureUrl(), R.mipmap.image_load);
		tv1.setText(StringUtils.checkEmpty(info.getOrgName()));
		tv2.setText("参考利率范围："+StringUtils.checkEmpty(info.getInterestRateName()));
		tv3.setText("贷款额度："+StringUtils.checkEmpty(info.getLoanAmountName()));
		tv4.setText("贷款期限："+StringUtils.checkEmpty(info.getLoanDeadlineName()));

		return convertView;
	}
}
