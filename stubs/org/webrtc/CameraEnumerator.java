// Stand-in for WebRTC's CameraEnumerator: two cameras, "0" facing the user and "1" facing away.
package org.webrtc;

public interface CameraEnumerator {

    default String[] getDeviceNames() {
        return new String[] {"0", "1"};
    }

    default boolean isFrontFacing(String deviceName) {
        return "0".equals(deviceName);
    }

    default CameraVideoCapturer createCapturer(String deviceName,
            CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName, eventsHandler);
    }
}
