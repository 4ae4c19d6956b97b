package cn.valvovik.adapter;

import android.content.Context;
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
import cn.valvovik.model.ToDoModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyServerSendMsgListAdapter extends BaseAdapter {

    private List<ToDoModel> m_listItems;// 数据集合
    private LayoutInflater m_listContainer;//视图容器
    private int m_itemViewResource;// 自定义项视图源

    /**
     * Panel from the latest showMore call. It is null until the first call and is replaced on each
     * call.
     */
    private View m_content;

    private ICustomListener m_listener;

    private Context m_Context;

    public MyServerSendMsgListAdapter(Context context, List<ToDoModel> mList, int resource,
                                      ICustomListener listener) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = resource;
        this.m_listItems = mList;
        this.m_listener = listener;
        // EventBus throws if the same subscriber registers twice, so the check lets the
        // constructor run safely on an already registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The default EventBus keeps a reference to this adapter from the constructor on, so this must
     * be called when the list is torn down.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only when a panel exists and is still attached to a parent. An id of "-1" picks the
     * fast hide, and any other id takes the regular hideTools path.
     */
    @Subscribe
    public void onEventMainThread(HidePopEntity entity) {
        if (m_content != null && m_content.getParent() != null) {
            if ("-1".equals(entity.getId())) {
                CMTool.hideToolsFast(m_Context, m_content);
            } else {
                CMTool.hideTools(m_Context, m_content);
            }
        }
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so edits to it show after notifyDataSetChanged.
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
        // A recycled row is reused as is, and ViewHolder.get then finds its children inside it.
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        final ToDoModel result = m_listItems.get(position);

        ImageView mImageLine = ViewHolder.get(convertView, R.id.imgage_line);
        ImageView mImage = ViewHolder.get(convertView, R.id.image);
        ImageView mImageNew = ViewHolder.get(convertView, R.id.image_new);

        final TextView mTextName = ViewHolder.get(convertView, R.id.text_name);
        TextView mTextType = ViewHolder.get(convertView, R.id.text_type);
        TextView mTextCompany = ViewHolder.get(convertView, R.id.text_company);
        TextView mTextPrice = ViewHolder.get(convertView, R.id.text_price);
        ImageView m_ImageMore = ViewHolder.get(convertView, R.id.image_more);

        LinearLayout mLayoutTag = ViewHolder.get(convertView, R.id.layout_tag);
        TextView mTextTag = ViewHolder.get(convertView, R.id.text_tag);
        TextView mTextTime = ViewHolder.get(convertView, R.id.text_time);

        // The more icon shows only when a listener exists, because both panel buttons call it.
        if (m_listener == null ) {
            m_ImageMore.setVisibility(View.GONE);
        } else {
            m_ImageMore.setVisibility(View.VISIBLE);
        }

        // INVISIBLE hides the tag area but keeps its space in the row layout.
        mLayoutTag.setVisibility(View.INVISIBLE);

        mTextName.setText(result.title);
        mTextType.setText(result.message);
        mTextTime.setText(CMTool.getFormatedTime(result.time));

        // Each bind closes any open panel, so scrolling, which rebinds rows, never leaves a panel
        // over a reused row.
        EventBus.getDefault().post(new HidePopEntity());

        final View finalConvertView = convertView;
        m_ImageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(finalConvertView, result, position);
            }
        });

        return convertView;
    }

    private void showMore(View m_layout, final ToDoModel result, final int position) {
        // This must run before m_content is reassigned, or the subscriber would only see the new
        // view and the old panel would stay.
        EventBus.getDefault().post(new HidePopEntity());
        m_content = m_listContainer.inflate(R.layout.list_item_server_need_more, null);
        // Width is screen width minus 90dp and height fills the row. If 90dp converts to 270px on
        // a 1080px-wide screen, the panel is 810px wide.
        m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_Context) - CMTool.Dp2Px(m_Context, 90f), ViewGroup.LayoutParams.MATCH_PARENT));

        ((ViewGroup) m_layout).addView(m_content);
        // The panel is added before showTools runs, and the row passed in must be a ViewGroup for
        // the cast on the line above.
        CMTool.showTools(m_Context, m_content);

        LinearLayout m_layoutNone = ViewHolder.get(m_content, R.id.layout_none);
        TextView m_textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView m_textCollect = ViewHolder.get(m_content, R.id.text_collect);

        m_textContact.setText("联系");
        m_textCollect.setText("电话");


        // A tap on the empty area only closes the panel.
        m_layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将弹窗移除
                EventBus.getDefault().post(new HidePopEntity());
            }
        });

        // Hides the panel first, then reports code 3 with the captured item and position.
        m_textContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventBus.getDefault().post(new HidePopEntity());
                m_listener.onCustomListener(3, result, position);
            }

        });

        // Same as the contact button, but it reports code 4.
        m_textCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventBus.getDefault().post(new HidePopEntity());
                m_listener.onCustomListener(4, result, position);
            }
        });
    }
}
