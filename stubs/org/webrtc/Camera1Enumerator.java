// Stand-in for WebRTC's Camera1Enumerator: the cameras of CameraEnumerator.
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {

    /**
     * The flag is ignored and the device's cameras are never listed.
     */
    public Camera1Enumerator(boolean captureToTexture) {
    }
}
