/*
 * Lists investment organisation entries, filling each row's picture, HTML-rendered name, industry
 * and region from an EntrepreneurInvestOrgListEntity. The list is typed as Object, so getView
 * casts each item on every bind.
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
import cn.valvovik.model.EntrepreneurInvestOrgListEntity;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

@SuppressWarnings("unchecked")
public class TZJGAdapter extends BaseAdapter {
    private Context m_Context;
    private View m_content;
    private LayoutInflater m_listContainer;// 视图容器
    private int m_itemViewResource;// 自定义项视图源
    /**
     * Every element must be an EntrepreneurInvestOrgListEntity; getView casts without checking, so
     * any other type throws ClassCastException.
     */
    private List<Object> m_listItems;// 数据集合

    public TZJGAdapter(Context context, List<Object> data, int resource) {
        this.m_Context = context;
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
        TextView tv_1 = ViewHolder.get(convertView, R.id.tv_1);
        TextView tv_2 = ViewHolder.get(convertView, R.id.tv_2);
        TextView tv_3 = ViewHolder.get(convertView, R.id.tv_3);
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);

        EntrepreneurInvestOrgListEntity result = (EntrepreneurInvestOrgListEntity) m_listItems
                .get(position);

        // Passes R.mipmap.image_load as a third argument to the image loader, along with the
        // picture address.
        ImageLoaderUtil.defaultImage(iv_pic, result.pic, R.mipmap.image_load);
        // Html.fromHtml renders markup in baseName as styled text instead of showing the tags
        // literally.
        tv_1.setText(Html.fromHtml(result.baseName));
        tv_2.setText("投资行业：" + StringUtils.checkEmpty(result.industry));
        // The full-width spaces pad the two-character label to the width of the four-character
        // industry label above. A null province or city appears as "null".
        tv_3.setText("地　　域：" + result.province + result.city);
        return convertView;
    }
}
