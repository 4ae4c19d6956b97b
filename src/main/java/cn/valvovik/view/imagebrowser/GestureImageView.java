/*
 * Shows an image that can be pinched, panned when enlarged, double-tapped to zoom in or back, and
 * single-tapped as a click. Two matrices are kept: m_matrixBase fits the whole image centred in
 * the view, and m_matrixSupp holds the user's zoom and pan on top of it. Every change to
 * m_matrixSupp goes through applyMatrix, which corrects the pan so the image stays centred or
 * edge-to-edge and then sets the product as the image matrix. A new drawable or a new view size
 * rebuilds the base and clears the user's zoom.
 */
package cn.valvovik.view.imagebrowser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：两指缩放，放大后单指拖动，双击放大/还原，单击当作点击
 */
public class GestureImageView extends ImageView {
    /**
     * Upper bound of the user's zoom. The lower bound is 1, the fitted size, enforced in onScale.
     */
    private static final float MAX_SCALE = 4.0f;
    private static final float DOUBLE_TAP_SCALE = 2.0f;

    private final Matrix m_matrixBase = new Matrix();   // 适应屏幕的矩阵
    private final Matrix m_matrixSupp = new Matrix();   // 用户的缩放、拖动
    /**
     * Scratch matrix for base followed by user, reused by getDisplayRect and applyMatrix.
     */
    private final Matrix m_matrixDraw = new Matrix();
    private final RectF m_rect = new RectF();
    private ScaleGestureDetector m_scaleDetector;
    private GestureDetector m_gestureDetector;

    public GestureImageView(Context context) {
        super(context);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type makes ImageView draw with the matrix given in setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        m_scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the result to the range 1..4: at scale 3, a factor of 1.5 would give 4.5,
                // so the factor becomes 4/3 and the scale lands on exactly 4.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                m_matrixSupp.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        m_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float drift above 1 after zooming in and back. A double
                // tap on an enlarged image resets it; otherwise it zooms ×2 around the tap point.
                if (getScale() > 1.01f) {
                    reset();
                } else {
                    m_matrixSupp.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning only happens when zoomed in, and not during a pinch, so the two gestures
                // do not fight.
                if (getScale() > 1.01f && !m_scaleDetector.isInProgress()) {
                    // onScroll distances are the previous position minus the current one, so they
                    // are negated to move the image with the finger.
                    m_matrixSupp.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    /**
     * 还原到适应屏幕的大小
     */
    public void reset() {
        m_matrixSupp.reset();
        applyMatrix();
    }

    public float getScale() {
        float[] values = new float[9];
        m_matrixSupp.getValues(values);
        // Valid as the zoom level because m_matrixSupp only ever gets uniform scales and
        // translations, with no rotation or skew.
        return values[Matrix.MSCALE_X];
    }

    public boolean isScaling() {
        return m_scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the whole gesture coming to this
        // view.
        m_scaleDetector.onTouchEvent(event);
        m_gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 放大后，图片还没拖到边缘时，ViewPager不翻页
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getScale() <= 1.01f || getDrawable() == null) {
            return false;
        }
        RectF rect = getDisplayRect();
        if (direction < 0) {
            // The 1px tolerance treats an edge within a pixel of the view's border as reached, so
            // a pager can then take over and turn the page.
            return rect.left < -1;
        }
        return rect.right > getWidth() + 1;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            // Only a real size change rebuilds the base, which also drops the user's zoom.
            updateBaseMatrix();
        }
        return changed;
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Without a drawable size or a laid-out view there is nothing to fit. setFrame calls this
        // again once a size is known.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        m_matrixBase.reset();
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER fits the whole image inside the view with its aspect ratio kept, then centres it.
        m_matrixBase.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        m_matrixSupp.reset();
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        m_matrixDraw.set(m_matrixBase);
        m_matrixDraw.postConcat(m_matrixSupp);
        // Returns the shared m_rect, so a caller must use it before the next call changes it.
        m_rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        m_matrixDraw.mapRect(m_rect);
        return m_rect;
    }

    // 拖动不能超出图片边缘；比控件小的一边居中
    private void applyMatrix() {
        if (getDrawable() != null) {
            RectF rect = getDisplayRect();
            float dx = 0, dy = 0;
            int width = getWidth();
            int height = getHeight();
            if (rect.width() <= width) {
                // If the image is narrower than the view, it is centred: a width of 600 in a
                // 1000px view with left = 50 gives dx = 200 - 50 = 150. If it is wider, any gap at
                // an edge is closed: left = 100 gives dx = -100.
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction is folded into the user matrix, so the next gesture starts from the
            // corrected position.
            m_matrixSupp.postTranslate(dx, dy);
        }
        m_matrixDraw.set(m_matrixBase);
        m_matrixDraw.postConcat(m_matrixSupp);
        // Done even without a drawable, so the view always holds the current matrix.
        setImageMatrix(m_matrixDraw);
    }
}
