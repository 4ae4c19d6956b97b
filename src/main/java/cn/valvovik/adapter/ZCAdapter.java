/*
 * Binds a list of ImsNews items to list rows, each showing the HTML-rendered title, a formatted
 * date, the source text and a read marker. Rows are inflated from the layout resource passed to
 * the constructor and reused when the list passes one back, so every field is set again on each
 * call.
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
import cn.valvovik.model.ImsNews;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class ZCAdapter extends BaseAdapter {
    private List<Object> m_listItems;
    private Context m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private View m_content;

    /**
     * The list is stored as given, not copied, and every entry must be an ImsNews or the cast in
     * getView throws.
     */
    public ZCAdapter(Context context, List<Object> data, int resource) {
        this.m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = data;
    }

    public int getCount() {
        return m_listItems.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvSecondTitle = ViewHolder.get(convertView, R.id.tv_source);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        ImageView ivRead = ViewHolder.get(convertView, R.id.iv_read);
        ImsNews data = (ImsNews) m_listItems.get(position);
        tvTitle.setText(Html.fromHtml(data.m_szTitle));
        // The stored date is multiplied by 1000 in long arithmetic before formatting, so a stored
        // 1700000000 reaches the helper as 1700000000000.
        tvTime.setText(CMTool.getAllTimesDate(data.m_ulDate * 1000L));
        tvSecondTitle.setText(StringUtils.checkEmpty(data.m_strSource));
        // Both branches set visibility because a reused row may still show the marker from an
        // earlier item: isRead 1 shows it and any other value hides it.
        if (data.isRead == 1) {
            ivRead.setVisibility(View.VISIBLE);
        } else {
            ivRead.setVisibility(View.GONE);
        }
        return convertView;
    }
}
