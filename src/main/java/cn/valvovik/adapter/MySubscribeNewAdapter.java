/*
 * Binds news-alert subscriptions into card rows with a short name, a place/department line, a
 * region line and a type line. Each card has a "more" panel that offers deletion. As in the other
 * list adapters, the panel is one shared view hidden by HidePopEntity events on the default
 * EventBus, and the owner must call unregistEventBus when done. Deletion runs from the confirm
 * dialog to DeleteNewsAlert, then to the server call. On success the panel is fast-hidden, the
 * alert is removed from the list by id, an event is posted if the list is now empty, and the list
 * is refreshed. The constructor casts the context, so it must be a BaseActivity.
 */
package cn.valvovik.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.INewsResource;
import cn.valvovik.listener.ResultArrayCallBack;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.viewModel.PolicyViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MySubscribeNewAdapter extends BaseAdapter {
    private BaseActivity m_Context;
    private LayoutInflater m_listContainer;//视图容器
    private int m_itemViewResource;// 自定义项视图源
    private List<ImsNewsAlert> m_lists;
    /**
     * The shared panel is added to a row's CardView, not to the row root, and it is null until
     * showMore first runs.
     */
    private View m_content;//更多弹出框

    public MySubscribeNewAdapter(Context context, List<ImsNewsAlert> list, int resource) {
        this.m_Context = (BaseActivity) context;
        m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = resource;
        this.m_lists = list;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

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

    /**
     * Ends the registration made in the constructor. Without it, the default EventBus keeps the
     * adapter reachable.
     */
    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        return m_lists.size();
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
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(m_Context).inflate(m_itemViewResource, null);
        }
        final TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        final TextView tv_1 = ViewHolder.get(convertView, R.id.tv_1);
        final TextView tv_2 = ViewHolder.get(convertView, R.id.tv_2);
        final TextView tv_3 = ViewHolder.get(convertView, R.id.tv_3);
        final LinearLayout ll_more = ViewHolder.get(convertView, R.id.ll_more);
        final CardView cardView = ViewHolder.get(convertView, R.id.card_view);
        // A recycled card may still hold the panel from the item it showed before, so it is
        // removed here to keep it off another item's row.
        if (m_content != null && m_content.getParent() == cardView) {
            cardView.removeView(m_content);
        }

        final ImsNewsAlert result = m_lists.get(i);
        // Empty department shows the place. Otherwise the label is the first two characters of the
        // department, so "ABCDE" shows "AB" and a one-character department shows whole. The >= 2
        // check keeps substring in range.
        if (StringUtils.isEmpty(result.m_strDepartment)) {
            tvName.setText(result.m_strPlace);
        } else if (result.m_strDepartment.length() >= 2) {
            tvName.setText(result.m_strDepartment.substring(0, 2));
        } else {
            tvName.setText(result.m_strDepartment);
        }

        // Place joined with the department, or with a fixed suffix when the department is empty.
        if (StringUtils.isEmpty(result.m_strDepartment)) {
            tv_1.setText(result.m_strPlace + "-不限");
        } else {
            tv_1.setText(result.m_strPlace + "-" + result.m_strDepartment);
        }

        // Region grows only while each level is present. Province "P", city "C" and district "D"
        // give "PCD", but an empty city shows just "P" even when a district is set.
        if (StringUtils.isEmpty(result.m_strProvince)) {
            tv_2.setVisibility(View.GONE);
        } else {
            if(StringUtils.isEmpty(result.m_strCity)){
                tv_2.setText(result.m_strProvince);
            }else if(StringUtils.isEmpty(result.m_strDistrict)){
                tv_2.setText(result.m_strProvince+result.m_strCity);
            }else {
                tv_2.setText(result.m_strProvince + result.m_strCity + result.m_strDistrict);
            }
            tv_2.setVisibility(View.VISIBLE);
        }

        // The type line is hidden when empty, and the visibility is set both ways on each bind
        // because rows are recycled.
        if (StringUtils.isEmpty(result.m_strType)) {
            tv_3.setVisibility(View.GONE);
        } else {
            tv_3.setVisibility(View.VISIBLE);
            tv_3.setText(result.m_strType);
        }
        // The panel is attached to the CardView, which matches what the removal at the top of
        // getView checks.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(cardView, result, i);
            }
        });

        return convertView;
    }


    /**
     * Hides any open panel first, then inflates a new one. The new panel is screen width minus
     * 10dp wide, fills the card's height, and uses the showTools1 entry animation.
     */
    public void showMore(View m_layout, final ImsNewsAlert result, final int position) {
        EventBus.getDefault().post(new HidePopEntity());
        m_content = m_listContainer.inflate(R.layout.item_more,
                null);
        m_content
                .setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_Context)
                        - CMTool.Dp2Px(m_Context, 10f),
                        ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) m_layout).addView(m_content);
        CMTool.showTools1(m_Context, m_content);

        LinearLayout m_layoutCancel = ViewHolder.get(m_content, R.id.ll_cancel);
        LinearLayout m_layoutNone = ViewHolder.get(m_content, R.id.layout_none);

        m_layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //将弹窗移除
                EventBus.getDefault().post(new HidePopEntity());
            }
        });

        // The dialog captures the alert id and the position from the bind that opened the panel.
        // Removal later goes by alert id, so a position that has shifted does not pick the wrong
        // row.
        m_layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                builder.setTitle("删除订阅");
                builder.setMessage("删除该条订阅？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {//设置确定按钮
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        long alertId = result.m_ulAlertID;
                        DeleteNewsAlert(alertId, position);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create();
                builder.show();
            }
        });
    }

    /**
     * Sends the alert id as a string with the app-wide session id, and PolicyViewModel runs the
     * call with this activity as context.
     */
    public void DeleteNewsAlert(final long alertId, final int position) {
        INewsResource service = UtilHttpRequest.getINewsResources();
        String m_alertid = alertId + "";
        MyApplication mApplication = (MyApplication) m_Context.getApplication();
        Call<Object> call = service.DeleteNewsAlert(m_alertid, MyApplication.m_szSessionId);
        PolicyViewModel.DeleteNewsAlert(m_Context, call, new ResultArrayCallBack() {

            @Override
            public void onSuccess(List result) {

                // Hides the popup on the fast path before the row is removed. The row removed is
                // the one whose alert id was deleted.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                // Removes only the first entry with a matching id and stops. Breaking right after
                // remove avoids reading past the shifted indexes, and if no id matches, the list
                // is left unchanged.
                for (int k = 0; k < m_lists.size(); k++) {
                    if (m_lists.get(k).m_ulAlertID == alertId) {
                        m_lists.remove(k);
                        break;
                    }
                }
                // When the last subscription is gone, a plain String event is posted, so only
                // EventBus subscribers that take a String receive it.
                if (m_lists.size() <= 0) {
                    EventBus.getDefault().post("刷新我的订阅");
                }
                // Called after the removal so the ListView rebinds against the shorter list.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
