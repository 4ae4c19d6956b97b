/*
 * Binds a list of EntrepreneurOrgJoinListEntity rows showing a name, a count of incubated
 * projects, a count of settled organisations and a picture, and also listens on the default
 * EventBus for HidePopEntity. Every getView call posts a new HidePopEntity, which this adapter
 * itself receives, so rendering a row also asks CMTool to hide the m_content view when that view
 * is attached to a parent. Registration happens in the constructor, so callers must call
 * unregisterEventBus when the list is no longer shown.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.EntrepreneurOrgJoinListEntity;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EntrepreneurOrgManageAdapter extends BaseAdapter {

    private Context m_Context;                      //上下文
    private LayoutInflater m_listContainer;         //视图容器
    private List<?> m_listItems;
    private int m_itemViewResource;                 //自定义项视图源
    private View m_content;                           //分享内容
    private MyApplication m_application;
    public EntrepreneurOrgManageAdapter(Context context, List<?> data, int resource) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context); //创建视图容器并设置上下文
        // The context must be a BaseActivity, because it is cast to one to reach the application;
        // any other Context throws ClassCastException here.
        this.m_application = (MyApplication) ((BaseActivity) m_Context).getApplication();
        this.m_itemViewResource = resource;
        this.m_listItems = data;
        // The isRegistered check matters because EventBus throws if the same subscriber instance
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread, which for posts from
     * getView is the UI thread. An id of "-1" picks the fast hide and any other id picks the
     * normal hide.
     */
    @Subscribe
    public void onEventMainThread(HidePopEntity hidePopEntity) {
        // Hiding is skipped unless m_content exists and is still attached to a parent.
        if(m_content != null && m_content.getParent() != null) {
            if ("-1".equals(hidePopEntity.getId())) {
                CMTool.hideToolsFast(m_Context, m_content);
            } else {
                CMTool.hideTools(m_Context, m_content);
            }
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        // The list is read on every call, so a list passed as null fails as soon as the view asks
        // for the count.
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
        ImageView img = ViewHolder.get(convertView, R.id.image);
        TextView textName = ViewHolder.get(convertView, R.id.text_name);
        TextView textFhNum = ViewHolder.get(convertView, R.id.text_fh_num);
        TextView textJoinNum = ViewHolder.get(convertView, R.id.text_join_num);

        // Every element must be an EntrepreneurOrgJoinListEntity; the list is typed List<?>, so a
        // wrong element is only caught by this cast at run time.
        EntrepreneurOrgJoinListEntity entity = (EntrepreneurOrgJoinListEntity) m_listItems.get(position);
        textName.setText(entity.m_szSpaceName);
        textFhNum.setText("项目孵化个数：" + entity.m_ulFhNum);
        textJoinNum.setText("入驻机构个数：" + entity.m_ulJoinNum);

        // An empty image path shows the bundled placeholder instead of starting a load.
        if (StringUtils.isEmpty(entity.m_img)) {
            img.setImageResource(R.mipmap.image_load);
        } else {
            ImageLoaderUtil.defaultImage(img, entity.m_img);
        }
        // Posted on every row bind, so scrolling triggers the hide handler above again and again.
        EventBus.getDefault().post(new HidePopEntity());
        return convertView;
    }



}
