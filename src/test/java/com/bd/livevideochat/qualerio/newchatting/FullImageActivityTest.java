/*
 * Opens FullImageActivity with a peer's id, name, country and gender as extras, then checks the
 * shown picture, name, country name and flag. It then drives the activity's TouchImageView with
 * synthetic pinches and closes the activity with the back arrow. fingers builds one two-pointer
 * MotionEvent centred on (200, 300). pinch sends a full gesture built from those events, moving
 * the finger spacing from one value to another. The zoom checks compare entry 0 of the image
 * matrix (the x scale) with the fit matrix's x scale multiplied by the view's scale field.
 */
package com.bd.livevideochat.qualerio.newchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bd.livevideochat.qualerio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullImageActivityTest {

    private static FullImageActivity open(String gender) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageActivity.class)
                .putExtra("uuid", "P1").putExtra("nm", "Ann").putExtra("ctr", "de").putExtra("gndr", gender);
        return Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
    }

    /** Two fingers at the given distance apart, about the view's centre. */
    private static MotionEvent fingers(long down, int action, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers are placed symmetrically around x = 200, so their distance is exactly
            // span. For example, span 200 gives x = 100 and x = 300.
            coords[i].x = 200 + (i == 0 ? -span : span) / 2;
            coords[i].y = 300;
        }
        // ACTION_DOWN reports one pointer, so only index 0 of the two-element arrays is read.
        // Every later event carries both fingers.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        // The arguments after the coords are metaState 0, buttonState 0, xPrecision 1, yPrecision
        // 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void pinch(TouchImageView view, float from, float to) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, from));
        // Pointer index 1 is shifted into the action's index bits, which marks the second finger
        // as the one going down.
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
        for (int step = 1; step <= 4; step++) {
            // The sleep advances uptime so the moves carry increasing event times. The spacing
            // steps evenly, for example 250, 300, 350 and 400 for a pinch from 200 to 400.
            SystemClock.sleep(10);
            view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, from + (to - from) * step / 4));
        }
        // Lifting pointer index 1 at the final spacing ends the scale gesture.
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to));
    }

    @Test
    public void showsThePeerZoomsWithAPinchAndTheBackArrowCloses() {
        FullImageActivity activity = open("1");
        assertEquals(R.drawable.boy, shadowOf(activity.photoView.getDrawable()).getCreatedFromResId());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        assertEquals("Germany", ((TextView) activity.findViewById(R.id.cname)).getText().toString());
        assertEquals(R.drawable.flag_placeholder, shadowOf(activity.countryFlag.getDrawable()).getCreatedFromResId());

        // The fitted matrix is captured before any pinch, as the baseline that both zoom checks
        // multiply against.
        float[] fit = new float[9];
        activity.photoView.fitMatrix().getValues(fit);
        float[] values = new float[9];
        pinch(activity.photoView, 200, 400);
        float zoom = activity.photoView.scale;
        // Doubling the spacing from 200 to 400 must raise the scale above 1.4. The bound is loose
        // rather than exactly 2.
        assertTrue(zoom > 1.4f);
        activity.photoView.getImageMatrix().getValues(values);
        assertEquals(fit[0] * zoom, values[0], 0.01f);
        // Shrinking the spacing from 500 to 200 is a ratio of 0.4, yet the scale is expected to be
        // exactly 1. Zooming out therefore stops at the fitted size.
        pinch(activity.photoView, 500, 200);
        assertEquals(1f, activity.photoView.scale, 0f);
        activity.photoView.getImageMatrix().getValues(values);
        assertEquals(fit[0], values[0], 0.01f);

        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
        // Runs the tasks that finishing queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
