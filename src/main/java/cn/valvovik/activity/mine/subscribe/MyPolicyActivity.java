/*
 * Presents a policy-services menu whose two rows open other screens. The subscribe row starts
 * MySubscribeNewActivity and the favourites row starts MyCollectActivity, both through
 * jumpActivity. It keeps no state, and loadData only switches to the success view.
 */
package cn.valvovik.activity.mine.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.valvovik.R;
import cn.valvovik.activity.homePage.collect.MyCollectActivity;
import cn.valvovik.activity.server.subscribe.MySubscribeNewActivity;
import cn.valvovik.common.base.BaseActivity;

/**
 * 政策服务
 */
public class MyPolicyActivity extends BaseActivity {

    // 1.视图变量
    private RelativeLayout m_mySubscribe, m_myFavourite;

    @Override
    public int getMainLayout() {
        return R.layout.activity_mine_mypolicy;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Both rows come from activity_mine_mypolicy, so these casts rely on those ids being
        // RelativeLayouts in that layout.
        m_mySubscribe = (RelativeLayout) getViewById(R.id.layout_mysubscribe);
        m_myFavourite = (RelativeLayout) getViewById(R.id.layout_myfavourite);

        setTitle("政策服务");

        m_mySubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(new Intent(MyPolicyActivity.this, MySubscribeNewActivity.class));
            }
        });

        m_myFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(new Intent(MyPolicyActivity.this, MyCollectActivity.class));
            }
        });

    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }
}
