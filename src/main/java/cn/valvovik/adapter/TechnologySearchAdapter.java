/*
 * Binds technology supply or demand search results into rows of name, update time and a favourite
 * mark. Whether rows say supply or demand is fixed for the adapter by m_bSupply and does not
 * depend on the item. The static Date helper turns an update-time string into display text;
 * ServerSearchAdapter uses it too.
 */
package cn.valvovik.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.ViewHolder;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 技术供应/技术需求搜索结果：名称（关键字标红）、更新时间、是否已收藏
 */
public class TechnologySearchAdapter extends BaseAdapter {
    /**
     * Used to inflate rows; a BaseActivity is required by the constructor.
     */
    private BaseActivity m_Context;
    private List<ImsNewsWebDatas> m_listItems;
    private int m_itemViewResource;
    private boolean m_flag;
    private boolean m_bSupply; // true：技术供应 false：技术需求

    public TechnologySearchAdapter(BaseActivity context, List<ImsNewsWebDatas> data, int resource, boolean flag, boolean bSupply) {
        m_Context = context;
        m_listItems = data;
        m_itemViewResource = resource;
        m_flag = flag;
        m_bSupply = bSupply;
    }

    /**
     * Called by the search screens when they close. This adapter opens no panel, so it registers
     * nothing on the event bus.
     */
    public void unregistEventBus() {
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

    /**
     * 更新时间（形如 /Date(毫秒)/）只取其中的数字；没有时间（空或 0）时为空
     */
    public static String Date(String szUpdateTime) {
        String szTime = szUpdateTime == null ? "" : Pattern.compile("[^0-9]").matcher(szUpdateTime).replaceAll("");
        return szTime.isEmpty() || Long.parseLong(szTime) == 0 ? "" : CMTool.getNewsFormatedTimeNo(Long.parseLong(szTime));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated from the activity only when there is no row to recycle.
            convertView = LayoutInflater.from(m_Context).inflate(m_itemViewResource, null);
        }
        ImsNewsWebDatas result = m_listItems.get(position);
        TextView title = ViewHolder.get(convertView, R.id.text_name);
        TextView releaseTime = ViewHolder.get(convertView, R.id.text_release_time);
        ImageView imgFavorite = ViewHolder.get(convertView, R.id.image_favorite);
        TextView textFavorite = ViewHolder.get(convertView, R.id.text_favorite);
        // A null name becomes empty before HTML parsing, so markup in the name is rendered.
        title.setText(Html.fromHtml(result.Name == null ? "" : result.Name));
        releaseTime.setText(Date(result.UpdateTime));
        // Only exactly 1 counts as collected; any other value shows the plain icon.
        imgFavorite.setImageResource(result.m_ulIsCollection == 1 ? R.mipmap.icon_news_save_on : R.mipmap.icon_news_save);
        // The label comes from m_bSupply, so every row of one adapter shows the same text.
        textFavorite.setText(m_bSupply ? "技术供应" : "技术需求");
        return convertView;
    }
}
