package cn.valvovik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports the height of its content (in CSS pixels, as getContentHeight gives it)
 * each time that height changes, so the screen can fold a long page.
 */
public class MyWebView extends WebView {

    public interface MyWebViewHeightListener {
        void onMyWebViewHeightListener(int height);
    }

    private MyWebViewHeightListener m_listener;
    private int m_nContentHeight = 0;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMyWebViewHeightListener(MyWebViewHeightListener listener) {
        m_listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getContentHeight();
        if (height > 0 && height != m_nContentHeight) {
            m_nContentHeight = height;
            if (m_listener != null) {
                m_listener.onMyWebViewHeightListener(height);
            }
        }
    }
}
