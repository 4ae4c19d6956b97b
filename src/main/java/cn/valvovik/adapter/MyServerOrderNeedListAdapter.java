/*
 * Renders demand-order rows in two modes chosen by the type passed in: "3" is the receiving side,
 * and any other value is the submitting side. Each row shows the demand name, the counterpart (the
 * user name when receiving, the agency name otherwise), a status label and the submit time. It
 * also has up to two status-dependent buttons plus a contact action shown on every row. Every tap
 * reports an action code, the row's entity and its position to the shared ICustomListener. The
 * adapter registers itself with the default EventBus when constructed and stays registered until
 * unregisterEventBus is called.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.ICustomListener;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ServerOrderNeedListEntity;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 需求订单列表。type "3"：收到的需求（提交的可同意 7 / 拒绝 8，处理中的可完成 6）；
 * 其它：我提交的需求（提交的可取消 10）。每行都可联系（1）。
 */
public class MyServerOrderNeedListAdapter extends BaseAdapter {

    private List<ServerOrderNeedListEntity> m_listItems;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private ICustomListener m_listener;
    private String m_type;
    private String m_level;

    public MyServerOrderNeedListAdapter(Context context, List<ServerOrderNeedListEntity> list, int resource,
                                        ICustomListener listener, String type, String level) {
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = list;
        m_listener = listener;
        m_type = type;
        m_level = level;
        // isRegistered prevents a second registration, which EventBus rejects with an exception.
        // From here on the bus holds a reference to this adapter.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        // Call this when the list is no longer shown, so the default bus stops referencing the
        // adapter.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity entity) {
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
        final ServerOrderNeedListEntity result = m_listItems.get(position);
        TextView textName = ViewHolder.get(convertView, R.id.text_name);
        TextView textCompany = ViewHolder.get(convertView, R.id.text_company);
        TextView textStatus = ViewHolder.get(convertView, R.id.text_type);
        TextView textTime = ViewHolder.get(convertView, R.id.text_time);
        TextView textContact = ViewHolder.get(convertView, R.id.text_contact);
        TextView textAction1 = ViewHolder.get(convertView, R.id.btn_order_action1);
        TextView textAction2 = ViewHolder.get(convertView, R.id.btn_order_action2);

        // Only the exact string "3" selects the receiving side; null or any other type selects the
        // submitting side.
        boolean bReceive = "3".equals(m_type);
        textName.setText(StringUtils.checkEmpty(result.m_szDemandName));
        textCompany.setText(StringUtils.checkEmpty(bReceive ? result.m_szUsername : result.m_szAgencyname));
        textStatus.setText(getStatusName(result.m_szStatus));
        textTime.setText(CMTool.getFormatedTime(result.m_ulSubmittime));

        // Both buttons are hidden before the status check because a recycled row may still show
        // buttons from another demand. The contact view is not hidden because it is shown again
        // below.
        textAction1.setVisibility(View.GONE);
        textAction2.setVisibility(View.GONE);
        // Example: on the receiving side, "submit" gets 同意 (7) and 拒绝 (8), while "deal" gets only
        // 完成 (6). On the submitting side, "submit" gets 取消 (10). "done", "cancel" and "close" get
        // no button on either side.
        if (bReceive && "submit".equals(result.m_szStatus)) {
            setAction(textAction1, "同意", 7, result, position);
            setAction(textAction2, "拒绝", 8, result, position);
        } else if (bReceive && "deal".equals(result.m_szStatus)) {
            setAction(textAction1, "完成", 6, result, position);
        } else if (!bReceive && "submit".equals(result.m_szStatus)) {
            setAction(textAction1, "取消", 10, result, position);
        }
        // Contact (code 1) is set on every row, whatever the status or side.
        setAction(textContact, "联系TA", 1, result, position);
        return convertView;
    }

    /**
     * Each call replaces the view's click listener, so a reused button never fires with an earlier
     * row's code or entity.
     */
    private void setAction(TextView view, String szText, final int nType, final ServerOrderNeedListEntity result, final int position) {
        view.setVisibility(View.VISIBLE);
        view.setText(szText);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_listener.onCustomListener(nType, result, position);
            }
        });
    }

    /**
     * Maps the server's lowercase status words to Chinese labels. Any other value, including null,
     * is passed through StringUtils.checkEmpty.
     */
    private String getStatusName(String szStatus) {
        if ("submit".equals(szStatus)) {
            return "待处理";
        } else if ("deal".equals(szStatus)) {
            return "处理中";
        } else if ("done".equals(szStatus)) {
            return "已完成";
        } else if ("cancel".equals(szStatus)) {
            return "已取消";
        } else if ("close".equals(szStatus)) {
            return "已拒绝";
        }
        return StringUtils.checkEmpty(szStatus);
    }
}
