/*
 * Shows ImsExpertInfo entries as list rows with a picture, the expert's name, a type line and a
 * one-line field summary. Rows come from the constructor's layout resource and are reused, so
 * getView sets every view on each call. The picture is the expert's logo when one is present and
 * otherwise the user header loaded through ImageLoaderUtil.setHeader.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.model.ImsExpertInfo;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class ZJKAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<Object> list;
    private Context context;

    public ZJKAdapter(Context context, List<Object> data, int resource) {
        this.context = context;
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        list = data;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.text_name);
        TextView type = ViewHolder.get(convertView, R.id.text_type);
        TextView content = ViewHolder.get(convertView, R.id.text_product);
        ImageView img = ViewHolder.get(convertView, R.id.img_expert_header);
        LinearLayout layout_more = ViewHolder.get(convertView, R.id.layout_more);


        ImsExpertInfo data = (ImsExpertInfo) list.get(position);
        // The header is loaded first for every row. The branch below then loads it again or
        // replaces it with the logo, which falls back to mine_head.
        ImageLoaderUtil.setHeader(img, data.m_ulUserHeader);

        // 专家列表图片空的话,用用户头像
        if (TextUtils.isEmpty(data.m_strLogo)){
            ImageLoaderUtil.setHeader(img, data.m_ulUserHeader);
        }else{
            ImageLoaderUtil.defaultImage(img,data.m_strLogo,R.mipmap.mine_head);
        }

        // A null name becomes an empty string before HTML parsing.
        name.setText(Html.fromHtml(data.m_strExpertName == null ? "" : data.m_strExpertName));
        type.setText("类\t\t   型：" + data.m_strExpertType);

        // Single-line mode with an end ellipsis cuts a long field list to one line ending in an
        // ellipsis.
        content.setEllipsize(TextUtils.TruncateAt.END);
        content.setSingleLine();
        // The second field and the 、 separator are added only when the second field is non-null
        // and non-empty. Fields A and B give 擅长领域：A、B, while A with an empty second field gives
        // 擅长领域：A.
        if (data.m_strField2 == null || data.m_strField2.equals("")) {
            content.setText("擅长领域：" + data.m_strField1 );
        } else {
            content.setText("擅长领域：" + data.m_strField1 + "、" + data.m_strField2);
        }
        return convertView;
    }
}
