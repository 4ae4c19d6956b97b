/*
 * Draws the view's image as a rounded rectangle that fills the padded content area, scaled to
 * cover it and centred so any overflow is cropped evenly. Each onDraw builds a clamped
 * BitmapShader, places it with a scale-then-translate matrix, and paints one rounded rectangle
 * with it. When there is no bitmap or no room, the plain ImageView drawing is used instead.
 */
package cn.valvovik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片：图片按中心裁剪后画成圆角矩形
 */
public class XCRoundRectImageView extends ImageView {

    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix m_matrix = new Matrix();
    private final RectF m_rect = new RectF();
    private float m_fRadius;

    public XCRoundRectImageView(Context context) {
        super(context);
        init(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The corner radius is fixed at 8dp, converted to pixels once; at density 3 it is 24px.
        m_fRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = RoundImageView.getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Falls back to normal ImageView drawing when no bitmap comes back from the drawable or
        // the padding leaves no positive size, which also keeps the scale division below away from
        // a zero content size.
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Taking the larger ratio makes the image cover both dimensions: a 200x100 bitmap in a
        // 100x100 area gets max(0.5, 1.0) = 1.0, so it is drawn 200 wide and half of it is
        // cropped.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Centres the scaled image: in the example above, left = padding + (100 - 200) / 2 =
        // padding - 50.
        float left = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
        float top = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
        // The scale must come before the translate, because left and top are already measured in
        // scaled pixels.
        m_matrix.setScale(scale, scale);
        m_matrix.postTranslate(left, top);
        shader.setLocalMatrix(m_matrix);
        m_paint.setShader(shader);
        m_rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(m_rect, m_fRadius, m_fRadius, m_paint);
    }
}
