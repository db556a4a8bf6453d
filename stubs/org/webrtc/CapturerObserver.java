// Stand-in for WebRTC's CapturerObserver: where a capturer delivers frames (frames are not modelled).
package org.webrtc;

public interface CapturerObserver {
}
