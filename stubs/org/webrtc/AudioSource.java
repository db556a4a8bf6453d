// Stand-in for WebRTC's AudioSource: a microphone source (no audio is captured).
package org.webrtc;

public class AudioSource {

    AudioSource() {
    }
}
