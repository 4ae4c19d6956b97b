/*
 * Binds one sign-in record per row: name, department and the number of sign-ins. The list is used
 * as given, and each bind fills the row's three text views from the record at that position.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.SignCount;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

/**
 * 签到统计：每人一行，姓名、部门、签到次数
 */
public class SignCountAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;// 视图容器
    private int m_itemViewResource;// 自定义项视图源
    /**
     * Used as passed; the adapter keeps no copy.
     */
    private List<SignCount> m_listItems;// 数据集合

    public SignCountAdapter(Context context, List<SignCount> data, int resource) {
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = resource;
        this.m_listItems = data;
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
        // A recycled row keeps its views; only their text changes below.
        if (convertView == null)
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_province = ViewHolder.get(convertView, R.id.tv_province);
        TextView tv_sign_num = ViewHolder.get(convertView, R.id.tv_sign_num);

        SignCount result = m_listItems.get(position);
        // Name and department are set straight from the record, so a null shows an empty field.
        tv_name.setText(result.UserName);
        tv_province.setText(result.DepartmentName);
        // The count is written as "签到N次", e.g. 12 gives "签到12次"; String.format's %d accepts only
        // integral values.
        tv_sign_num.setText(String.format("签到%d次", result.SignCount));
        return convertView;
    }
}
