/*
 * Binds service needs into rows that keep a title, the publisher and the publish time, and opens
 * the same contact and collect panel as the product list. getView fills the row and wires the more
 * button to showMore. showMore posts a HidePopEntity, so any open panel closes, then adds a fresh
 * panel to the tapped row and keeps it in m_content. onEventMainThread closes that kept panel when
 * the event arrives. The adapter registers on the EventBus when it is built, and the owner calls
 * unregisterEventBus to release it.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ServerNeedListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 服务需求列表：标题、发布人、发布时间；更多按钮弹出 联系（3）和 收藏（4）
 */
public class ServerListServerNeedAdapter extends BaseAdapter {

    /**
     * Used as passed in; the adapter makes no copy.
     */
    private List<ServerNeedListEntity> m_listItems;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    /**
     * Latest panel opened by showMore, or null before any; each open replaces it.
     */
    private View m_content;
    /**
     * Target of action codes 3 and 4; null hides the more button.
     */
    private ICustomListener m_listener;
    private Context m_Context;

    public ServerListServerNeedAdapter(Context context, List<ServerNeedListEntity> list, int resource, ICustomListener listener) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = list;
        m_listener = listener;
        // EventBus throws on a second register of the same object, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity entity) {
        // Skips when no panel has opened yet or the panel has already left its row.
        if (m_content != null && m_content.getParent() != null) {
            // "-1" selects the quick hide, every other id the normal one.
            if ("-1".equals(entity.getId())) {
                CMTool.hideToolsFast(m_Context, m_content);
            } else {
                CMTool.hideTools(m_Context, m_content);
            }
        }
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        final ServerNeedListEntity result = m_listItems.get(position);
        ImageView mImage = ViewHolder.get(convertView, R.id.image);
        TextView mTextName = ViewHolder.get(convertView, R.id.text_name);
        TextView mTextType = ViewHolder.get(convertView, R.id.text_type);
        TextView mTextCompany = ViewHolder.get(convertView, R.id.text_company);
        TextView mTextPrice = ViewHolder.get(convertView, R.id.text_price);
        ImageView mImageMore = ViewHolder.get(convertView, R.id.image_more);

        // The row has image and price slots this list leaves unused: they are hidden or emptied so
        // a recycled row keeps nothing from its last item.
        mImage.setVisibility(View.GONE);
        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        mTextName.setText(Html.fromHtml(StringUtils.checkEmpty(result.m_szTitle)));
        mTextType.setText(StringUtils.checkEmpty(result.m_szUsername));
        // The publish time fills the company slot, formatted by CMTool.getFormatedTime from
        // m_ulCreatetime.
        mTextCompany.setText(CMTool.getFormatedTime(result.m_ulCreatetime));
        mTextPrice.setText("");
        mImageMore.setVisibility(m_listener == null ? View.GONE : View.VISIBLE);

        // Keeps the row view for the click, which adds the panel to it.
        final View finalConvertView = convertView;
        mImageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(finalConvertView, result, position);
            }
        });
        return convertView;
    }

    private void showMore(View layout, final ServerNeedListEntity result, final int position) {
        // With EventBus's default posting mode this runs the handlers at once, so the old panel
        // closes before m_content is reassigned below.
        EventBus.getDefault().post(new HidePopEntity());
        m_content = m_listContainer.inflate(R.layout.list_item_server_need_more, null);
        // Width is the screen minus 90dp, height fills the row.
        m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_Context) - CMTool.Dp2Px(m_Context, 90f), ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) layout).addView(m_content);
        CMTool.showTools(m_Context, m_content);

        LinearLayout layoutNone = ViewHolder.get(m_content, R.id.layout_none);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textCollect = ViewHolder.get(m_content, R.id.text_collect);
        textContact.setText("联系");
        textCollect.setText("收藏");
        // Tapping outside the two actions only dismisses the panel.
        layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new HidePopEntity());
            }
        });
        // The panel closes before the listener hears code 3, so it is gone even if the listener
        // opens another screen.
        textContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new HidePopEntity());
                m_listener.onCustomListener(3, result, position);
            }
        });
        textCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new HidePopEntity());
                m_listener.onCustomListener(4, result, position);
            }
        });
    }
}
