package app.ui.call;

import android.view.View;

/**
 * Handles the hang-up button by disabling the call controls and the button itself, so no further
 * taps reach them, then asks the controller to end the call.
 */
public class HangUpClickListener implements View.OnClickListener {
    public final CallFragment fragment;

    public HangUpClickListener(final CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.setControlsEnabled(false);
        fragment.hangUpButton.setEnabled(false);
        fragment.hangUpButton.setActivated(false);

        fragment.callController.hangUp();
    }
}
