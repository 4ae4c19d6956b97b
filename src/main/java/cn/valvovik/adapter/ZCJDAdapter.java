/*
 * Fills list rows with ImsNews items as a picture, an HTML-rendered title and a release time. Each
 * row is inflated once from the constructor's layout resource and then reused, with getView
 * rewriting the text and image every time. Pictures go through ImageLoaderUtil with a policy
 * placeholder, and the time comes from CMTool.getNewsFormatedTime applied to the raw stored date.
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
import cn.valvovik.model.ImsNews;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class ZCJDAdapter extends BaseAdapter {
    private List<Object> m_listItems;
    private MyApplication m_application;
    private Activity m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private View m_content;

    /**
     * The cast requires the activity's Application to be a MyApplication, or construction throws
     * ClassCastException. The data list is kept as given, and each entry must be an ImsNews.
     */
    public ZCJDAdapter(Activity context, List<Object> data, int resource) {
        m_Context = context;
        m_application = (MyApplication) m_Context.getApplication();
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        TextView mTextDetailName = ViewHolder.get(convertView, R.id.text_name);
        TextView mTextDetailReleaseTime = ViewHolder.get(convertView, R.id.text_release_time);
        ImageView mImagDetailImage = ViewHolder.get(convertView, R.id.image_detail);
        ImageView mImagDetailMore = ViewHolder.get(convertView, R.id.image_more);
        ImsNews enterprise = (ImsNews) m_listItems.get(position);


        mTextDetailName.setText(Html.fromHtml(StringUtils.checkEmpty(enterprise.m_readTitle)));
        String pic = enterprise.m_szPolicypic;
        // The placeholder is set immediately, so a reused row drops the previous item's picture
        // before the loader is asked for this item's picture. The loader falls back to the same
        // placeholder.
        mImagDetailImage.setImageResource(R.mipmap.ic_policy_default);
        ImageLoaderUtil.defaultImage(mImagDetailImage, enterprise.m_szPolicypic, R.mipmap.ic_policy_default);
        // Unlike the date in ZCAdapter, the stored date is passed unscaled. The %s format only
        // turns the helper's result into a String.
        mTextDetailReleaseTime.setText(String.format("%s", CMTool.getNewsFormatedTime(enterprise.m_ulDate)));

        return convertView;
    }
}
