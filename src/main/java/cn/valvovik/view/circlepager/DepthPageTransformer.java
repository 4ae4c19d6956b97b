/*
 * Scales and fades each ViewPager page by its distance from the centre: the page at position 0 is
 * full size and opaque, pages at ±1 are at 85% size and 60% alpha, and any page further away stays
 * at those minimums.
 */
package cn.valvovik.view.circlepager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播页切换效果：当前页原大小，两侧的页缩小、变淡
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        } else {
            // Linear in the distance; at position 0.5, scale is 0.85 + 0.15 × 0.5 = 0.925 and
            // alpha is 0.6 + 0.4 × 0.5 = 0.8.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
        }
    }
}
