/*
 * Binds web search results into recycled list rows with an HTML title and a release time taken
 * from the digits of UpdateTime, and lets each row open a slide-in panel for adding a favourite.
 * showMore adds the panel to the tapped row and stores it in m_content, which the HidePopEntity
 * handler hides; binds and panel clicks post that event. A successful add sets m_ulIsCollection on
 * the item and rebinds the list. The constructor registers with the default EventBus, so the owner
 * must call unregistEventBus when finished.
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
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNewsWebDatas;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsSearchWebAdapter extends BaseAdapter {
    private Context m_Context;
    private List<ImsNewsWebDatas> m_listItems;
    private MyApplication m_application;// 全局Context
    private LayoutInflater m_listContainer;// 视图容器
    /**
     * The panel most recently added by showMore; only this view is hidden by the event handler.
     */
    private View m_content;
    private int m_itemViewResource;// 自定义项视图源ID
    /**
     * Chooses only the panel label: 取消 when true, 收藏 when false.
     */
    private boolean m_flag;

    public NewsSearchWebAdapter(BaseActivity context, List<ImsNewsWebDatas> data, int resource, boolean flag) {

        this.m_Context = context;
        this.m_flag = flag;
        this.m_listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_listItems = data;
        m_application = (MyApplication) context.getApplication();
        this.m_itemViewResource = resource;
        // Registering an object twice makes EventBus throw, so the registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the posting thread because no thread mode is set. An id of "-1" selects the fast
     * hide and other ids the normal one; nothing happens unless m_content exists and is attached.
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
     * Must be called by the owner to release the registration made in the constructor.
     */
    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    /**
     * Returns null and 0 for every position; the data is read from m_listItems directly.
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
        // Rows are reused when a recycled view is passed in, and a new one is inflated otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(m_Context).inflate(m_itemViewResource, null);
        }
        final ImsNewsWebDatas result = m_listItems.get(position);
        ImageView imgage_line = ViewHolder.get(convertView, R.id.imgage_line);
        TextView title = ViewHolder.get(convertView, R.id.text_name);
        TextView release_Time = ViewHolder.get(convertView, R.id.text_release_time);
        LinearLayout ll_add_comment = ViewHolder.get(convertView, R.id.linear_add_comment);
        ImageView img_favorite = ViewHolder.get(convertView, R.id.image_favorite);
        TextView text_favorite = ViewHolder.get(convertView, R.id.text_favorite);
        ImageView image_more = ViewHolder.get(convertView, R.id.image_more);
        TextView num1_comment = ViewHolder.get(convertView, R.id.tag1);
        TextView num2_comment = ViewHolder.get(convertView, R.id.tag2);
        TextView num3_comment = ViewHolder.get(convertView, R.id.tag3);
        title.setText(Html.fromHtml(result.Name));
        // 只保留更新时间中的第一段数字
        Matcher timeMatcher = Pattern.compile("[0-9]+").matcher(result.UpdateTime);
        // An UpdateTime with no digits shows an empty time. Only the first run of digits is used,
        // e.g. "/Date(1500000000000+0800)/" gives 1500000000000.
        if (timeMatcher.find()) {
            // A digit run too long for a long makes parseLong throw NumberFormatException.
            long yourmilliseconds = Long.parseLong(timeMatcher.group());

            release_Time.setText(String.format("%s", CMTool.getNewsFormatedTimeNo(yourmilliseconds)));
        } else {
            release_Time.setText("");
        }
        // Each bind asks the handler to hide the panel held in m_content.
        EventBus.getDefault().post(new HidePopEntity());
        // convertView is reassigned above, so it is not effectively final and the listener cannot
        // capture it; this copy can be captured.
        final View finalConvertView = convertView;
        image_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showMore(finalConvertView, result, position);
            }
        });
        return convertView;

    }

    /**
     * 更多
     */
    private void showMore(View m_convertView, final ImsNewsWebDatas result, final int position) {
        // Posted before m_content is replaced, so the panel shown before this one is the one
        // hidden.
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
                // The click does not branch on m_flag. Logged-in users add the item by BaseId when
                // m_ulIsCollection is 0 or see 已收藏 otherwise, and logged-out users go to the login
                // screen.
                if (m_application.IsLogin()) {
                    if (result.m_ulIsCollection == 0) {
                        AddFavorite((BaseActivity) m_Context, result.BaseId, position);
                    } else {
                        CMTool.toast("已收藏");
                    }
                    // Rebinds straight away, before the add reply; success rebinds again after
                    // setting m_ulIsCollection.
                    notifyDataSetChanged();
                } else {
                    Intent intent = new Intent((BaseActivity) m_Context, LoginActvity.class);
                    ((BaseActivity) m_Context).jumpActivity(intent);
                }
            }
        });
    }
    /**
     * 添加收藏
     */
    private void AddFavorite(BaseActivity instance, String ulNewsID, final int position) {
        // Logged-out callers are sent to login with mark=login and a slide-in transition.
        if (m_application.IsLogin()) {
            PolicyViewModel.AddFavorite(instance, UtilHttpRequest.getINewsResources().AddFavorites(MyApplication.m_szSessionId, ulNewsID), new ResultStringCallBack() {

                @Override
                public void onSuccess(Map<String, String> map) {
                    // Uses the position captured at bind time, so the list must keep this item at
                    // that index until the reply arrives. A failed request leaves the item as it
                    // was and shows nothing.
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

}
