/*
 * A ScaleGestureDetector turns pinches into a running zoom kept in scale. On each step the
 * listener scales a copy of the current image matrix around the pinch focus point. When the zoom
 * comes back to 1, it swaps in the fitted matrix.
 */
package com.bd.livevideochat.qualerio.newchatting;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms its picture with a pinch, between its fitted size and four times that.
 */
public class TouchImageView extends ImageView {

    /**
     * The zoom relative to the fitted size; it stays within 1 to 4 because every onScale clamps it
     * before storing it.
     */
    public float scale = 1f;
    public final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 3.5, a pinch factor of 1.5 gives 5.25, which is clamped to 4,
                // so the matrix grows by 4 / 3.5 ≈ 1.14 rather than 1.5.
                float newScale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                Matrix matrix = new Matrix(getImageMatrix());
                // Only the ratio is applied, because the copied matrix already carries the old
                // zoom.
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                setScaleType(ScaleType.MATRIX);
                // At zoom 1 the fitted matrix replaces the scaled one, which drops any offset that
                // earlier focus points left behind.
                setImageMatrix(scale == 1f ? fitMatrix() : matrix);
                return true;
            }
        });
    }

    /** The matrix that fits the picture inside the view, centred, as FIT_CENTER does. */
    public Matrix fitMatrix() {
        Matrix matrix = new Matrix();
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming; returning false on the first touch
        // would cut off the moves the detector needs.
        return true;
    }
}
