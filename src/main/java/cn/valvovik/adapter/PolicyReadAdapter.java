/*
 * Lists policy-interpretation search results. Each row shows an HTML-rendered title and an update
 * time derived from the item's UpdateTime string. The adapter inflates item_zcjd itself with the
 * activity's inflater instead of taking a layout id from the caller.
 */
package cn.valvovik.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.ViewHolder;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 政策解读搜索结果：标题（带高亮）和更新时间
 */
public class PolicyReadAdapter extends BaseAdapter {
    private BaseActivity m_context;
    private List<ImsNewsWebDatas> m_listItems;

    public PolicyReadAdapter(BaseActivity context, List<ImsNewsWebDatas> data) {
        m_context = context;
        m_listItems = data;
    }

    public void unregistEventbus() {
        // isRegistered is checked first, so calling this when the adapter is not on the bus does
        // nothing.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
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
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the row layout's own
            // layout params.
            convertView = LayoutInflater.from(m_context).inflate(R.layout.item_zcjd, parent, false);
        }
        ImsNewsWebDatas item = m_listItems.get(position);
        TextView textName = ViewHolder.get(convertView, R.id.text_name);
        TextView textTime = ViewHolder.get(convertView, R.id.text_release_time);
        // Html.fromHtml renders markup in the name, such as highlight tags, instead of showing it
        // as text. A null name becomes an empty title.
        textName.setText(Html.fromHtml(item.Name == null ? "" : item.Name));
        // Every non-digit character is removed, so for example "ab12c3" leaves "123" for
        // Long.parseLong.
        String szTime = item.UpdateTime == null ? "" : Pattern.compile("[^0-9]").matcher(item.UpdateTime).replaceAll("").trim();
        // A value with no digits gives an empty time instead of a parse error. More digits than a
        // long can hold makes Long.parseLong throw NumberFormatException.
        textTime.setText(szTime.length() == 0 ? "" : CMTool.getNewsFormatedTimeNo(Long.parseLong(szTime)));
        return convertView;
    }
}
