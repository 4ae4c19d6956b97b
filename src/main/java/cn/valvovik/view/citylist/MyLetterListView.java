/*
 * Draws a vertical index strip of 28 labels, two Chinese labels followed by A to Z, each in an
 * equal slice of the height. It turns a touch's y position into a label index. While a finger is
 * down it shows a background and highlights the touched label, and it calls the listener each time
 * the label under the finger changes. Lifting or cancelling the touch clears both the highlight
 * and the background.
 */
package cn.valvovik.view.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.valvovik.R;

/**
 * 城市列表右侧的字母索引条：手指按下或滑过某个字母时通知监听者
 */
public class MyLetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] m_letters = {"定位", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener m_listener;
    /**
     * Index into m_letters of the label under the finger, or -1 when nothing is touched.
     */
    private int m_nChoose = -1;
    private boolean m_bShowBkg = false;
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        m_listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (m_bShowBkg) {
            canvas.drawColor(getResources().getColor(R.color.views_letter_bg));
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division; any remainder of the height is left empty below the last label.
        int singleHeight = height / m_letters.length;
        // The text fits both the slice height and the strip width; two-character labels are shrunk
        // further to 80%.
        float textSize = Math.min(singleHeight * 0.7f, width * 0.45f);
        for (int i = 0; i < m_letters.length; i++) {
            m_paint.setTextSize(m_letters[i].length() > 1 ? textSize * 0.8f : textSize);
            m_paint.setTypeface(i == m_nChoose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            m_paint.setColor(i == m_nChoose ? getResources().getColor(R.color.views_blue) : Color.parseColor("#666666"));
            float xPos = width / 2f - m_paint.measureText(m_letters[i]) / 2f;
            // The baseline sits 80% of the way down each slice.
            float yPos = singleHeight * i + singleHeight * 0.8f;
            canvas.drawText(m_letters[i], xPos, yPos, m_paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        // Maps y to a slice: with a height of 560 each slice is 20px, so y = 45 gives 45 / 560 ×
        // 28 = 2.25, which becomes 2, the label "A". Touches dragged past the bottom give an index
        // of 28 or more, which is ignored below.
        final int c = (int) (y / getHeight() * m_letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                m_bShowBkg = true;
                // The listener fires only when the index actually changes, so moving within one
                // slice does not repeat the call.
                if (c != m_nChoose && c >= 0 && c < m_letters.length) {
                    m_nChoose = c;
                    if (m_listener != null) {
                        m_listener.onTouchingLetterChanged(m_letters[c]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                m_bShowBkg = false;
                m_nChoose = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Consumes every event itself, so the whole gesture stays with this strip.
        return true;
    }
}
