/*
 * Shows the caller's list of ImsSimplePlan in rows inflated from the layout resource passed in.
 * getView reuses convertView when given one, so every field is written on each bind and no value
 * from an earlier item remains.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.ImsSimplePlan;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

/**
 * @Description: 计划列表
 */
public class MyPlanAdapter extends BaseAdapter {
    private Context m_context = null;
    private LayoutInflater m_listContainer = null;
    private List<ImsSimplePlan> m_listItems = null;
    private int m_itemViewResource = 0;

    /**
     * The list is kept by reference, so changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    public MyPlanAdapter(Context context, List<ImsSimplePlan> listItems, int resource) {
        this.m_context = context;
        //创建视图容器并设置上下文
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
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The row is inflated only when no recycled view is offered; every text below is set on
        // both paths.
        if (convertView == null){
            convertView = m_listContainer.inflate(m_itemViewResource, null);

        }
        ImsSimplePlan simplePlan = m_listItems.get(position);
        TextView textName = ViewHolder.get(convertView, R.id.text_name);
        TextView textProjectName = ViewHolder.get(convertView, R.id.text_project_name);
        TextView textType = ViewHolder.get(convertView, R.id.text_type);
        TextView textTime = ViewHolder.get(convertView, R.id.text_time);
        TextView textContent = ViewHolder.get(convertView, R.id.text_content);
        TextView textStatus = ViewHolder.get(convertView, R.id.text_status);
        textName.setText(simplePlan.m_szTitle);
        // Concatenating a null ProjectName prints the text "null", and so does String.format with
        // %s on the lines that follow.
        textProjectName.setText("项目名称：" + simplePlan.ProjectName);
        // The start date is shown in the field named text_type, under the "计划时间" label.
        textType.setText(String.format("计划时间：%s", simplePlan.m_szStartDate));
        // Puts the estimated and actual hours in one line; for example a plan load "8" and a real
        // load "3" read "预估8时  已投入3时", with two spaces between the parts.
        textTime.setText(String.format("预估%s时  已投入%s时", simplePlan.m_szPlanLoad, simplePlan.m_szRealLoad));
        textContent.setText(simplePlan.m_szContent);
        textStatus.setText(String.format("计划状态：%s", simplePlan.m_szStatus));
        return convertView;
    }

}
