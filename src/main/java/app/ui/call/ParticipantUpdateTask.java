/*
 * Runnable that creates the view for one participant, keyed by the entry's Integer id, then binds
 * that entry's video track under the same id.
 */
package app.ui.call;

import app.sdk.call.rtc.media.RtcVideoTrack;

import java.util.Map;

public class ParticipantUpdateTask implements Runnable {

    public final CallFragment fragment;
    public final Map.Entry<Integer, RtcVideoTrack> entry;

    public ParticipantUpdateTask(CallFragment fragment, Map.Entry<Integer, RtcVideoTrack> entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    @Override
    public void run() {
        // Order as written: the view for the id is created first, then the track is bound.
        fragment.createParticipantView(entry.getKey());
        fragment.bindParticipant(entry.getValue(), entry.getKey());
    }
}
