/*
 * Shows one service-demand record, fetched by the id passed in the intent, and lets a logged-in
 * user contact its creator or add or remove it as a favorite. initVariables reads the id,
 * initViews binds the views and one shared click listener, and loadData fetches the record, fills
 * the fields and sets the starting favorite state. The favorite and contact actions then read
 * fields of that loaded record. The flag m_bIsCollection is shared by the load callback, the add
 * and delete callbacks and updateFavorite, which draws the star icon from it.
 */
package cn.valvovik.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IResource;
import cn.valvovik.interfaces.IServerResource;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ServerDemandDetails;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerDemandDetailsActivity extends BaseActivity {
    private MyApplication mApplication;
    private LinearLayout mLlOnlineAsk;
    private LinearLayout mLlStore;
    private ImageView mIvStore;
    /**
     * True while the record is in the user's favorites; store() uses it to choose between adding
     * and deleting.
     */
    private boolean m_bIsCollection;


    /**
     * Read from the intent extra "serverDemandId" and sent as the key of the detail request.
     */
    String serverDemandId;
    /**
     * Filled by the loadData response and read later by the favorite and contact actions for the
     * record id and creator.
     */
    ServerDemandDetails details;

    TextView demand_tv_name;
    TextView demand_tv_type;
    TextView demand_tv_yusuan;
    TextView demand_tv_tag;
    TextView demand_tv_lianxiren;
    TextView demand_tv_phone;
    TextView demand_tv_address;
    WebView demand_wv_brief;

    @Override
    protected void initVariables() {
        mApplication = (MyApplication) getApplication();
        serverDemandId = getIntent().getStringExtra("serverDemandId");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        m_textBack.setVisibility(View.VISIBLE);
        setTitle("服务需求详情");

        demand_tv_name = (TextView) findViewById(R.id.demand_tv_name);
        demand_tv_type = (TextView) findViewById(R.id.demand_tv_type);
        demand_tv_yusuan = (TextView) findViewById(R.id.demand_tv_yusuan);
        demand_tv_tag = (TextView) findViewById(R.id.demand_tv_tag);
        demand_tv_lianxiren = (TextView) findViewById(R.id.demand_tv_lianxiren);
        demand_tv_phone = (TextView) findViewById(R.id.demand_tv_phone);
        demand_tv_address = (TextView) findViewById(R.id.demand_tv_address);
        demand_wv_brief = (WebView) findViewById(R.id.demand_wv_brief);

        mLlOnlineAsk = (LinearLayout) findViewById(R.id.ll_online_ask);
        mLlStore = (LinearLayout) findViewById(R.id.ll_store);
        mIvStore = (ImageView) findViewById(R.id.iv_store);
        mLlOnlineAsk.setOnClickListener(listener);
        mLlStore.setOnClickListener(listener);
    }

    /**
     * One listener serves both buttons and dispatches on the clicked view's id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_online_ask: {
                    msg();
                }
                break;

                case R.id.ll_store:
                    store();
                    break;

            }
        }
    };

    /**
     * Checks login first, so a guest goes to the login screen instead of sending a request;
     * otherwise the current flag decides the direction of the toggle.
     */
    private void store() {
        if (!mApplication.IsLogin()) {
            Intent intent = new Intent(this, LoginActvity.class);
            jumpActivity(intent);
            return;
        }
        if (m_bIsCollection) {
            DeleteFavorite();
        } else {
            AddFavorite();
        }

    }

    /**
     * Sends the delete with the record's base id and the session id. Only a reply whose "ret" is
     * "ok" clears the flag and redraws the icon; any other reply, a null map or a failure leaves
     * the state unchanged.
     */
    private void DeleteFavorite() {
        MyApplication app = (MyApplication) getApplication();
        // Repeats the login check, so calling this directly without store() still redirects a
        // guest to login.
        if (app.IsLogin()) {
            IServerResource resource = UtilHttpRequest.getIServerResource();
            String id = details.getBase_Id();
            UtilModel.FetchMap(this, resource.DeleteFavorite(id, mApplication.m_szSessionId), new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    if (map != null) {
                        if ("ok".equals(map.get("ret"))) {
                            m_bIsCollection = false;
                            Toast.makeText(ServerDemandDetailsActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            updateFavorite();
                        }
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
        } else {
            Intent intent = new Intent(this, LoginActvity.class);
            jumpActivity(intent);
        }
    }

    private void AddFavorite() {
        if (mApplication.IsLogin()) {
            IServerResource resource = UtilHttpRequest.getIServerResource();
            String id = details.getBase_Id();
            // The literal "demand" tells the server what kind of item is being saved; the id and
            // session are sent the same way as in DeleteFavorite.
            UtilModel.FetchMap(this, resource.AddFavorite(id, "demand", mApplication.m_szSessionId), new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    if (map != null) {
                        String result = map.get("ret");
                        if ("ok".equals(result)) {
                            m_bIsCollection = true;
                            Toast.makeText(ServerDemandDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            updateFavorite();
                        } else if ("exist".equals(result)) {
                            m_bIsCollection = true;
                            Toast.makeText(ServerDemandDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            updateFavorite();
                        }
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
        } else {
            Intent intent = new Intent(this, LoginActvity.class);
            jumpActivity(intent);
        }
    }


    /**
     * Redraws the icon only; callers must set m_bIsCollection first, as each callback does.
     */
    public void updateFavorite() {
        if (m_bIsCollection) {
            mIvStore.setImageResource(R.mipmap.icon_collect_true);
        } else {
            mIvStore.setImageResource(R.mipmap.ic_store);
        }
    }

    private void msg() {
        if (!mApplication.IsLogin()) {
            Intent intent = new Intent(this, LoginActvity.class);
            jumpActivity(intent);
            return;
        }
        // Opens a conversation with the user who created the record.
        CMTool.jumpContact(this, details.getCreate_User());
    }

    @Override
    protected void loadData() {
        IResource resource = UtilHttpRequest.getIResource();
        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so views are set directly here.
        resource.FetchFWXQDetails(serverDemandId, mApplication.m_szSessionId).enqueue(new Callback<ServerDemandDetails>() {
            @Override
            public void onResponse(Call<ServerDemandDetails> call, Response<ServerDemandDetails> response) {
                details = response.body();
                // Retrofit leaves the body null for an unsuccessful HTTP response, so that case
                // shows the error view just like a network failure.
                if (details == null) {
                    updateErrorView();
                    return;
                }
                demand_tv_name.setText(StringUtils.checkEmpty(details.getBase_Name()));
                demand_tv_type.setText(StringUtils.checkEmpty(details.getSysCodeType().getBase_Name()));
                demand_tv_yusuan.setText(Double.valueOf(details.getPrice()) == null ? "" : details.getPrice()+"万元");
                demand_tv_tag.setText(StringUtils.checkEmpty(details.getTag()));
                demand_tv_lianxiren.setText(StringUtils.checkEmpty(details.getContactUser()));
                demand_tv_phone.setText(StringUtils.checkEmpty(details.getContactTel()));
                // Joins province and city with a dash only when the city name is non-empty, e.g.
                // province "A" and city "B" give "A-B", while an empty city gives just "A".
                String addr = StringUtils.checkEmpty(details.getSysAreaProvince().getBase_Name()) +
                        (TextUtils.isEmpty(details.getSysAreaCity().getBase_Name()) ? "": "-"+details.getSysAreaCity().getBase_Name());
                demand_tv_address.setText(addr);
                // Only the value 1 counts as favorited; any other value leaves the flag false.
                m_bIsCollection = details.getIsCollection() == 1;
                updateFavorite();
                // The detail field is HTML and is loaded as raw UTF-8 text with no base URL.
                demand_wv_brief.loadDataWithBaseURL(null, details.getDetail(), "text/html", "UTF-8", null);
                // The success view appears only after every field, the icon and the HTML brief
                // have been set.
                updateSuccessView();
            }

            @Override
            public void onFailure(Call<ServerDemandDetails> call, Throwable t) {
                // Network or conversion errors end here and show the error view; no fields are
                // filled.
                updateErrorView();
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_demand_details;
    }
}
