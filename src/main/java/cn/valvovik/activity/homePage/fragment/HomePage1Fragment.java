/*
 * Shows one of three home-page sections in a RecyclerView, chosen by the "title" argument: policy
 * news, service products or service demands. initList picks the adapter and its click handling by
 * title, and initData fetches the matching list for the location stored in MyApplication. Both
 * switch on the same three titles, so a title outside them gets neither an adapter nor a fetch.
 * Each adapter is built over one of the fragment's lists, and every callback clears and refills
 * that list before notifying the adapter. The String EventBus events "刷新首页推荐" and
 * "HomePage1Fragment刷新" rerun initData. Registration happens in onViewCreated and unregistration
 * in onDestroy.
 */
package cn.valvovik.activity.homePage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;
import cn.valvovik.activity.homePage.server.ServerDemandDetailsActivity;
import cn.valvovik.activity.server.AllTypeActivity;
import cn.valvovik.activity.server.ProductDetailActivity;
import cn.valvovik.adapter.HomePagerAdapter1;
import cn.valvovik.adapter.HomePagerAdapter2;
import cn.valvovik.adapter.HomePagerAdapter3;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.interfaces.Click;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.model.FWDemandEntity;
import cn.valvovik.model.HidePopEntity;
import cn.valvovik.model.ImsNews;
import cn.valvovik.model.ServerListEntity;
import cn.valvovik.utils.JsonUtil;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePage1Fragment extends Fragment {

    private String m_title="";
    /**
     * These are copied from MyApplication's static location fields at the start of every initData,
     * so a refresh event picks up the latest position.
     */
    private String m_szProvince, m_szCity, m_szDistrict; // 省、市、区或县（首页定位所得）
    /**
     * It is set to false by every fetch callback, whether the fetch succeeded or failed.
     */
    private boolean m_isFirstRun = true; // 是否是初次运行
    private MyApplication m_application;
    private Context m_context;
    private RecyclerView m_recyclerhome;

    /**
     * The adapters keep these list objects, so the callbacks only clear and refill them. Only the
     * list that matches m_title is ever filled.
     */
    private List<ImsNews> newsList = new ArrayList<>();
    private List<ServerListEntity> serverList = new ArrayList<>();
    private List<FWDemandEntity> fwDemandEntityList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_context = getActivity();
        m_application = (MyApplication) getActivity().getApplication();
        Bundle bundle = getArguments();
        if (bundle != null)
            m_title =bundle.getString("title");

        View view=inflater.inflate(R.layout.fragment_home_page1, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_recyclerhome=(RecyclerView)view.findViewById(R.id.recycler_home);
        initList();
        initData();
        // onViewCreated can run again when the view is recreated while the fragment lives on, and
        // onDestroy unregisters only once, so the check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 首页定位到位置（刷新首页推荐）或回到首页（HomePage1Fragment刷新）时按当前位置重新拉取
     */
    @Subscribe
    public void onEventMainThread(String s) {
        // Any other String posted on the bus is ignored; only these two exact texts trigger a
        // refetch.
        if ("刷新首页推荐".equals(s) || "HomePage1Fragment刷新".equals(s)) {
            initData();
        }
    }

    private void initList(){
        if (m_recyclerhome != null) {
            m_recyclerhome.setHasFixedSize(true);
            m_recyclerhome.setNestedScrollingEnabled(false);
            m_recyclerhome.setFocusable(false);
        }
        m_recyclerhome.setLayoutManager(new LinearLayoutManager(m_context));
        // These case labels must match the ones in initData exactly; otherwise the fetch callback
        // would call notifyDataSetChanged on an adapter that was never set.
        switch (m_title){
            case "政策资讯":
                HomePagerAdapter1 pagerAdapter1 = new HomePagerAdapter1(newsList, m_context);
                pagerAdapter1.setClick(new Click() {
                    @Override
                    public void click(int position) {
                        Intent intent = new Intent();
                        // A position equal to newsList.size() is the trailing item and opens the
                        // full list instead. Example: with 10 news items, positions 0–9 open
                        // details and position 10 opens AllTypeActivity.
                        if (position != newsList.size()) {//除最后一个item
                            ImsNews model = newsList.get(position);
                            intent.setClass(m_context, NewsDetailsActivity.class);
                            intent.putExtra("newsid", model.m_szNewsID);
                            intent.putExtra("title", "政策资讯");
                            jumpActivity(intent);
                        } else {
                            intent.putExtra("title", "政策资讯");
                            intent.setClass(m_context, AllTypeActivity.class);
                            jumpActivity(intent);
                        }
                    }
                });
                m_recyclerhome.setAdapter(pagerAdapter1);
                break;
            case "服务产品":
                HomePagerAdapter2 pagerAdapter2=new HomePagerAdapter2(serverList,m_context);
                pagerAdapter2.setClick(new Click() {
                    @Override
                    public void click(int position) {
                        Intent intent=new Intent();
                        if(position!=serverList.size()){//除最后一个item
                            // The filter popup is hidden through EventBus before leaving, the same
                            // "-1" signal the space search list sends.
                            EventBus.getDefault().post(new HidePopEntity("-1")); // 隐藏筛选框
                            ServerListEntity model=serverList.get(position);
                            intent.setClass(m_context, ProductDetailActivity.class);
                            intent.putExtra("productId", model.base_Id);
                            jumpActivity(intent);

                        }else {
                            // The full-list screen gets both the service type "专业服务" and the
                            // section title, unlike the other two sections, which pass only the
                            // title.
                            intent.putExtra("type","专业服务");
                            intent.putExtra("title","服务产品");//对应标题
                            intent.setClass(m_context, AllTypeActivity.class);
                            jumpActivity(intent);
                        }
                    }
                });
                m_recyclerhome.setAdapter(pagerAdapter2);
                break;
            case "服务需求":
                HomePagerAdapter3 pagerAdapter3=new HomePagerAdapter3(fwDemandEntityList,m_context);
                pagerAdapter3.setClick(new Click() {
                    @Override
                    public void click(int position) {
                        Intent intent=new Intent();
                        if(position!=fwDemandEntityList.size()){//除最后一个item
                            FWDemandEntity model=fwDemandEntityList.get(position);
                            intent.setClass(m_context,ServerDemandDetailsActivity.class);
                            intent.putExtra("serverDemandId",model.getBase_Id());
                            jumpActivity(intent);
                        }else{//最后一个item
                            intent.putExtra("title","服务需求");
                            intent.setClass(m_context,AllTypeActivity.class);
                            jumpActivity(intent);
                        }
                    }
                });
                m_recyclerhome.setAdapter(pagerAdapter3);
                break;
        }
    }

    private void initData(){
        m_szProvince = MyApplication.m_szLocationProvince;
        m_szCity = MyApplication.m_szLocationCity;
        m_szDistrict = MyApplication.m_szLocationDistrict;
        switch (m_title){
            case "政策资讯":
                // Asks for news of type "政策快讯" in the current province, city and district,
                // starting at 0 with 10 items, using the session id.
                Call<List<ImsNews>> call = UtilHttpRequest.getIResource().FetchTypeNews("政策快讯", "", "", "", m_szProvince, m_szCity, m_szDistrict, 0, 10, MyApplication.m_szSessionId, "", "", "");
                UtilModel.FetchList(null, call, new ResultArrayCallBackNew() {
                    @Override
                    public void onSuccess(ArrayList arrayList) {
                        m_isFirstRun = false;
                        // The list is cleared before adding, so an empty result shows an empty
                        // section. The JSON cache in SetMgr, keyed by the title, is written only
                        // when something came back, so an empty reply leaves the previous cache in
                        // place.
                        newsList.clear();
                        if (arrayList.size() > 0) {
                            newsList.addAll(arrayList);
                            SetMgr.PutString(m_title, JsonUtil.getJson(newsList));
                        }
                        m_recyclerhome.getAdapter().notifyDataSetChanged();
                        Log.d("OkHttp", "onSuccess: --->"+SetMgr.GetString(m_title,"[]"));
                    }

                    @Override
                    public void onFailure(String errmsg) {
                        // A failed fetch also empties the list, so stale entries from an earlier
                        // load are not shown.
                        m_isFirstRun = false;
                        newsList.clear();
                        m_recyclerhome.getAdapter().notifyDataSetChanged();
                    }
                });
                break;
            case "服务产品":
                // The product section asks for 9 items starting at 0, filtered only by province
                // and city.
                Call<List<ServerListEntity>> callZYFW = UtilHttpRequest.getIResource().FetchFWServices(0, 9, m_szProvince, m_szCity, "", "", "", "", "", "");//专业服务
                    UtilModel.FetchList(null, callZYFW, new ResultArrayCallBackNew() {
                        @Override
                        public void onSuccess(ArrayList arrayList) {
                            m_isFirstRun = false;
                            serverList.clear();
                            if (arrayList.size() > 0) {
                                serverList.addAll(arrayList);
                                SetMgr.PutString(m_title, JsonUtil.getJson(serverList));
                            }
                            m_recyclerhome.getAdapter().notifyDataSetChanged();
                            Log.d("OkHttp", "onSuccess: --->"+SetMgr.GetString(m_title,"[]"));
                        }

                        @Override
                        public void onFailure(String errmsg) {
                            m_isFirstRun = false;
                            serverList.clear();
                            m_recyclerhome.getAdapter().notifyDataSetChanged();
                        }
                    });
                break;
            case "服务需求":
                // The demand section asks for 11 items and uses a raw Retrofit enqueue instead of
                // UtilModel.FetchList, so nothing is written to the SetMgr cache.
                Call<List<FWDemandEntity>> callFWXQ = UtilHttpRequest.getIResource().FetchFWXQ(0, 11, m_szProvince, m_szCity, "", "", "");//服务需求
                    callFWXQ.enqueue(new Callback<List<FWDemandEntity>>() {
                        @Override
                        public void onResponse(Call<List<FWDemandEntity>> call, Response<List<FWDemandEntity>> response) {
                            m_isFirstRun=false;
                            fwDemandEntityList.clear();
                            // A non-2xx response leaves the list empty; only a successful response
                            // body is added.
                            if (response.isSuccessful()) {
                                Log.e("response===", response.body().toString());
                                fwDemandEntityList.addAll(response.body());
                            }
                            m_recyclerhome.getAdapter().notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Call<List<FWDemandEntity>> call, Throwable t) {
                            // The failure message and the throwable are logged before the list is
                            // cleared, as in the other two sections.
                            Log.e("Throwable===", t.getMessage()+"-"+t.toString());
                            m_isFirstRun=false;
                            fwDemandEntityList.clear();
                            m_recyclerhome.getAdapter().notifyDataSetChanged();
                        }
                    });
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Every navigation from this fragment goes through here so that each uses the same
     * right-to-left slide transition.
     */
    public void jumpActivity(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
