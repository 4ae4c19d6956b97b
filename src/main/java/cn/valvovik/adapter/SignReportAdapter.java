/*
 * Shows sign-in statistics rows from SignReport items, one per list position. The type string
 * given to the constructor decides whether each row is labelled with a person's name or a
 * department name. The department type name and both counts are filled the same way whatever the
 * type.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.SignReport;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

@SuppressWarnings("unchecked")
public class SignReportAdapter extends BaseAdapter {
    private Context m_Context;
    private View m_content;
    private LayoutInflater m_listContainer;// 视图容器
    private int m_itemViewResource;// 自定义项视图源
    private List<SignReport> m_listItems;// 数据集合
    /**
     * Selects the name column, matched in getView by exact string against "个人" or "部门".
     */
    private String m_type;

    public SignReportAdapter(Context context, List<SignReport> data, int resource, String type) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = resource;
        this.m_listItems = data;
        this.m_type = type;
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

    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // 自定义视图
        if (convertView == null)
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        // 获取list_item布局文件的视图
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_province = ViewHolder.get(convertView, R.id.tv_province);
        TextView tv_sign_num = ViewHolder.get(convertView, R.id.tv_sign_num);
        TextView tv_days_num = ViewHolder.get(convertView, R.id.tv_days_num);

        final SignReport result = m_listItems.get(position);

        // A null type throws NullPointerException at this switch. Any other unmatched value leaves
        // tv_name as it was inflated, or with the text a reused row last held.
        switch (m_type) {
            case "个人":
                // Person rows use the real name and fall back to the nickname when the real name
                // is empty.
                tv_name.setText(StringUtils.isEmpty(result.getRealName()) ? StringUtils.checkEmpty(result.getNickName()) : StringUtils.checkEmpty(result.getRealName()));
                break;
            case "部门":
                tv_name.setText(StringUtils.checkEmpty(result.getDepartmentName()));
                break;
        }
        tv_province.setText(StringUtils.checkEmpty(result.getDepartmentTypeName()));
        // String concatenation turns the counts into text, so setText receives a CharSequence
        // rather than an int it would read as a resource id.
        tv_sign_num.setText(result.getTimes() + "");
        tv_days_num.setText(result.getDayes() + "");

        return convertView;
    }
}
