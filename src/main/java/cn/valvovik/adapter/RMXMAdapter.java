/*
 * Fills list rows from ProCalendar items. Each row shows the name parsed as HTML, the finance
 * measure as plain text, and an icon chosen from the item's place level. The list is held as
 * Object and each element is cast to ProCalendar. getItem and getItemId return fixed values.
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
import cn.valvovik.model.ProCalendar;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class RMXMAdapter extends BaseAdapter {
    private List<Object> m_listItems;
    private LayoutInflater m_listContainer;
    private Context m_Context;
    private int m_itemViewResource;
    private View m_content;

    public RMXMAdapter(Context context, List<Object> data, int res) {
        this.m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = res;
        this.m_listItems = data;
    }

    @Override
    public int getCount() {
        // The size comes straight from the caller's list, so the caller must notify the adapter
        // after changing it.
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
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        ImageView iv_ji_bie = ViewHolder.get(convertView, R.id.iv_ji_bie);
        // An element of any other type throws ClassCastException.
        ProCalendar item = (ProCalendar) m_listItems.get(position);

        // getSName is rendered through Html.fromHtml, so tags in the name become formatting.
        tv_title.setText(Html.fromHtml(item.getSName()));
        tv_content.setText(item.getFinanceMeasure());
        // A switch on a String throws NullPointerException when getPlace() is null. A place
        // matching none of the three cases clears the icon.
        switch (item.getPlace()) {
            // The cases compare exact strings for the national, provincial and city levels, so any
            // extra spaces or other wording fall to the default branch.
            case "国家级":
                iv_ji_bie.setImageResource(R.mipmap.ic_country);
                break;
            case "省级":
                iv_ji_bie.setImageResource(R.mipmap.ic_province);
                break;
            case "市级":
                iv_ji_bie.setImageResource(R.mipmap.ic_city);
                break;
            default:
                iv_ji_bie.setImageDrawable(null);
                break;
        }
        return convertView;
    }
}
