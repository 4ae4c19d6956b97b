/*
 * Shows one service organization's details, identified by the "uid" intent extra, and lets the
 * user favourite it, contact its creator or dial its mobile number. initVariables must run before
 * loadData, because the fetch sends mBaseId. The fetched ServerOrgDetail is kept in m_detail, and
 * updateUI spreads it over the text views, the map fragment and the two web fragments. updateUI
 * also sets m_bIsCollection, which store(), the favourite callbacks, updateFavorite and
 * onBtnCancel all read or change. The favourite, consult and call buttons all go through onClick.
 */
package cn.valvovik.activity.server;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.login.LoginActvity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.IServerResource;
import cn.valvovik.listener.ResultObjectCallBack;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ServerOrgDetail;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.viewModel.UtilModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务机构详情界面
 */
public class ServerOrgDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Looked up from the layout in initViews; updateUI calls them directly, so the layout must
     * declare these fragments before a fetch succeeds.
     */
    private WebViewFragment mFragmentContent1;
    private WebViewFragment mFragmentContent2;
    private DetailMapFragment mFragmentMap;
    private MyApplication mApplication;

    private TextView mTvField; // 领域
    private TextView mTvViews; // 浏览量
    private TextView mTvEmail; // 邮箱
    private TextView mTvTitle; // 标题
    private TextView mTvTime; // 日期
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private ImageView mIvPic; // 图片
    private Context mContext;
    private ImageView mIvStore; // 收藏状态图标
    private LinearLayout mLlStore; // 收藏
    private LinearLayout mLlOnlineAsk; // 在线咨询
    private LinearLayout mLlCall; // 打电话


    /**
     * Local copy of the server favourite state. The detail response sets it, and a successful add
     * or delete flips it; it picks which request store() sends and which icon updateFavorite
     * shows.
     */
    private boolean m_bIsCollection;
    private String mBaseId; // 机构的id
    /**
     * Stays null until the detail fetch succeeds, and remains null if it fails; msg() and call()
     * return early in that case.
     */
    private ServerOrgDetail m_detail;

    @Override
    protected void initVariables() {
        mContext = this;
        mApplication=(MyApplication)getApplication();

        // May be null when the extra is absent; it is still sent as-is to the detail and favourite
        // requests.
        mBaseId=getIntent().getStringExtra("uid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("服务机构详情");
        setShowRight1Image(false);

        mLlCall = (LinearLayout) findViewById(R.id.ll_call);
        mLlOnlineAsk = (LinearLayout) findViewById(R.id.ll_online_ask);
        mLlStore = (LinearLayout) findViewById(R.id.ll_store_1);

        mFragmentMap = (DetailMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        mFragmentContent1 = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_1);
        mFragmentContent2 = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_2);

        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mTvField = (TextView) findViewById(R.id.tv_field);
        mTv3 = (TextView) findViewById(R.id.tv_3);
        mTv2 = (TextView) findViewById(R.id.tv_2);
        mTv1 = (TextView) findViewById(R.id.tv_1);
        mTvViews = (TextView) findViewById(R.id.tv_views);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mIvStore = (ImageView) findViewById(R.id.iv_store);

        mLlStore.setOnClickListener(this);
        mLlOnlineAsk.setOnClickListener(this);
        mLlCall.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        FetchOrgDetail();// 获取详情的数据
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.ll_store_1:// 收藏

                store();
                break;

            case R.id.ll_online_ask: // 在线咨询

                msg();
                break;

            case R.id.ll_call: // 打电话

                call();
                break;

        }
    }


    /**
     * 获取服务机构的详情
     */
    private void FetchOrgDetail() {
        // Both callbacks call updateSuccessView, so the page leaves its loading state even when
        // the request fails.
        UtilModel.FetchObject(this,UtilHttpRequest.getIServerResource().FetchOrgDetail(mBaseId, MyApplication.m_szSessionId), new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object result) {
                m_detail=(ServerOrgDetail)result;
                // The views are filled before the success view is revealed.
                updateUI();// 更新界面
                updateSuccessView();
            }

            @Override
            public void onFailure(String message) {
                updateSuccessView();
            }
        });
    }

    /**
     * 更新界面
     */
    private void updateUI() {

        // 图片
        ImageLoaderUtil.defaultImage(mIvPic,m_detail.getImage(),R.mipmap.image_load_fw);

        mTvTitle.setText(m_detail.getBase_Name());

        // 领域
        mTvField.setText(m_detail.getServicekind());

        // 邮箱
        mTvEmail.setText(m_detail.getLink_Email());

        // 地址
        mFragmentMap.setAddress(m_detail.getLink_Address());

        // 公司介绍
        mFragmentContent1.setWebData("公司介绍",m_detail.getExp_Brief());

        // 成功案例
        mFragmentContent2.setWebData("成功案例",m_detail.getSpaceCase());

        // 是否被收藏
        m_bIsCollection=m_detail.getM_nIsCollection()==1;

        // Example: getM_nIsCollection() of 1 gives true, and 0 or any other value gives false, so
        // the icon shows as not collected.
        updateFavorite();
    }

    /**
     * 收藏
     */
    private void store() {
        // Guests are sent to the login screen and nothing is toggled. Before the detail loads,
        // m_bIsCollection is still false, so a tap sends an add request.
        if(!mApplication.IsLogin()){
            jumpActivity(new Intent(mContext, LoginActvity.class));
            return;
        }
        if(m_bIsCollection){
            this.DeleteFavorite();
        }else{
            this.AddFavorite();
        }
    }

    /**
     * 在线咨询
     */
    private void msg() {

        // The login check comes before the null check, so a guest is sent to login even before the
        // details arrive.
        if(!mApplication.IsLogin()){
            jumpActivity(new Intent(mContext, LoginActvity.class));
            return;
        }
        if(m_detail==null){
            return;
        }
        CMTool.jumpContact(this, m_detail.getCreateUser());
    }

    /**
     * 打电话
     */
    private void call() {

        if(m_detail==null){
            return;
        }
        // Stops the user from dialing the organization they created themselves.
        if( m_detail.getCreateUser()==mApplication.GetLocalUserID())
        {
            toast("不能给自己打电话");
            return;
        }

        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" +m_detail.getLink_Mobile())));
        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }


    /**
     * Only swaps the icon; the current state must already be set in m_bIsCollection.
     */
    public void updateFavorite(){
        if(m_bIsCollection){
            mIvStore.setImageResource(R.mipmap.icon_collect_true);
        }else {
            mIvStore.setImageResource(R.mipmap.ic_store);
        }
    }

    /**
     * 增加机构的收藏
     */
    private void AddFavorite(){

        if(!mApplication.IsLogin()){
            jumpActivity(new Intent(mContext, LoginActvity.class));
            return;
        }

        // Sends the type "agency". Both "ok" and "exist" count as collected, so a favourite that
        // already exists on the server still ends in the collected state. Any other ret value, a
        // null map or a failure leaves the state and the icon unchanged.
        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().AddFavorite(mBaseId, "agency", MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> result) {

                if(null!=result){
                    String szRet= result.get("ret");
                    if("ok".equals(szRet)){
                        m_bIsCollection=true;
                        Toast.makeText(ServerOrgDetailActivity.this, "收藏成功",Toast.LENGTH_SHORT).show();
                        updateFavorite();
                    }else if("exist".equals(szRet)){
                        m_bIsCollection=true;
                        Toast.makeText(ServerOrgDetailActivity.this, "收藏成功",Toast.LENGTH_SHORT).show();
                        updateFavorite();
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * 取消机构的收藏
     */
    private void DeleteFavorite(){

        // Only a ret of "ok" clears the flag; any other answer keeps the item shown as collected.
        if(!((MyApplication)getApplication()).IsLogin()){
            jumpActivity(new Intent(mContext, LoginActvity.class));
            return;
        }

        UtilModel.FetchMap(this, UtilHttpRequest.getIServerResource().DeleteFavorite(mBaseId,MyApplication.m_szSessionId), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> result) {
                if(null!=result
                        &&"ok".equals(result.get("ret"))){
                    m_bIsCollection=false;
                    Toast.makeText(ServerOrgDetailActivity.this, "取消收藏成功",Toast.LENGTH_SHORT).show();
                    updateFavorite();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Posts the plain string event "refreshCollect" only when the item is not collected on exit,
     * so subscribers to that string can refresh their lists before the screen closes.
     */
    @Override
    public void onBtnCancel() {
        if(!m_bIsCollection){
            EventBus.getDefault().post("refreshCollect");
        }
        finish();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_org_detail;
    }
}
