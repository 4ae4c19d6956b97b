/*
 * Binds ImsCompany rows as groups, each with a name, a formatted registration time, a fixed intro
 * line, a check icon and a "more" button. Unlike the company list there is no preset selection:
 * each row's check state is just its item's isCheck flag, which check taps flip. Action panels
 * share the same EventBus handshake: the constructor registers the adapter, each bind or panel
 * open posts HidePopEntity, and the subscriber hides the last panel. The listener gets code 5 for
 * check taps and codes 3, 4 and 33 for the panel's three actions. unregisterEventBus ends the
 * subscription.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsCompany;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrgManagerGroupListAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;         //视图容器
    private int m_itemViewResource;                 // 自定义项视图源(List_Item_View)
    private List<ImsCompany> m_listItems;           //列表数据
    private Context m_Context;

    private ICustomListener m_listener;

    private MyApplication m_application;

    /**
     * The panel from the most recent showMore call, the only one that events hide.
     */
    private View m_content;

    public OrgManagerGroupListAdapter(Context context, List<ImsCompany> itemsRecSrv,
                                      int itemViewResource, boolean isRec, ICustomListener listener) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context);    //创建视图容器
        this.m_itemViewResource = itemViewResource;
        this.m_listItems = itemsRecSrv;
        m_listener = listener;
        // The application context must be MyApplication, or this cast throws.
        m_application = (MyApplication) m_Context.getApplicationContext();
        // Guards against registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity event) {
        // Acts only while a panel exists and is attached. An id of "-1" hides it without
        // animation; any other id uses the animated hide.
        if (null != m_content && null != m_content.getParent()) {
            if ("-1".equals(event.getId())) {
                CMTool.hideToolsFast(m_Context, m_content);
                return;
            } else {
                CMTool.hideTools(m_Context, m_content);
                return;
            }
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled row; child views are then fetched through
        // ViewHolder.get.
        if (convertView == null) {
            convertView = m_listContainer.inflate(
                    this.m_itemViewResource, null);
        }
        final LinearLayout layout = ViewHolder.get(convertView, R.id.layout_allView);
        final ImageView imageCheck = ViewHolder.get(convertView, R.id.image_check);
        final TextView textName = ViewHolder.get(convertView, R.id.text_group_name);
        final TextView textTime = ViewHolder.get(convertView, R.id.text_time);
        final TextView textGroupInfo = ViewHolder.get(convertView, R.id.text_group_info);
        final ImageView imageMore = ViewHolder.get(convertView, R.id.image_more);

        final ImsCompany result = m_listItems.get(position);    //获取当前item
        textName.setText(result.m_strCorpname);
        textTime.setText(CMTool.getDateTime(result.m_ulRegtime));
        textGroupInfo.setText("群组简介。。。。。");
        // Flips isCheck and redraws first, then reports code 5 with the item and its position.
        imageCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(result);
                m_listener.onCustomListener(5, result, position);
            }
        });
        // The icon state comes only from the item's own flag, so it survives recycling because it
        // is stored on the ImsCompany and not on the view.
        if (result.isCheck) {
            imageCheck.setSelected(result.isCheck);
        } else
            imageCheck.setSelected(result.isCheck);

        // Each bind posts HidePopEntity, so redrawing the list closes whatever panel is open.
        EventBus.getDefault().post(new HidePopEntity());
        final View finalConvertView = convertView;
        imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(finalConvertView, result, position);
            }
        });
        return convertView;
    }

    /**
     * Closes any open panel, then inflates the meeting-style panel at the screen width minus 90dp
     * and adds it to the row root, which must be a ViewGroup. m_content now tracks this panel for
     * later hiding.
     */
    private void showMore(View parent, final ImsCompany result, final int position) {
        EventBus.getDefault().post(new HidePopEntity());
        m_content = m_listContainer.inflate(R.layout.list_item_my_meeting_more, null);
        m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_Context)
                - CMTool.Dp2Px(m_Context, 90), ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) parent).addView(m_content);
        CMTool.showTools(m_Context, m_content);
        LinearLayout layout = ViewHolder.get(m_content, R.id.layout_none);
        // The panel's three text views are relabeled notify, edit and delete, bound by the view
        // ids shown below: text_contact, text_collect and text_check.
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textEdit = ViewHolder.get(m_content, R.id.text_collect);
        TextView textDelete = ViewHolder.get(m_content, R.id.text_check);
        textContact.setText("通知");
        textEdit.setText("编辑");
        textDelete.setText("删除");
        textDelete.setBackgroundResource(R.color.gray);
        // Tapping the blank area only closes the panel; each action closes it first and then
        // reports code 3, 4 or 33.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
            }
        });
        textContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
                m_listener.onCustomListener(3, result, position);
            }
        });
        textEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
                m_listener.onCustomListener(4, result, position);
            }
        });
        textDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
                m_listener.onCustomListener(33, result, position);
            }
        });
    }

    private static ImsCompany lastItemInfo;

    /**
     * Flips the item's flag and redraws; the next bind reads it back through result.isCheck.
     */
    public void changeState(ImsCompany information) {
        information.isCheck = !information.isCheck;
        lastItemInfo = information;
        notifyDataSetChanged();
    }
}
