/*
 * Binds news items into list rows and gives each row a "more" panel that can add the item to or
 * remove it from the favourites. The panel is coordinated through EventBus: the constructor
 * registers the adapter, and every HidePopEntity post, from row binding, from opening a panel or
 * from a panel click, goes to onEventMainThread, which hides the one tracked panel in m_content.
 * The favourite calls go to the server through PolicyViewModel, and on success they update
 * m_ulIsCollection on the item at the captured position and refresh the list.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import cn.valvovik.interfaces.INewsResource;
import cn.valvovik.listener.ResultMapCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNews;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 新闻Fragment Adapter
 */
public class MyNewsFragmentAdapter extends BaseAdapter {

    private Context m_Context = null;
    private LayoutInflater m_listContainer = null;
    private List<ImsNews> m_listItems = null;
    private int m_itemViewResource = 0;
    /**
     * Only the most recently opened "more" panel is tracked here; opening a new one overwrites it,
     * which is why showMore hides the old one first.
     */
    private View m_content;
    private MyApplication m_application;
    /**
     * True when the list shows collected items; the panel action then removes the favourite
     * instead of adding it.
     */
    private boolean m_flag;

    /**
     * Registration is guarded with isRegistered because EventBus rejects registering the same
     * subscriber twice; a matching unregistEventBus call is needed to release the adapter.
     */
    public MyNewsFragmentAdapter(BaseActivity context, List<ImsNews> listItems, int resource, boolean isCollect) {
        this.m_Context = context;
        this.m_flag = isCollect;
        //创建视图容器并设置上下文
        this.m_listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_listItems = listItems;
        this.m_application = (MyApplication) context.getApplication();
        this.m_itemViewResource = resource;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity event) {
        // The parent check skips a panel that has never been attached to a row.
        if (m_content != null && m_content.getParent() != null){
            // An event whose id equals "-1" selects the fast hide; any other id, including an
            // event built with no id, uses the regular hide.
            if ("-1".equals(event.getId())){
                CMTool.hideToolsFast(m_Context,m_content);
            }else{
                CMTool.hideTools(m_Context,m_content);
            }
        }
    }

    /**
     * Must be called when the adapter is discarded, because EventBus keeps registered subscribers
     * reachable until they are unregistered.
     */
    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row starts
        // from the layout's default state and a panel added to an old row is not carried over.
        final View finalConvertView =  LayoutInflater.from(m_Context).inflate(m_itemViewResource, null);
        final ImsNews imsNews = m_listItems.get(position);
        ImageView textLine = ViewHolder.get(finalConvertView, R.id.imgage_line);
        TextView textName = ViewHolder.get(finalConvertView, R.id.text_name);
        TextView textReleaseTime = ViewHolder.get(finalConvertView, R.id.text_release_time);
        LinearLayout linearAddComment = ViewHolder.get(finalConvertView, R.id.linear_add_comment);
        ImageView imageFavorite = ViewHolder.get(finalConvertView, R.id.image_favorite);
        TextView textFavorite = ViewHolder.get(finalConvertView, R.id.text_favorite);
        ImageView imageMore = ViewHolder.get(finalConvertView, R.id.image_more);

        TextView tag1 = ViewHolder.get(finalConvertView, R.id.tag1);
        TextView tag2 = ViewHolder.get(finalConvertView, R.id.tag2);
        TextView tag3 = ViewHolder.get(finalConvertView, R.id.tag3);

        textName.setText(Html.fromHtml(imsNews.m_szTitle));
        textReleaseTime.setText(String.format("%s", CMTool.getNewsFormatedTime(imsNews.m_ulDate)));

        // Up to three comma-separated tags are shown and extra ones are ignored; for example "A,B"
        // sets tag1 to "A" and tag2 to "B" and leaves tag3 as inflated.
        if (!StringUtils.isEmpty(imsNews.m_szPolicyTags)){
            String[] tags = imsNews.m_szPolicyTags.split(",");
            int tagCount = tags.length;
            // split drops trailing empty strings, so a value made only of commas, such as ",,",
            // gives zero tags and reaches the branch that hides all three.
            if (tagCount > 0){
                tag1.setVisibility(View.VISIBLE);
                if (tagCount >= 1){
                    tag1.setText(tags[0]);
                    if (tagCount >= 2){
                        tag2.setVisibility(View.VISIBLE);
                        tag2.setText(tags[1]);
                        if (tagCount >= 3){
                            tag3.setVisibility(View.VISIBLE);
                            tag3.setText(tags[2]);
                        }
                    }
                }
            }else{
                tag1.setVisibility(View.GONE);
                tag2.setVisibility(View.GONE);
                tag3.setVisibility(View.GONE);
            }
        }else{
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
        }
        // Binding any row closes whatever panel is open, so a panel does not survive a list
        // refresh or scroll.
        EventBus.getDefault().post(new HidePopEntity());

        imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(finalConvertView, imsNews, position);
            }
        });
        return finalConvertView;
    }

    /**
     * Hides the current panel before inflating a new one, then attaches the new panel to the
     * tapped row.
     */
    private void showMore(View parent, ImsNews result, final int position) {
        EventBus.getDefault().post(new HidePopEntity());
        m_content = m_listContainer.inflate(R.layout.list_item_server_need_more, null);
        // The width is the screen width minus 90dp, and -1 is MATCH_PARENT for the height.
        m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_Context) - CMTool.Dp2Px(m_Context, 90), -1));
        ((ViewGroup)parent).addView(m_content);
        CMTool.showTools(m_Context,m_content);
        LinearLayout layoutNone = ViewHolder.get(m_content, R.id.layout_none);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textCollect = ViewHolder.get(m_content, R.id.text_collect);
        textContact.setVisibility(View.GONE);
        if (m_flag){
            textCollect.setText("取消");
        }else{
            textCollect.setText("收藏");
        }
        layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
            }
        });
        // When not in collect mode: a logged-in user gets the add request only if the item is not
        // yet collected, and otherwise sees an "already collected" toast; a logged-out user is
        // sent to login. In collect mode the tap removes the item from favourites.
        textCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
                if (!m_flag){
                    if (m_application.IsLogin()) {
                        if (result.m_ulIsCollection == 0){
                            AddFavorite((BaseActivity) m_Context,result.m_szNewsID,position);
                        }else{
                            CMTool.toast("已收藏");
                        }
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent((BaseActivity)m_Context, LoginActvity.class);
                        ((BaseActivity)m_Context).jumpActivity(intent);
                    }
                }else{
                    // Removal sends the numeric m_ulNewsID, while adding sends the string
                    // m_szNewsID.
                    DeleteFavourite((BaseActivity)m_Context,result.m_ulNewsID,position);
                }
            }
        });
    }

    /**
     * The login check is repeated here, and the logged-out path opens login with the extra
     * "mark"="login" and a slide transition.
     */
    private void AddFavorite(final BaseActivity activity, String newsId,final int position){
        if (m_application.IsLogin()){
            INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
            PolicyViewModel.AddFavorite(activity,
                    iNewsResources.AddFavorites(MyApplication.m_szSessionId, newsId),
                    new ResultStringCallBack() {
                        @Override
                        public void onSuccess(Map<String, String> result) {
                            // Marking the item collected locally makes a later tap on the same
                            // item show "already collected" without another request.
                            m_listItems.get(position).m_ulIsCollection = 1;
                            CMTool.toast("收藏成功");
                            notifyDataSetChanged();
                        }
                        @Override
                        public void onFailure(String error) {
                        }
                    });
        }else{
            Intent intent = new Intent(activity, LoginActvity.class);
            intent.putExtra("mark", "login");
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * The numeric id is sent as a decimal string together with the session id; on success the
     * item's flag returns to 0 and the list is redrawn.
     */
    private void DeleteFavourite(final BaseActivity activity, long policyId,final int position){
        INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
        PolicyViewModel.DeleteMyFavourite(activity,
                iNewsResources.DeleteMyFavouriteInterpretation(policyId + "", MyApplication.m_szSessionId),
                new ResultMapCallBack() {
                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        CMTool.toast("取消成功");
                        m_listItems.get(position).m_ulIsCollection = 0;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(String error) {
                    }
                });
    }
}
