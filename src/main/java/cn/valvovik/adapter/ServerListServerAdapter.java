/*
 * Binds service products into list rows. When a listener is given, it also opens an action panel
 * over a tapped row, offering contact and collect. getView fills each row from its
 * ServerListEntity and wires the more button to showMore. showMore posts a HidePopEntity to close
 * open panels, then inflates a new panel into the row and keeps it in m_content. onEventMainThread
 * is the receiving side and closes the kept panel while it is still attached. The constructor
 * registers the adapter on the EventBus, so its owner calls unregistEventBus when the list goes
 * away.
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
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 服务产品列表：名称、分类、服务机构、价格；更多按钮弹出 联系（3）和 收藏（4）
 */
public class ServerListServerAdapter extends BaseAdapter {

    /**
     * Held as given, not copied: changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<ServerListEntity> m_listItems;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    /**
     * The panel opened last by showMore; null until the first open and overwritten by each later
     * one, so only the newest panel can be closed by an event.
     */
    private View m_content;
    /**
     * Receives code 3 for contact and 4 for collect; when null the more button is hidden, so its
     * panel cannot be opened.
     */
    private ICustomListener m_listener;
    private Context m_Context;

    public ServerListServerAdapter(Context context, List<ServerListEntity> list, int resource, ICustomListener listener) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = list;
        m_listener = listener;
        // Guarded because EventBus throws when the same object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity entity) {
        // Nothing to close before the first panel opens, or once the panel is no longer attached
        // to a row.
        if (m_content != null && m_content.getParent() != null) {
            // An id of "-1" asks for the quick hide; any other id gets the normal hide.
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
            // A recycled row is reused as is, so every view below is set again for the new item.
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        final ServerListEntity result = m_listItems.get(position);
        ImageView mImage = ViewHolder.get(convertView, R.id.image);
        TextView mTextName = ViewHolder.get(convertView, R.id.text_name);
        TextView mTextType = ViewHolder.get(convertView, R.id.text_type);
        TextView mTextCompany = ViewHolder.get(convertView, R.id.text_company);
        TextView mTextPrice = ViewHolder.get(convertView, R.id.text_price);
        ImageView mImageMore = ViewHolder.get(convertView, R.id.image_more);

        ImageLoaderUtil.defaultImage(mImage, result.image);
        mTextName.setText(Html.fromHtml(StringUtils.checkEmpty(result.base_Name)));
        // Category text is "暂无" with no first level, the first level alone when the second is
        // empty, otherwise both joined, e.g. "A" and "B" give "A-B".
        if (TextUtils.isEmpty(result.type_First)) {
            mTextType.setText("暂无");
        } else if (TextUtils.isEmpty(result.type_Second)) {
            mTextType.setText(result.type_First);
        } else {
            mTextType.setText(result.type_First + "-" + result.type_Second);
        }
        mTextCompany.setText(Html.fromHtml(StringUtils.checkEmpty(result.agencyName)));
        // Only the charged type shows a number, with two decimals, e.g. 12.5 shows as "¥ 12.50";
        // any other price type shows its own label.
        if ("收费".equals(result.type_Price)) {
            mTextPrice.setText("¥ " + String.format("%.2f", result.price));
        } else {
            mTextPrice.setText(StringUtils.checkEmpty(result.type_Price));
        }
        mImageMore.setVisibility(m_listener == null ? View.GONE : View.VISIBLE);

        // Captured so the click adds the panel to this row's view, the one bound to this position.
        final View finalConvertView = convertView;
        mImageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(finalConvertView, result, position);
            }
        });
        return convertView;
    }

    private void showMore(View layout, final ServerListEntity result, final int position) {
        // Posted before m_content is replaced: EventBus's default posting mode delivers at once,
        // so this adapter's previous panel is closed while m_content still refers to it.
        EventBus.getDefault().post(new HidePopEntity());
        m_content = m_listContainer.inflate(R.layout.list_item_server_need_more, null);
        // The panel is 90dp narrower than the screen and as tall as the row; the row's root must
        // be a ViewGroup for the cast below.
        m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_Context) - CMTool.Dp2Px(m_Context, 90f), ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) layout).addView(m_content);
        CMTool.showTools(m_Context, m_content);

        LinearLayout layoutNone = ViewHolder.get(m_content, R.id.layout_none);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textCollect = ViewHolder.get(m_content, R.id.text_collect);
        textContact.setText("联系");
        textCollect.setText("收藏");
        // A tap on the empty part of the panel only closes it.
        layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new HidePopEntity());
            }
        });
        // Each action closes the panel first, then reports its code with the item and position
        // captured when the panel opened.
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
