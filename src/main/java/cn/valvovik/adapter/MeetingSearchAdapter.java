/*
 * Adapts a caller-owned list of ImsNewsWebDatas to rows that show a name and an update time. The
 * list is held by reference, so the caller changes it and then notifies the adapter. The name is
 * rendered as HTML, which is how highlighting inside it shows. The time string is reduced to its
 * digits and formatted by CMTool.getNewsFormatedTimeNo. unregistEventBus removes this adapter from
 * the default EventBus only when it is registered there.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索结果（会议活动、服务机构）：名称（关键字标红）和更新时间
 */
public class MeetingSearchAdapter extends BaseAdapter {
    private Context m_Context;
    private List<ImsNewsWebDatas> m_listItems;
    private int m_itemViewResource;

    public MeetingSearchAdapter(Context context, List<ImsNewsWebDatas> data, int resource) {
        this.m_Context = context;
        this.m_listItems = data;
        this.m_itemViewResource = resource;
    }

    /**
     * Can be called repeatedly; once the adapter is unregistered, the check makes later calls do
     * nothing.
     */
    public void unregistEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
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
        // The row position is used as the id, so ids change when items before a row are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(m_Context).inflate(m_itemViewResource, null);
        }
        ImsNewsWebDatas result = m_listItems.get(position);
        TextView title = ViewHolder.get(convertView, R.id.text_name);
        TextView time = ViewHolder.get(convertView, R.id.text_release_time);
        // A null name shows as empty text instead of being passed to Html.fromHtml.
        title.setText(Html.fromHtml(result.Name == null ? "" : result.Name));
        // UpdateTime 形如 /Date(1704153600000)/
        String szTime = result.UpdateTime == null ? "" : Pattern.compile("[^0-9]").matcher(result.UpdateTime).replaceAll("");
        // A value with no digits leaves an empty string and an empty label instead of a parse
        // error; otherwise the digits are parsed as a long and passed to the formatter.
        time.setText(StringUtils.isEmpty(szTime) ? "" : CMTool.getNewsFormatedTimeNo(Long.parseLong(szTime)));
        return convertView;
    }
}
