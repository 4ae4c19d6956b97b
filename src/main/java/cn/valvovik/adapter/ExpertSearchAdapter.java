/*
 * Shows expert search results as rows with a header image and an HTML-rendered name, keeping the
 * two views in an inner holder stored as each row's tag. It registers on the default EventBus,
 * posts a HidePopEntity on every bind and handles that event itself by hiding the content view
 * through CMTool. unregistEventbus must be called to end the registration.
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
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExpertSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater listContainer;
    private MyApplication m_application;
    /**
     * Public so that callers can reach the backing list directly; getCount and getView read it on
     * every call, so changes appear after notifyDataSetChanged.
     */
    public List<ImsNewsWebDatas> m_data;
    private View content; //分享内容

    /**
     * Takes a BaseActivity, so the application can be read without casting a plain Context.
     */
    public ExpertSearchAdapter(BaseActivity context, List<ImsNewsWebDatas> datas) {
        mContext = context;
        listContainer = LayoutInflater.from(mContext);
        EventBus.getDefault().register(this);
        m_data = datas;
        m_application = (MyApplication) context.getApplication();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the posting thread. The "-1" id selects the fast hide and any other id the normal
     * hide; nothing happens unless content is attached to a parent.
     */
    @Subscribe
    public void onEventMainThread(HidePopEntity hidePopEntity) {
        if(content != null && content.getParent() != null) {
            if ("-1".equals(hidePopEntity.getId())) {
                CMTool.hideToolsFast(mContext, content);
            } else {
                CMTool.hideTools(mContext, content);
            }
        }
    }

    public void unregistEventbus() {
        EventBus.getDefault().unregister(this);
    }
    @Override
    public int getCount() {
        return m_data.size();
    }

    @Override
    public Object getItem(int position) {
        return m_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are found once; a recycled row reuses the holder
        // kept in its tag instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = listContainer.inflate(R.layout.item_expertsearch, null);
            holder.m_textName = convertView.findViewById(R.id.text_name);
            holder.m_headerview = convertView.findViewById(R.id.img_expert_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImsNewsWebDatas imsNewsWebDatas = m_data.get(position);



        EventBus.getDefault().post(new HidePopEntity());

        // When there is no image path, ImageLoaderUtil.setHeader is called with 0; otherwise the
        // path is loaded into the header view.
        if (TextUtils.isEmpty(imsNewsWebDatas.ImagePath))
            ImageLoaderUtil.setHeader(holder.m_headerview, 0);
        else ImageLoaderUtil.defaultImage(holder.m_headerview, imsNewsWebDatas.ImagePath);

        // A null name becomes an empty string before Html.fromHtml, so a recycled row's old name
        // is cleared rather than kept.
        holder.m_textName.setText(Html.fromHtml(imsNewsWebDatas.Name == null ? "" : imsNewsWebDatas.Name));

        return convertView;
    }

    class ViewHolder {
        ImageView m_headerview;
        TextView m_textName;
    }
}
