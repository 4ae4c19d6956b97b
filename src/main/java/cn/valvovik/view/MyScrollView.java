/*
 * ScrollView that passes each scroll-position change, with the new and previous offsets in pixels,
 * to one optional listener. A later setScrollViewListener call replaces the earlier listener, and
 * null turns the forwarding off.
 */
package cn.valvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class MyScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener m_scrollViewListener = null;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        m_scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass handling runs before the listener is told of the change.
        super.onScrollChanged(x, y, oldx, oldy);
        if (m_scrollViewListener != null) {
            m_scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
