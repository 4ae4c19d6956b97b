/*
 * Renders ServerListEntity entries as list rows with a picture, the name, a category path, a price
 * text, a city and a tag. getView reuses the row passed in or inflates the constructor's layout
 * resource, then rewrites all six views. Text values go through StringUtils.checkEmpty, and the
 * category and city fall back to 暂无 when their source is missing.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class ZYFWAdapter extends BaseAdapter {

    private List<Object> m_listItems;
    private Context m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private View m_content;

    public ZYFWAdapter(Context context, List<Object> data, int resource) {
        this.m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = data;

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.iv_pic);
        TextView textView1 = ViewHolder.get(convertView, R.id.tv_1);
        TextView textView2 = ViewHolder.get(convertView, R.id.tv_2);
        TextView textView3 = ViewHolder.get(convertView, R.id.tv_3);
        TextView textView4 = ViewHolder.get(convertView, R.id.tv_4);
        TextView tv_tag = ViewHolder.get(convertView, R.id.tv_tag);
        // The cast requires every list entry to be a ServerListEntity.
        ServerListEntity data = (ServerListEntity) m_listItems.get(position);
        ImageLoaderUtil.defaultImage(imageView, data.image, R.mipmap.image_load);

        textView1.setText(StringUtils.checkEmpty(data.base_Name));
        String s;

        // The category path depends on which parts are present. With no first type it shows 暂无,
        // whatever the second holds. A first type alone gives A, and both types give A-B.
        if (TextUtils.isEmpty(data.type_First)) {
            s = "暂无";
        } else {
            if (TextUtils.isEmpty(data.type_Second)) {
                s = data.type_First;
            } else {
                s = data.type_First + "-" + data.type_Second;
            }
        }
        textView2.setText(s);

        String price;

        // The constant is the receiver of equals, so a null type_Price falls to the else branch
        // instead of throwing. Only the 收费 type shows a number, formatted to two decimals with the
        // default locale's decimal sign, so a price of 12.5 shows as ¥ 12.50.
        if ("收费".equals(data.type_Price)) {
            price = "¥ " +String.format("%.2f", data.price);
        } else {
            price = StringUtils.checkEmpty(data.type_Price);
        }

        textView3.setText(price);

        // A missing city object gives 暂无, and a present one shows its base_Name.
        if (data.sysAreaCity == null) {
            textView4.setText("暂无");
        } else {
            textView4.setText(StringUtils.checkEmpty(data.sysAreaCity.base_Name));
        }

        tv_tag.setText(StringUtils.checkEmpty(data.serviceAttribute));

        return convertView;
    }
}
