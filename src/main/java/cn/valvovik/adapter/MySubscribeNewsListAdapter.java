/*
 * Binds news items into list rows that show a title and a formatted release time, highlights
 * leading rows whose IDs are not in the clicked list, and lets each row open a slide-in panel for
 * adding or removing a favourite. showMore inflates the panel into the tapped row and keeps it in
 * m_content. m_content is the only view the HidePopEntity handler hides, and binds, panel openings
 * and panel clicks all post that event. Favourite changes go through PolicyViewModel; on success
 * they update m_ulIsCollection on the item and rebind the list. The constructor registers the
 * adapter with the default EventBus, so the owner must call unregistEventBus when finished.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.listener.ResultMapCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNews;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MySubscribeNewsListAdapter extends BaseAdapter {
    private Context m_Context;
    private List<ImsNews> m_listItems;
    private MyApplication m_application;// 全局Context
    private LayoutInflater m_listContainer;// 视图容器
    /**
     * The panel most recently added by showMore; the event handler hides only this view, so once
     * it is replaced an earlier panel can no longer be reached.
     */
    private View m_content;
    private int m_itemViewResource;// 自定义项视图源ID
    /**
     * When true, the panel offers removing a favourite (label 取消) instead of adding one.
     */
    private boolean m_flag;
    /**
     * Number of leading rows treated as new; only rows at positions below it can get the new-item
     * background.
     */
    private long m_ulNewsNum;
    /**
     * IDs of news already opened; a new row whose m_szNewsID is in this list gets the plain
     * background.
     */
    private List<String> m_clickOnList;

    public MySubscribeNewsListAdapter(BaseActivity context, List<ImsNews> data, int resource, boolean flag, long ulNewsNum, List<String> clickOnList) {
        this.m_clickOnList = clickOnList;
        this.m_ulNewsNum = ulNewsNum;
        this.m_Context = context;
        this.m_flag = flag;
        this.m_listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_listItems = data;
        m_application = (MyApplication) context.getApplication();
        this.m_itemViewResource = resource;
        // EventBus throws if an object registers twice, so the registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread. An id of "-1" selects
     * the fast hide and any other id the normal one; nothing happens unless m_content exists and
     * has a parent.
     */
    @Subscribe
    public void onEventMainThread(HidePopEntity event) {
        if (m_content != null && m_content.getParent() != null) {
            if ("-1".equals(event.getId())) {
                CMTool.hideToolsFast(m_Context, m_content);
            } else {
                CMTool.hideTools(m_Context, m_content);
            }
        }
    }

    /**
     * Undoes the constructor's registration; without it the default EventBus keeps a reference to
     * this adapter.
     */
    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    /**
     * Returns null and 0 for every position; rows read m_listItems directly instead.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so a panel added to an
        // earlier row by showMore is never carried into a newly bound row.
        View finalConvertView = LayoutInflater.from(m_Context).inflate(m_itemViewResource, null);
        final ImsNews result = m_listItems.get(position);

        TextView title = ViewHolder.get(finalConvertView, R.id.text_name);
        TextView release_Time = ViewHolder.get(finalConvertView, R.id.text_release_time);
        ImageView image_more = ViewHolder.get(finalConvertView, R.id.image_more);
        LinearLayout layout_news = ViewHolder.get(finalConvertView, R.id.layout_news);
        // Only positions below m_ulNewsNum are checked, and they get the new-item background only
        // while their ID is not in m_clickOnList; e.g. with m_ulNewsNum 3, rows 0 to 2 are checked
        // and row 3 onward is always plain. m_clickOnList must be non-null whenever this branch
        // runs.
        if (m_ulNewsNum > position) {
            if (!m_clickOnList.contains(result.m_szNewsID)) {
                layout_news.setBackgroundDrawable(m_Context.getResources().getDrawable(R.drawable.selector_subscribe_new));
            } else {
                layout_news.setBackgroundDrawable(m_Context.getResources().getDrawable(R.drawable.selector_news_item));
            }
        } else {
            layout_news.setBackgroundDrawable(m_Context.getResources().getDrawable(R.drawable.selector_news_item));
        }
        title.setText(result.m_szTitle);
        release_Time.setText(String.format("%s", CMTool.getNewsFormatedTime(result.m_ulDate)));
        // Each bind asks the handler to hide the panel held in m_content.
        EventBus.getDefault().post(new HidePopEntity());
        /**
         * 更多
         */
        image_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showMore(finalConvertView, result, position);
            }
        });
        return finalConvertView;

    }

    /**
     * 更多
     */
    private void showMore(View m_convertView, final ImsNews result, final int position) {
        // Posted before m_content is reassigned, so the handler acts on the previous panel, not
        // the new one.
        EventBus.getDefault().post(new HidePopEntity());
        m_content = m_listContainer.inflate(R.layout.list_item_server_need_more, null);
        // The width is the screen width less 90dp converted to pixels. The cast below requires the
        // row's root view to be a ViewGroup.
        m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_Context) - CMTool.Dp2Px(m_Context, 90), ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) m_convertView).addView(m_content);
        CMTool.showTools(m_Context, m_content);
        LinearLayout none = ViewHolder.get(m_content, R.id.layout_none);
        TextView text_contact = ViewHolder.get(m_content, R.id.text_contact);
        TextView text_collect = ViewHolder.get(m_content, R.id.text_collect);
        text_contact.setVisibility(View.GONE);
        if (m_flag) {
            text_collect.setText("取消");
        } else {
            text_collect.setText("收藏");
        }
        none.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());

            }
        });
        text_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EventBus.getDefault().post(new HidePopEntity());
                // With m_flag false, logged-in users add the favourite when m_ulIsCollection is 0
                // or see 已收藏 otherwise, and logged-out users are sent to the login screen. With
                // m_flag true the item is removed by its numeric ID.
                if (!m_flag) {// 添加收藏
                    if (m_application.IsLogin()) {
                        if (result.m_ulIsCollection == 0) {
                            AddFavorite((BaseActivity) m_Context, result.m_szNewsID, position);
                        } else {
                            CMTool.toast("已收藏");
                        }
                        // Rebinds at once, before any add request has answered; the success
                        // callback sets m_ulIsCollection and rebinds again.
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent((BaseActivity) m_Context, LoginActvity.class);
                        ((BaseActivity) m_Context).jumpActivity(intent);
                    }
                } else {
                    DeleteFavourite((BaseActivity) m_Context, result.m_ulNewsID, position);
                }
            }
        });
    }

    /**
     * 添加收藏
     */
    private void AddFavorite(BaseActivity instance, String ulNewsID, final int position) {
        // Checks login again; logged-out callers get the login screen with mark=login and a slide
        // transition instead.
        if (m_application.IsLogin()) {
            PolicyViewModel.AddFavorite(instance, UtilHttpRequest.getINewsResources().AddFavorites(MyApplication.m_szSessionId, ulNewsID), new ResultStringCallBack() {

                @Override
                public void onSuccess(Map<String, String> map) {
                    // position is the index captured at bind time, so the list must keep this item
                    // at that index until the reply arrives. A failed request changes nothing and
                    // shows no message.
                    m_listItems.get(position).m_ulIsCollection = 1;
                    CMTool.toast("收藏成功");
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorEvent) {


                }
            });
        } else {
            Intent intent = new Intent(instance, LoginActvity.class);
            intent.putExtra("mark", "login");
            instance.startActivity(intent);
            instance.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * 删除收藏
     */
    private void DeleteFavourite(BaseActivity instance, long newsID, final int position) {
        // The numeric ID is sent as decimal text, e.g. 42 becomes "42". This request takes the ID
        // before the session ID, the reverse of AddFavorites.
        String ulNewsID = newsID + "";
        PolicyViewModel.DeleteMyFavourite(instance, UtilHttpRequest.getINewsResources().DeleteMyFavourite(ulNewsID, MyApplication.m_szSessionId), new ResultMapCallBack() {

            @Override
            public void onSuccess(Map<String, Object> map) {
                CMTool.toast("取消成功");
                m_listItems.get(position).m_ulIsCollection = 0;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent) {

            }
        });
    }

}
