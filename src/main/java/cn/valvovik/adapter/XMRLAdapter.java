/*
 * Shows ProCalendar entries as rows with a name, a source, a state icon and a day count. The row's
 * icon, the label before the count and whether the count is shown are chosen from the entry's
 * status text.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.ProCalendar;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class XMRLAdapter extends BaseAdapter {

    private LayoutInflater m_listContainer;
    private Context m_Context;
    private int m_itemViewResource;// 自定义项视图源
    /**
     * Declared as Object, but getView casts every element to ProCalendar, so any other type throws
     * ClassCastException when its row is drawn.
     */
    private List<Object> m_listItems;// 数据集合
    private View m_content;

    public XMRLAdapter(Context context, List<Object> items, int resource) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = items;
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows read m_listItems directly in getView, so nothing relies on this returning an item.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = convertView == null ? m_listContainer.inflate(
                m_itemViewResource, null) : convertView;

        //标志符
        ImageView iv_state = ViewHolder.get(convertView, R.id.iv_state);
        //标题
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_title);
        //来源
        TextView tv_source = ViewHolder.get(convertView, R.id.tv_source);
        //报名/开始时间
        TextView tv_state = ViewHolder.get(convertView, R.id.tv_state);
        //剩余天数
        TextView tv_days_left = ViewHolder.get(convertView, R.id.tv_days_left);
        //天
        TextView tv_day = ViewHolder.get(convertView, R.id.tv_day);
        LinearLayout ll_content = ViewHolder.get(convertView, R.id.ll_content);

        ProCalendar data = (ProCalendar)m_listItems.get(position);
        // The name is parsed as HTML, so its markup is drawn as styling rather than shown as raw
        // text.
        tv_name.setText(Html.fromHtml(StringUtils.checkEmpty(data.getSName())));
        tv_source.setText(StringUtils.checkEmpty(data.getSource()));
        // The sign is dropped, so -3 and 3 both show "3". The tv_state label set below says what
        // the count is measured towards.
        tv_days_left.setText("" + Math.abs(data.getLeftDay()));
        // A switch on a String throws NullPointerException when the status text is null. Values
        // other than "1", "2" and "3" change none of these views.
        switch (data.getStatusText()){
            //报名中
            case "1":
                // "1" means application is open: the count is the days until the application
                // deadline.
                iv_state.setImageResource(R.mipmap.ic_sb_ongoing);
                tv_days_left.setVisibility(View.VISIBLE);
                tv_day.setVisibility(View.VISIBLE);
                tv_state.setText("距申报截止");
                break;
            case "2":
                // "2" means not yet started: the count is the days until the start time.
                iv_state.setImageResource(R.mipmap.ic_sb_not_start);
                tv_days_left.setVisibility(View.VISIBLE);
                tv_day.setVisibility(View.VISIBLE);
                tv_state.setText("距开始时间");
                break;
            case "3":
                iv_state.setImageResource(R.mipmap.ic_sb_finished);
                // "3" means finished: the count and its "day" unit are hidden, and only the
                // finished label shows.
                tv_days_left.setVisibility(View.GONE);
                tv_day.setVisibility(View.GONE);
                tv_state.setText("已结束");
                break;
        }

        return convertView;
    }
}
