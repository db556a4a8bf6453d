// Stand-in for WebRTC's SoftwareVideoEncoderFactory: software codecs (no coding is done).
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
