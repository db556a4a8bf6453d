// Stand-in for WebRTC's DefaultVideoDecoderFactory: hardware and software decoders (no decoding is done).
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
