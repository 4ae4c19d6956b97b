/*
 * Fills a fresh ImsUserInfo with three long extras and hands it to ImageLoaderUtil.setHeader to
 * draw the single image view. Nothing is fetched by the screen itself, so loadData switches
 * straight to the content.
 */
package cn.valvovik.activity.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

/**
 * 头像大图：userid、headerphoto、userheader 给出的头像，点一下关闭
 */
public class BigImageViewActivity extends BaseActivity {

    private ImsUserInfo m_imsUserInfo = new ImsUserInfo();

    @Override
    public int getMainLayout() {
        return R.layout.activity_big_image_view;
    }

    @Override
    protected void initVariables() {
        // A missing extra reads as 0; all other fields keep the values of a new ImsUserInfo.
        m_imsUserInfo.m_ulUserID = getIntent().getLongExtra("userid", 0);
        m_imsUserInfo.m_ulHeaderPhoto = getIntent().getLongExtra("headerphoto", 0);
        m_imsUserInfo.m_ulUserHeader = getIntent().getLongExtra("userheader", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setHiddenTitleView();
        ImageView imageView = getViewById(R.id.image_big);
        ImageLoaderUtil.setHeader(imageView, m_imsUserInfo);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // No request to wait for, so the success view is shown at once.
        updateSuccessView();
    }
}
