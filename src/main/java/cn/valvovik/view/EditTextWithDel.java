/*
 * An EditText that puts a delete icon in the right compound drawable slot. A text watcher, the
 * focus callback and init all call setDrawable, which shows the icon only while the field has
 * focus and holds text. onTouchEvent treats a finger lift over the icon's area as a tap: it
 * empties the field and calls onChanged on the listener, if one is set.
 */
package cn.valvovik.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.valvovik.R;

/**
 * 带删除按钮的输入框
 * While the field has focus and holds text, a clear button shows at its right end; a tap on it
 * empties the field and tells the onClear listener.
 */
public class EditTextWithDel extends EditText {

    public interface onClear {
        void onChanged();
    }

    private Drawable m_imgDel;
    private onClear m_onClear;

    public EditTextWithDel(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to a square of
        // the dimension resource's size.
        m_imgDel = context.getResources().getDrawable(R.drawable.views_ic_delete);
        int size = context.getResources().getDimensionPixelSize(R.dimen.views_del_icon_size);
        m_imgDel.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        // Sets the starting state: hidden, since the field has no focus yet.
        setDrawable();
    }

    public void setOnClear(onClear listener) {
        m_onClear = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDrawable();
    }

    // 有文字且有焦点时显示删除按钮
    private void setDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        if (length() > 0 && isFocused()) {
            // Only the right slot changes; the left, top and bottom drawables from the layout are
            // kept.
            setCompoundDrawables(drawables[0], drawables[1], m_imgDel, drawables[3]);
        } else {
            setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on a finger lift and only while the icon is shown, so other touches are
        // handled normally.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == m_imgDel) {
            // The tappable area starts at the icon's left edge; for example, width 600, right
            // padding 20, icon 48 and drawable padding 8 give 524 to 600.
            int left = getWidth() - getPaddingRight() - m_imgDel.getBounds().width() - getCompoundDrawablePadding();
            if (event.getX() >= left && event.getX() <= getWidth()) {
                // Emptying the text also fires afterTextChanged, which hides the icon again.
                setText("");
                if (m_onClear != null) {
                    m_onClear.onChanged();
                }
                // The touch is consumed so the lift does not also move the cursor.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
