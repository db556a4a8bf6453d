// Stand-in for WebRTC's VideoEncoderFactory: the codec factory type the peer connection factory takes.
package org.webrtc;

public interface VideoEncoderFactory {
}
