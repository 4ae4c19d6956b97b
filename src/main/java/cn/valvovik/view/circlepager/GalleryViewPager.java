/*
 * A ViewPager that turns off clipping on itself and its parent, so pages lying outside its bounds
 * or padding stay visible next to the current page.
 */
package cn.valvovik.view.circlepager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 画廊式的轮播ViewPager：页面比自身窄，两侧露出前后两页。
 * Its parent does not clip children, so the neighbouring pages show beside the current one.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
        init();
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent is only known once the view is attached, so its clipping is turned off here
        // rather than in init.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }
}
