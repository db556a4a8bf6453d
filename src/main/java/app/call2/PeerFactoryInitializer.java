/*
 * A Runnable that builds the manager's peer connection factory from the static RtcConfig settings.
 * It first sets the process-wide audio switches for OpenSL ES and echo cancellation, then chooses
 * hardware or software video codec factories. After that it initializes the WebRTC library and
 * stores the built factory on the manager. The hardware path reads the manager's EGL context, so
 * eglBase must be set before this runs when acceleration is enabled.
 */
package app.call2;

import android.content.Context;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class PeerFactoryInitializer implements Runnable {
    public final PeerFactoryManager manager;

    @Override
    public void run() {
        Context context = manager.context;
        boolean openSlEsEnabled = RtcConfig.openSlEsEnabled;
        // The flag is inverted here: enabling OpenSL ES means not blacklisting the device.
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(!openSlEsEnabled);
        PeerFactoryManager.logger.debug("q",
                (openSlEsEnabled ? "Enable" : "Disable") + " OpenSL ES audio if device supports it");
        boolean builtInAecEnabled = RtcConfig.builtInAecEnabled;
        // Also inverted: when built-in AEC is enabled, the WebRTC software echo canceler is
        // switched off, and the reverse.
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(!builtInAecEnabled);
        PeerFactoryManager.logger.debug("q",
                (!builtInAecEnabled ? "Disable" : "Enable") + " built-in AEC even if device supports it");
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        PeerConnectionFactory.InitializationOptions.Builder optionsBuilder = PeerConnectionFactory.InitializationOptions
                .builder(context.getApplicationContext());
        optionsBuilder.setFieldTrials("");

        VideoEncoderFactory encoderFactory;
        VideoDecoderFactory decoderFactory;

        // High profile is asked for only when H264 is the preferred codec, and it is passed on
        // only in the hardware branch.
        boolean enableH264HighProfile = RtcConfig.VideoCodec.H264.equals(RtcConfig.preferredVideoCodec);

        if (RtcConfig.hardwareAccelerationEnabled) {
            encoderFactory = new DefaultVideoEncoderFactory(manager.eglBase.getEglBaseContext(), true,
                    enableH264HighProfile);
            decoderFactory = new DefaultVideoDecoderFactory(manager.eglBase.getEglBaseContext());
        } else {
            encoderFactory = new SoftwareVideoEncoderFactory();
            decoderFactory = new SoftwareVideoDecoderFactory();
        }
        // Global initialization has to happen before the builder below creates the factory.
        PeerConnectionFactory.initialize(optionsBuilder.createInitializationOptions());

        manager.peerConnectionFactory = PeerConnectionFactory.builder().setOptions(options)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();

        PeerFactoryManager.logger
                .debug("q",
                        "Peer connection factory initiated from thread"
                                + Thread.currentThread().getId());
    }

    public PeerFactoryInitializer(PeerFactoryManager manager) {
        this.manager = manager;
    }

}
