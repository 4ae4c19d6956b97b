/*
 * Adapts a list of FootPrint check-in records to rows of a caller-supplied layout, reading every
 * field through getters. getView inflates or reuses a row and fills date, time, place, address,
 * remark and picture. A date header appears only where a record's day or month differs from the
 * record before it, so header placement depends on list order. The adapter keeps the caller's list
 * reference and indexes it on each call. Picture taps are passed to the ICustomListener with the
 * record and its position.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.FootPrint;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 签到记录（足迹）
 */
@SuppressWarnings("unchecked")
public class SignRecordListAdapter1 extends BaseAdapter {
    private Context m_Context;
    private View m_content;
    private LayoutInflater m_listContainer;// 视图容器
    private int m_itemViewResource;// 自定义项视图源
    private List<FootPrint> m_listItems;// 数据集合
    /**
     * Called with code 0, the FootPrint and its position when a row's picture is tapped.
     */
    private ICustomListener listener;

    public SignRecordListAdapter1(Context context, List<FootPrint> data, int resource, ICustomListener listener) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = resource;
        this.m_listItems = data;
        this.listener = listener;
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        if (convertView == null)
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        // 获取list_item布局文件的视图
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        ImageView iv_resign = ViewHolder.get(convertView, R.id.iv_resign);
        TextView tv_day = ViewHolder.get(convertView, R.id.tv_day);
        TextView tv_month = ViewHolder.get(convertView, R.id.tv_month);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_position = ViewHolder.get(convertView, R.id.tv_position);
        TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);
        TextView tv_remark = ViewHolder.get(convertView, R.id.tv_remark);
        LinearLayout ll_time = ViewHolder.get(convertView, R.id.ll_time);
        ImageView line_bottom = ViewHolder.get(convertView, R.id.line_bottom);

        final FootPrint result = m_listItems.get(position);

        // The value is divided by 1000 once here and reused for day, month and hour-and-minute.
        // The previous record in the header check goes through the same division.
        long formatedTime = CMTool.getFormatedTimes(result.getM_szCreateTime())/1000;
        tv_day.setText(CMTool.getDay(formatedTime));
        tv_month.setText(CMTool.getMonth(formatedTime));

        // Visibility is set in both branches because a recycled row keeps whatever state its last
        // record left.
        if (result.getResign() == 0) {
            iv_resign.setVisibility(View.GONE);
        } else {
            iv_resign.setVisibility(View.VISIBLE);
        }

        // 与上一条同月同日时隐藏日期头
        if (position == 0) {
            ll_time.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.GONE);
        } else {
            String day = CMTool.getDay(formatedTime);

            if (day.equals(CMTool.getDay(CMTool.getFormatedTimes(m_listItems.get(position - 1).getM_szCreateTime())
                    / 1000))
                    && CMTool.getMonth(formatedTime).equals(
                    CMTool.getMonth(CMTool.getFormatedTimes(m_listItems.get(position - 1).getM_szCreateTime())
                            / 1000))) {
                ll_time.setVisibility(View.GONE);
                line_bottom.setVisibility(View.VISIBLE);
            } else {
                ll_time.setVisibility(View.VISIBLE);
                line_bottom.setVisibility(View.GONE);
            }
        }

        ImageLoaderUtil.defaultImage(iv_pic, result.getM_szImage());
        tv_position.setText(result.getM_szName());
        // Province, city, area and street address are joined with no separator. Any null part
        // becomes the text "null".
        tv_address.setText(result.getProvince() + result.getCity() + result.getArea() + result.getM_szAddress());
        // Uses the already divided formatedTime, the same value the header logic used.
        tv_time.setText(CMTool.getHourAndMin(formatedTime));
        tv_remark.setText(StringUtils.isEmpty(result.getM_szRemark()) ? "无" : result.getM_szRemark());
        // An empty remark hides the view, matching the emptiness test used for its text.
        tv_remark.setVisibility(StringUtils.isEmpty(result.getM_szRemark()) ? View.GONE : View.VISIBLE);

        // The click handler is replaced on each bind, so a recycled row reports its current record
        // and position.
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomListener(0, result, position);
            }
        });
        return convertView;
    }
}
