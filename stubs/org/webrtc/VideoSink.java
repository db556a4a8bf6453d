// Stand-in for WebRTC's VideoSink: what a video track renders to (frames are not modelled).
package org.webrtc;

public interface VideoSink {
}
