/*
 * Shows one image full screen on a black background, taking its URL from the "image" intent extra,
 * and closes when the image is tapped.
 */
package cn.valvovik.activity.mine.sign;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;

public class SignBigImageViewActivity extends BaseActivity {
    private ImageView m_imageBig;
    private String m_imageUrl;


    @Override
    protected void initVariables() {
       // The "image" key matches the extra that SignListActivity puts when a row's picture is
       // tapped.
       m_imageUrl=getIntent().getStringExtra("image");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setHiddenTitleView();
        setBackgroundColor(R.color.black);

        m_imageBig = (ImageView) getViewById(R.id.image_big);
        m_imageBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Loading goes through ImageLoaderUtil with R.mipmap.image_load as the placeholder, and
        // the success view is shown straight away without waiting for the image.
        ImageLoaderUtil.defaultImage(m_imageBig, m_imageUrl, R.mipmap.image_load);
        updateSuccessView();
    }

    @Override
    public int getMainLayout() {
        return R.layout.ac_sign_big_image;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the activity. Only the image's click listener closes
        // the screen.
        return true;
    }
}
