/*
 * Runnable that either shows a call activity's notification view in its fragment container, with
 * text from the given string resource, or removes that view from the container.
 */
package app.qualerio.handlers;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.activities.CallActivity;

public class CallNotificationRunnable implements Runnable {
    public final CallActivity activity;
    public final boolean show;
    public final int messageResId;

    public CallNotificationRunnable(CallActivity activity, boolean show, int messageResId) {
        this.activity = activity;
        this.show = show;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        if (this.show) {
            ((TextView) this.activity.notificationView.findViewById(R.id.notification)).setText(this.messageResId);
            // Adding the view only when it has no parent keeps Android from throwing on a second
            // add. A repeated show therefore just updates the text.
            if (this.activity.notificationView.getParent() == null) {
                ((ViewGroup) this.activity.findViewById(R.id.fragment_container)).addView(this.activity.notificationView);
            }
        } else {
            ((ViewGroup) this.activity.findViewById(R.id.fragment_container)).removeView(this.activity.notificationView);
        }
    }
}
