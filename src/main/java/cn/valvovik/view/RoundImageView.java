/*
 * Draws the image as a circle whose diameter is the smaller side of the padded content area,
 * filled through a bitmap shader instead of the normal image drawing. A drawable that is not a
 * BitmapDrawable is rendered into a new bitmap on each draw. With no bitmap or no content area,
 * the ImageView draws as usual.
 */
package cn.valvovik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按中心裁剪后画成一个圆
 */
public class RoundImageView extends ImageView {

    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix m_matrix = new Matrix();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        int diameter = Math.min(width, height);
        // CLAMP repeats edge pixels past the bitmap, but the scale below makes the image cover the
        // whole circle, so they never show.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centre-crop the picture onto the circle
        float scale = Math.max((float) diameter / bitmap.getWidth(), (float) diameter / bitmap.getHeight());
        // A 200 × 100 bitmap in a 100 × 100 area gets scale max(0.5, 1) = 1. The image is then 200
        // wide, and left = (100 - 200) / 2 = -50 plus padding, which centres it over the circle.
        float left = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
        float top = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
        m_matrix.setScale(scale, scale);
        m_matrix.postTranslate(left, top);
        shader.setLocalMatrix(m_matrix);
        m_paint.setShader(shader);
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, diameter / 2f, m_paint);
    }

    static Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as plain colours, report -1 and are drawn into
        // a 1 × 1 bitmap, which the shader scaling then stretches over the circle.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
