package app.ui.call;

import android.widget.CompoundButton;

public class VideoToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CallFragment fragment;

    public VideoToggleListener(final CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isSpeakerOn) {
        fragment.speakerOn = isSpeakerOn;
        fragment.callController.setSpeakerOn(isSpeakerOn);
    }
}
