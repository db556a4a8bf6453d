// Stand-in for the RotateLoading spinner of com.victor:lib (not served by a registry): a plain ring that turns once started.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startedAt = -1;

    /**
     * Colour and stroke width are fixed at white and 6 dp here; custom attributes in attrs are not
     * read, whereas the library's spinner takes its colour and width from them.
     */
    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    /** Starts turning. */
    public void start() {
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float angle = startedAt < 0 ? 0 : (SystemClock.uptimeMillis() - startedAt) * 0.36f;
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270, false, paint);
        if (startedAt >= 0) {
            postInvalidateOnAnimation();
        }
    }
}
