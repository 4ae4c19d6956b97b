/*
 * Feeds a ListView with car-use plan rows. Each ImsCar in the caller's list becomes one row
 * inflated from the given layout. The row's four TextViews show the start date with the day count,
 * the reason, the approval status and the creation time, each after a Chinese label. Rows are
 * reused through convertView, and the text views are looked up with ViewHolder.get.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.ImsCar;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

/**
 * @Description: 用车计划列表
 */
public class MyCarSingleListAdapter extends BaseAdapter {
    private Context m_context = null;
    private LayoutInflater m_listContainer = null;
    /**
     * The list is stored by reference. A caller that changes it must call notifyDataSetChanged so
     * that getCount and getView see the new contents.
     */
    private List<ImsCar> m_listItems = null;
    private int m_itemViewResource = 0;

    public MyCarSingleListAdapter(Context context, List<ImsCar> listItems, int resource) {
        this.m_context = context;
        this.m_listContainer = LayoutInflater.from(m_context);
        this.m_itemViewResource = resource;
        this.m_listItems = listItems;
    }

    public int getCount() {
        return m_listItems.size();
    }

    public Object getItem(int position) {
        return m_listItems.get(position);
    }

    public long getItemId(int position) {
        // The id is simply the position, so a row's id changes whenever items before it are added
        // or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row still shows its previous text until the four setText calls below run,
            // so every field is written on each call.
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        ImsCar car = m_listItems.get(position);
        TextView textDate = ViewHolder.get(convertView, R.id.text_car_date);
        TextView textReason = ViewHolder.get(convertView, R.id.text_car_reason);
        TextView textStatus = ViewHolder.get(convertView, R.id.text_car_status);
        TextView textCreate = ViewHolder.get(convertView, R.id.text_car_create);
        // String.format writes "null" for a missing field; for example, a null m_szPlanDays
        // displays as "共null天".
        textDate.setText(String.format("用车时间：%s  共%s天", car.m_szPlanStartDate, car.m_szPlanDays));
        textReason.setText(String.format("用车事由：%s", car.m_szPlanReason));
        textStatus.setText(String.format("审批状态：%s", car.m_szPlanStatus));
        textCreate.setText(String.format("申请时间：%s", car.m_szPlanCreateTime));
        return convertView;
    }

}
