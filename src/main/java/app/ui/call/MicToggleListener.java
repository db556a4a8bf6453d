/*
 * Records each mic toggle in the fragment and applies it only while the user-disabled mute state
 * is not in effect.
 */
package app.ui.call;

import android.widget.CompoundButton;

public class MicToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final CallFragment fragment;

    public MicToggleListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored even when not applied, so a later applyMicState(micEnabled), such as the one
        // after a camera switch, uses the latest toggle.
        fragment.micEnabled = isChecked;
        if (fragment.muteState != CallFragment.MuteState.DISABLED_FROM_USER) {
            fragment.applyMicState(isChecked);
        }
    }
}
