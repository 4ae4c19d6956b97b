/*
 * Binds SignModel records into rows showing an image, an address, a creation time and a remark,
 * and passes image taps to the listener with code 0 together with the record and its position.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.SignModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class MySignAdapter extends BaseAdapter {


    private List<SignModel> m_listItems;// 数据集合
    private LayoutInflater m_listContainer;//视图容器
    private int m_itemViewResource;// 自定义项视图源

    private View m_content;

    /**
     * Called on every image tap without a null check, so it must be non-null whenever rows can be
     * tapped.
     */
    private ICustomListener listener;

    private Context m_Context;

    public MySignAdapter(Context context, List<SignModel> mList, int resource,
                         ICustomListener listener) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = resource;
        this.m_listItems = mList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        ImageView mImageSign = ViewHolder.get(convertView, R.id.image);
        TextView mTextAddress = ViewHolder.get(convertView, R.id.text_address);
        TextView mTextTime = ViewHolder.get(convertView, R.id.text_time);
        TextView mTextRemark = ViewHolder.get(convertView, R.id.text_remark);

        final SignModel result = m_listItems.get(position);
        // The image is reloaded on each bind, so a recycled row never keeps the previous record's
        // picture.
        ImageLoaderUtil.defaultImage(mImageSign, result.m_szImage);

        mTextAddress.setText(result.m_szAddress);
        // The creation-time string goes through getFormatedTimes, the result is divided by 1000
        // with integer division, and that goes to getAllTime. For example, 1500000000999 becomes
        // 1500000000.
        mTextTime.setText(CMTool.getAllTime(CMTool.getFormatedTimes(result.m_szCreateTime)/1000));

        // An empty remark shows a fixed placeholder text instead of a blank.
        mTextRemark.setText(StringUtils.isEmpty(result.m_szRemark)?"无":result.m_szRemark);

        // The listener is replaced on each bind, so a recycled row reports the record and position
        // it now shows, not those it showed before.
        mImageSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomListener(0, result, position);
            }
        });
        return convertView;
    }
}
