/*
 * Shows the products involved in a news item as recycled list rows with an HTML title, type,
 * method, department, a start-to-end date span and a status icon. Each list entry must be a
 * NewsDetailsModel.ItemInvolved, which getView casts to. getItem returns the raw entry and
 * getItemId returns its position.
 */
package cn.valvovik.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.model.NewsDetailsModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

public class NewsDetailsInvolveProductAdapter extends BaseAdapter {
    private Activity m_Context;
    private MyApplication m_application;
    private LayoutInflater m_listContainer;// 视图容器
    private int m_itemViewResource;// 自定义项视图源ID
    /**
     * Typed as Object but read only as NewsDetailsModel.ItemInvolved; any other type throws
     * ClassCastException in getView.
     */
    private List<Object> m_listItems;

    public NewsDetailsInvolveProductAdapter(Activity context, List<Object> listItems, int ResId) {
        m_Context = context;
        m_application = (MyApplication) m_Context.getApplication();
        this.m_listContainer = LayoutInflater.from(m_Context);
        m_itemViewResource = ResId;
        m_listItems = listItems;
    }


    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return m_listItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field, including the icon, is set on each call and no data
        // from a previous item remains.
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.news_product_title);
        TextView type = ViewHolder.get(convertView, R.id.news_product_type);
        TextView mode = ViewHolder.get(convertView, R.id.news_product_mode);
        TextView department = ViewHolder.get(convertView, R.id.news_product_department);
        TextView time = ViewHolder.get(convertView, R.id.news_product_time);
        ImageView state = ViewHolder.get(convertView, R.id.news_product_state);
        final NewsDetailsModel.ItemInvolved result = (NewsDetailsModel.ItemInvolved) m_listItems.get(position);
        // The name is parsed as HTML, so markup in it renders as styled text instead of showing
        // literally.
        title.setText(Html.fromHtml(result.getsName()));
        // Type, method and department each pass through StringUtils.checkEmpty before display.
        type.setText(StringUtils.checkEmpty(result.getProjectTypeName()));
        mode.setText(StringUtils.checkEmpty(result.getZcpMethod()));
        department.setText(StringUtils.checkEmpty(result.getCompetentDepartment()));
        // Only the start date goes through checkEmpty; the end date is appended as getAllDatas
        // returns it, joined by " - ".
        time.setText(StringUtils.checkEmpty(CMTool.getAllDatas(result.getStartTime())) + " - " + CMTool.getAllDatas(result.getEndTime()));
        // getStatusText must be non-null. Only "1", "2" and "3" set an icon; any other value
        // clears the icon.
        if (result.getStatusText().equals("1")) {
            state.setImageResource(R.mipmap.ic_declare_ing);
        } else if (result.getStatusText().equals("2")) {
            state.setImageResource(R.mipmap.ic_declare_no);
        } else if (result.getStatusText().equals("3")) {
            state.setImageResource(R.mipmap.ic_declare_end);
        } else {
            state.setImageDrawable(null);
        }
        return convertView;
    }

}
