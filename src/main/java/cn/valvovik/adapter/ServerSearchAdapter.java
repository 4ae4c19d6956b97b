/*
 * Binds full-text search results into rows of image, name, category label and update time. The
 * name is parsed as HTML, so markup in it is rendered. Category labels come from a
 * HomeSearchResultListAdapter built over the same list, and update times from
 * TechnologySearchAdapter.Date. The adapter registers on the EventBus in its constructor, so its
 * owner calls unregistEventBus when done.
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
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 全文检索结果（服务、空间、机构等）：图片、名称（关键字标红）、类别名称、更新时间
 */
public class ServerSearchAdapter extends BaseAdapter {

    /**
     * The caller's list, used directly.
     */
    private List<ImsNewsWebDatas> m_listItems;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    /** 类别名称：同首页搜索结果 */
    private HomeSearchResultListAdapter m_tags;

    public ServerSearchAdapter(Context context, List<ImsNewsWebDatas> list, int resource) {
        // Built over the same list and resource, but never shown; only its getTag is called.
        m_tags = new HomeSearchResultListAdapter(context, list, resource);
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = list;
        // Registering twice would throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty handler: this list opens no panel, so the event needs no action here.
     */
    @Subscribe
    public void onEventMainThread(HidePopEntity entity) {
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; all four views are set again below.
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        ImsNewsWebDatas result = m_listItems.get(position);
        ImageView image = ViewHolder.get(convertView, R.id.image);
        TextView textName = ViewHolder.get(convertView, R.id.text_name);
        TextView textType = ViewHolder.get(convertView, R.id.text_type);
        TextView textTime = ViewHolder.get(convertView, R.id.text_time);
        ImageLoaderUtil.defaultImage(image, result.ImagePath);
        textName.setText(Html.fromHtml(StringUtils.checkEmpty(result.Name)));
        // The label is chosen from both the item's Type and its Field.
        textType.setText(m_tags.getTag(result.Type, result.Field));
        // Empty when UpdateTime carries no digits or the number is zero.
        textTime.setText(TechnologySearchAdapter.Date(result.UpdateTime));
        return convertView;
    }
}
