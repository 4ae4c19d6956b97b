/*
 * Fills list rows for related-reading entries of a product calendar detail. Each row shows the
 * entry's title parsed as HTML, its picture with a default policy placeholder, and its creation
 * time formatted by CMTool.getNewsFormatedTime. The list is typed as Object but every element is
 * cast to ProductCalendarDetailModel.Relatedread. getItem and getItemId return fixed values, so
 * the rows carry no item or id for the list to hand back.
 */
package cn.valvovik.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.model.ProductCalendarDetailModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class ProductCalendarDetailZCJDAdapter extends BaseAdapter {
    private Activity m_Context;
    private LayoutInflater m_listContainer;
    private List<Object> m_listItems;
    private int m_itemViewResource;
    private MyApplication m_application;

    public ProductCalendarDetailZCJDAdapter(Activity context, List<Object> data, int resource) {
        this.m_Context = context;
        m_application = (MyApplication) m_Context.getApplication();
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = resource;
        this.m_listItems = data;
    }

    @Override
    public int getCount() {
        // The row count follows the caller's list directly, so changes to that list show after the
        // caller notifies the adapter.
        return m_listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        TextView text_name = ViewHolder.get(convertView, R.id.text_name);
        TextView text_release_time = ViewHolder.get(convertView, R.id.text_release_time);
        ImageView image_detail = ViewHolder.get(convertView,R.id.image_detail);
        ImageView image_more = ViewHolder.get(convertView,R.id.image_more);
        // An element of any other type throws ClassCastException here.
        ProductCalendarDetailModel.Relatedread  items = (ProductCalendarDetailModel.Relatedread ) m_listItems.get(position);
        // The title passes through StringUtils.checkEmpty before Html.fromHtml, so markup in
        // read_Title is rendered rather than shown literally.
        text_name.setText(Html.fromHtml(StringUtils.checkEmpty(items.read_Title)));
        final String url = items.read_PicUrl;
        // The placeholder is set before the loader call, so a recycled view shows the default
        // image rather than the previous row's picture until the loader supplies one.
        image_detail.setImageResource(R.mipmap.ic_policy_default);
        ImageLoaderUtil.defaultImage(image_detail, items.read_PicUrl, R.mipmap.ic_policy_default);
        // Formatting with "%s" turns the result into its string form, so a null result shows as
        // the text "null".
        text_release_time.setText(String.format("%s", CMTool.getNewsFormatedTime(items.base_CreateTime)));
        return convertView;
    }
}
