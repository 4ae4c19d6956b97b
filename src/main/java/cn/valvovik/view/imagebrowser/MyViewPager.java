/*
 * Keeps the pager from stealing a gesture from the image on the current page. When that image
 * reports it is scaling, or more than one finger is down, interception is refused so the image
 * keeps the events. The screen passes in the images with setGestureImages, indexed like the pages.
 * Both touch entry points turn an IllegalArgumentException from the base pager into an unhandled
 * event.
 */
package cn.valvovik.view.imagebrowser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览的ViewPager：当前图片正在两指缩放，或放大后还没拖到边缘时，不翻页
 */
public class MyViewPager extends ViewPager {
    /**
     * Indexed by page position; may be null or shorter than the page count.
     */
    private GestureImageView[] m_images;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureImages(GestureImageView[] images) {
        m_images = images;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int current = getCurrentItem();
        // A null array, an out-of-range page index or a null slot falls through to the normal
        // pager behaviour.
        if (m_images != null && current >= 0 && current < m_images.length && m_images[current] != null) {
            GestureImageView image = m_images[current];
            if (image.isScaling() || ev.getPointerCount() > 1) {
                return false;
            }
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // a second finger lifted while the pager was tracking the first one
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same guard as in onInterceptTouchEvent: the exception is reported as an unhandled event
        // instead of ending the touch dispatch.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
