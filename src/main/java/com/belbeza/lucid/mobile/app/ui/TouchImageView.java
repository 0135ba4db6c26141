package com.belbeza.lucid.mobile.app.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The gallery's image view: the image fits the view; a pinch zooms it (1x to 4x), a double tap
 * toggles 2x, a drag pans a zoomed image and a single tap is a click. While zoomed the pager does
 * not take the drag.
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MAX_ZOOM = 4f;

    public float zoom = 1f;
    public float panX;
    public float panY;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type, the matrix set in updateMatrix would not take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply: two pinches of 1.5 give 2.25. setZoom clamps the result
                // to the 1 to 4 range.
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // performClick lets click listeners and accessibility see a single tap.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1, not just 2, returns the image to fit.
                setZoom(zoom > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the previous position minus the current one, so subtracting them
                // moves the image with the finger.
                panX -= dx;
                panY -= dy;
                updateMatrix();
                return true;
            }
        });
    }

    /** Sets the zoom (1 shows the whole image, centred). */
    public void setZoom(float zoom) {
        // Clamping here keeps every path (pinch, double tap) within 1 to 4.
        this.zoom = Math.max(1f, Math.min(zoom, MAX_ZOOM));
        if (this.zoom == 1f) {
            // At zoom 1 the image fits, so a leftover pan would shift it off centre.
            panX = panY = 0;
        }
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image has a different fit scale and pan limits.
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit scale depends on the view's size, so the matrix is recomputed.
        updateMatrix();
    }

    /** Scales the image to fit times the zoom, centred, moved by the pan as far as its edges allow. */
    public void updateMatrix() {
        Drawable drawable = getDrawable();
        // There is nothing to fit before layout, or for a drawable without an intrinsic size such
        // as a colour; the last matrix stays.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // Example: for a 1000x800 view and a 500x500 image, fit = min(2, 1.6) = 1.6, and zoom 2
        // gives 3.2, so the image is 1600x1600.
        float scale = Math.min(getWidth() / width, getHeight() / height) * zoom;
        // The pan limit is half the overflow. For the example, maxX = (1600-1000)/2 = 300 and maxY
        // = (1600-800)/2 = 400; maxX is 0 if the image is narrower than the view.
        float maxX = Math.max(0, width * scale - getWidth()) / 2;
        float maxY = Math.max(0, height * scale - getHeight()) / 2;
        // The clamped pan is stored, so drags past an edge do not build up hidden slack.
        panX = Math.max(-maxX, Math.min(panX, maxX));
        panY = Math.max(-maxY, Math.min(panY, maxY));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The centring offset is (1000-1600)/2 = -300, so a pan of +300 brings the left edge to 0
        // and no further.
        matrix.postTranslate((getWidth() - width * scale) / 2 + panX, (getHeight() - height * scale) / 2 + panY);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so one gesture can pinch and drag at once.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, or during a pinch, the parent (such as a pager) must not take the
            // gesture as a swipe.
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
