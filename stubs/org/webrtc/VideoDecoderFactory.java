// Stand-in for WebRTC's VideoDecoderFactory: the codec factory type the peer connection factory takes.
package org.webrtc;

public interface VideoDecoderFactory {
}
