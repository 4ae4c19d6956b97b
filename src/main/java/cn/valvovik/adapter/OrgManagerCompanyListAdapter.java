/*
 * Binds ImsCompany rows that show a name, location, industry and tech field, plus a check icon and
 * a "more" button that slides an action panel into the row. Selection lives on each company's
 * isCheck flag, which is switched on when the corp id matches an entry in listSelect. Panels are
 * coordinated through the default EventBus. The constructor registers the adapter, which then
 * posts HidePopEntity to close any open panel, and its subscriber hides the panel it last opened.
 * The listener gets code 5 for a check tap and code 3 for the panel's action; unregistEventBus
 * ends the subscription.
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
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 机构列表中的适配器
 */
public class OrgManagerCompanyListAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;         //视图容器
    private int m_itemViewResource;                 // 自定义项视图源(List_Item_View)
    private List<ImsCompany> m_listItems;           //列表数据
    private Context m_Context;

    private ICustomListener m_listener;

    private MyApplication m_application;

    /**
     * The panel most recently added by showMore; events hide only this one.
     */
    private View m_content;

    public OrgManagerCompanyListAdapter(Context context, List<ImsCompany> itemsRecSrv,
                                        int itemViewResource, boolean isRec, ICustomListener listener, List<ImsCompany> listSelect) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context);    //创建视图容器
        this.m_itemViewResource = itemViewResource;
        this.m_listItems = itemsRecSrv;
        m_listener = listener;
        this.listSelect = listSelect;
        // The application context must be MyApplication, or this cast throws.
        m_application = (MyApplication) m_Context.getApplicationContext();
        // Guards against registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * No threadMode is given, so this runs on whatever thread posts the event.
     */
    @Subscribe
    public void onEventMainThread(HidePopEntity event) {
        // Acts only while a panel exists and is still attached. An id of "-1" hides it without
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

    public void unregistEventBus() {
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
        if (convertView == null) {
            convertView = m_listContainer.inflate(
                    this.m_itemViewResource, null);
        }
        final ImageView imageLine = ViewHolder.get(convertView, R.id.imgage_line);
        final LinearLayout layout = ViewHolder.get(convertView, R.id.layout_allView);
        final ImageView imageCheck = ViewHolder.get(convertView, R.id.image_check);
        final TextView textName = ViewHolder.get(convertView, R.id.text_name);
        final TextView textAddr = ViewHolder.get(convertView, R.id.text_addr);
        final TextView textIndustry = ViewHolder.get(convertView, R.id.text_industry);
        final TextView textProduct = ViewHolder.get(convertView, R.id.text_product);
        final ImageView imageMore = ViewHolder.get(convertView, R.id.image_more);

        final ImsCompany result = m_listItems.get(position);    //获取当前item
        textName.setText(result.m_strCorpname);
        textAddr.setText(result.m_strProvince);
        textIndustry.setText(result.m_strIndustry);
        textProduct.setText(result.m_strTechfield);
        // For government users the address is overwritten step by step: a province filter shows
        // the city, and a city or area filter shows the region. Example: with province and city
        // both set, the later check wins and the region is shown.
        if (m_application.m_bIsGov) {
            if (!StringUtils.isEmpty(m_application.m_szGovProvince))
                textAddr.setText(result.m_strCity);
            if (!StringUtils.isEmpty(m_application.m_szGovCity))
                textAddr.setText(result.m_strRegion);
            if (!StringUtils.isEmpty(m_application.m_szGovArea))
                textAddr.setText(result.m_strRegion);
        }
        // Flips isCheck and redraws the list first, then reports code 5 with the company and its
        // position.
        imageCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(result);
                m_listener.onCustomListener(5, result, position);
            }
        });
        // Forces the flag on for any company whose corp id appears in listSelect. The loop only
        // ever sets it to true, so an item still in listSelect shows as checked again on the next
        // bind.
        for (int i=0;i<listSelect.size();i++){
            if(result.m_ulCorpid == listSelect.get(i).m_ulCorpid) {
                result.isCheck=true;
                break;
            }
        }
        if (result.isCheck) {
            imageCheck.setSelected(result.isCheck);
        } else
            imageCheck.setSelected(result.isCheck);

        // Every bind posts HidePopEntity, so any redraw, including the one changeState triggers,
        // closes the open panel.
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
     * Closes any open panel first, then inflates a new one that is the screen width minus 90dp
     * wide and fills the row's height. The row root must be a ViewGroup for addView. After this,
     * m_content points at the new panel.
     */
    private void showMore(View parent, final ImsCompany result, final int position) {
        EventBus.getDefault().post(new HidePopEntity());
        m_content = m_listContainer.inflate(R.layout.list_item_server_need_more, null);
        m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_Context)
                - CMTool.Dp2Px(m_Context, 90), ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) parent).addView(m_content);
        CMTool.showTools(m_Context, m_content);
        LinearLayout layout = ViewHolder.get(m_content, R.id.layout_none);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textCollect = ViewHolder.get(m_content, R.id.text_collect);
        // The contact action is hidden and the remaining label becomes the notify action. Tapping
        // the blank area only closes the panel; tapping the label closes it and reports code 3.
        textContact.setVisibility(View.GONE);
        textCollect.setText("通知");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
            }
        });
        textCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
                m_listener.onCustomListener(3, result, position);
            }
        });

    }

    private static ImsCompany lastItemInfo;
    private List<ImsCompany> listSelect;

    /**
     * Flips the selection flag on the company object itself and redraws, so the new state is drawn
     * from the item on the next bind.
     */
    public void changeState(ImsCompany information) {
        information.isCheck = !information.isCheck;
        lastItemInfo = information;
        notifyDataSetChanged();
    }
}
