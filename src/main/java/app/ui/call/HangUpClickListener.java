package app.ui.call;

import android.view.View;

public class HangUpClickListener implements View.OnClickListener {
    public final CallFragment fragment;

    public HangUpClickListener(final CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.setVideoEnabled(false);
        fragment.videoButton.setEnabled(false);
        fragment.videoButton.setActivated(false);

        fragment.callController.hangUp();
    }
}
