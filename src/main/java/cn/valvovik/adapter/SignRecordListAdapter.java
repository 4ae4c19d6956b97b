/*
 * Adapts a list of SignModel check-in records to rows of a caller-supplied layout. getView
 * inflates or reuses a row and fills it from the record: date, time, place, address, remark and
 * picture. It groups rows by day by comparing each record's day and month with the record just
 * before it, so the list's order decides where date headers appear. The adapter holds the caller's
 * list reference and reads it on every call. Taps on a row's picture go to the ICustomListener.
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
import cn.valvovik.model.SignModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 签到记录
 */
@SuppressWarnings("unchecked")
public class SignRecordListAdapter extends BaseAdapter {
    private Context m_Context;
    private View m_content;
    private LayoutInflater m_listContainer;// 视图容器
    private int m_itemViewResource;// 自定义项视图源
    private List<SignModel> m_listItems;// 数据集合
    /**
     * Receives code 0, the tapped record and its position when a row's picture is clicked.
     */
    private ICustomListener listener;

    public SignRecordListAdapter(Context context, List<SignModel> data, int resource, ICustomListener listener) {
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

        final SignModel result = m_listItems.get(position);

        // The result of getFormatedTimes is divided by 1000 before it reaches the CMTool day,
        // month and time helpers. The previous-row check below applies the same division, so both
        // sides are compared in the same units.
        long formatedTime = CMTool.getFormatedTimes(result.m_szCreateTime)/1000;
        tv_day.setText(CMTool.getDay(formatedTime));
        tv_month.setText(CMTool.getMonth(formatedTime));

        // Any resign value other than 0 shows the marker. Both branches set visibility because a
        // reused row may still carry the previous record's state.
        if (result.resign == 0) {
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

            if (day.equals(CMTool.getDay(CMTool.getFormatedTimes(m_listItems.get(position - 1).m_szCreateTime)
                    / 1000))
                    && CMTool.getMonth(formatedTime).equals(
                    CMTool.getMonth(CMTool.getFormatedTimes(m_listItems.get(position - 1).m_szCreateTime)
                            / 1000))) {
                ll_time.setVisibility(View.GONE);
                line_bottom.setVisibility(View.VISIBLE);
            } else {
                ll_time.setVisibility(View.VISIBLE);
                line_bottom.setVisibility(View.GONE);
            }
        }

        ImageLoaderUtil.defaultImage(iv_pic, result.m_szImage);
        // A null province, city or area appears as the text "null" under Java string
        // concatenation.
        String address = result.province + result.city + result.area;
        tv_position.setText(result.m_szName);
        tv_address.setText(address + result.m_szAddress);
        tv_time.setText(CMTool.getHourAndMin(CMTool.getFormatedTimes(result.m_szCreateTime)/1000));
        tv_remark.setText(StringUtils.isEmpty(result.m_szRemark) ? "无" : result.m_szRemark);
        // Visibility follows the same emptiness test as the text above, so an empty remark hides
        // the view.
        tv_remark.setVisibility(StringUtils.isEmpty(result.m_szRemark) ? View.GONE : View.VISIBLE);

        // A new listener is set on every bind, so a reused row reports its current record and
        // position rather than those of the row it showed before.
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomListener(0, result, position);
            }
        });
        return convertView;
    }
}
