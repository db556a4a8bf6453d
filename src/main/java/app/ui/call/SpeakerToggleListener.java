package app.ui.call;

import android.widget.CompoundButton;

/**
 * Copies the speaker toggle's state into the fragment's speakerOn field and passes the same value
 * to the call controller, keeping the two in step.
 */
public class SpeakerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CallFragment fragment;

    public SpeakerToggleListener(final CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isSpeakerOn) {
        fragment.speakerOn = isSpeakerOn;
        fragment.callController.setSpeakerOn(isSpeakerOn);
    }
}
