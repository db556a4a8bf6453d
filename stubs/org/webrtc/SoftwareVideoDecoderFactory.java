// Stand-in for WebRTC's SoftwareVideoDecoderFactory: software codecs (no coding is done).
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
