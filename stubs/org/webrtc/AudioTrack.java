// Stand-in for WebRTC's AudioTrack: a local audio track (no audio is captured).
package org.webrtc;

public class AudioTrack {

    AudioTrack() {
    }
}
