/*
 * Lists the user's news-alert subscriptions, fetched with the session id, and shows an empty-state
 * view when there are none or the request fails. A tap opens SubscribeNewsListActivity with the
 * alert's fields as extras. A long press vibrates and asks the adapter to show its menu for that
 * card. The right icon and the empty-state button both start AddSubscribeActivity for a result.
 * The list is fetched again when the data first loads, when that screen returns RESULT_OK, or when
 * the EventBus string "刷新我的订阅" arrives. The activity and the adapter share one list instance,
 * which every fetch clears and refills.
 */
package cn.valvovik.activity.server.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.mine.subscribe.SubscribeNewsListActivity;
import cn.valvovik.adapter.MySubscribeNewAdapter;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.INewsResource;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNewsAlert;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.VibrateHelp;
import cn.valvovik.view.pulltorefreshlv.PullRefreshListView;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MySubscribeNewActivity extends BaseActivity {
    private BaseActivity m_context;
    private MyApplication m_application;

    /**
     * The adapter is given this exact instance and it is never reassigned, so changes made here
     * are what the adapter shows after notifyDataSetChanged.
     */
    private List<ImsNewsAlert> mlists = new ArrayList<>();

    private MySubscribeNewAdapter m_adapter;

    private PullRefreshListView m_listView;
    private LinearLayout m_lLEmptyView;
    private Button m_btnSubscribe;


    @Override
    protected void initVariables() {
        m_context = this;
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的订阅");
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_add);

        m_listView                     =   getViewById(R.id.list_view);
        m_lLEmptyView                  =   getViewById(R.id.ll_empty);
        m_btnSubscribe                 =   getViewById(R.id.btn_subscribe);

        // Pulling neither refreshes nor loads more; reloads come only from loadData,
        // onActivityResult and the refresh event.
        m_listView.setPullRefreshEnable(false);
        m_listView.setPullLoadEnabled(false);

        m_btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_context, AddSubscribeActivity.class);
                // Uses the same request code as the right icon, so a subscription added from
                // either entry point triggers the same reload.
                startActivityForResult(intent, REQUEST_CODE);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        m_adapter                      =   new MySubscribeNewAdapter(m_context, mlists, R.layout.item_my_subscribe);
        m_listView.setAdapter(m_adapter);

        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts a HidePopEntity on the default EventBus before leaving this screen.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsNewsAlert alert = mlists.get(position);
                Intent intent = new Intent(m_context, SubscribeNewsListActivity.class);
                // The alert is unpacked into separate extras, with its id, counts, place,
                // department, region and type, and no object is passed.
                intent.putExtra("alertid", alert.m_ulAlertID);
                intent.putExtra("totalCount", alert.totalCount);
                intent.putExtra("place", alert.m_strPlace);
                intent.putExtra("department",alert.m_strDepartment);
                intent.putExtra("province", alert.m_strProvince);
                intent.putExtra("city", alert.m_strCity);
                intent.putExtra("district", alert.m_strDistrict);
                intent.putExtra("type", alert.m_strType);
                intent.putExtra("matchnum", alert.m_ulMatchNum);
                intent.putExtra("title", "政策订阅");
                jumpActivity(intent);
            }
        });

        m_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Vibration gives feedback that the long press was recognised, before the menu
                // appears.
                VibrateHelp.vSimple(m_context, 60);
                EventBus.getDefault().post(new HidePopEntity("-1"));
                // The adapter gets the card view inside the row as the anchor, together with the
                // alert and its position.
                m_adapter.showMore(view.findViewById(R.id.card_view), mlists.get(position), position);
                // Returning true consumes the long press, so ListView does not also deliver a
                // normal item click.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only this exact string starts a reload; other strings and null are ignored.
     */
    @Subscribe
    @Override
    public void onEventMainThread(String message) {
        if (message != null && message.equals("刷新我的订阅")) {
            CMTool.progressDialogShow(m_context, "正在加载...", false);
            GetMyNewsAlert();
        }
    }

    /**
     * Each successful response replaces the whole list instead of adding to it.
     */
    public void GetMyNewsAlert() {
        INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
        Call<List<ImsNewsAlert>> call = iNewsResources.FetchNewsAlert(MyApplication.m_szSessionId);
        UtilModel.FetchList(m_context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList list) {
                // Clearing and refilling the same instance keeps the adapter's reference valid;
                // notify comes after the list has changed.
                mlists.clear();
                mlists.addAll(list);
                m_adapter.notifyDataSetChanged();

                // An empty response swaps the list for the empty-state view, which also holds the
                // button for adding a subscription.
                if (mlists.size() <= 0) {
                    m_lLEmptyView.setVisibility(View.VISIBLE);
                    m_listView.setVisibility(View.GONE);
                } else {
                    m_lLEmptyView.setVisibility(View.GONE);
                    m_listView.setVisibility(View.VISIBLE);
                }

                CMTool.progressDialogDismiss();
                updateSuccessView();
            }

            @Override
            public void onFailure(String message) {
                // A failure shows the empty-state view even though mlists still holds the previous
                // entries.
                m_lLEmptyView.setVisibility(View.VISIBLE);
                m_listView.setVisibility(View.GONE);
                CMTool.progressDialogDismiss();
                updateSuccessView();
            }
        });
    }

    /**
     * The first fetch; the success view is updated only in the callbacks, after the request
     * finishes.
     */
    @Override
    protected void loadData() {
        GetMyNewsAlert();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_subscribe_new;
    }


    @Override
    public void action_Right1Image(View v) {
        startActivityForResult(new Intent(m_context, AddSubscribeActivity.class), REQUEST_CODE);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Shared by both launches of AddSubscribeActivity, and checked in onActivityResult.
     */
    public static final int REQUEST_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen finishes with RESULT_OK; leaving it with back gives
        // RESULT_CANCELED and keeps the current list.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CMTool.progressDialogShow(m_context, "正在加载...", true);
            GetMyNewsAlert();
        }
    }
}
