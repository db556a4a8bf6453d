// Stand-in for WebRTC's camera capturers: no frames; camera events and switches are reported on the worker thread.
package org.webrtc;

import android.content.Context;

class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler events;
    private volatile String deviceName;
    private volatile boolean capturing;

    CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler events) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.events = events;
    }

    /**
     * Empty: the observer is dropped, whereas WebRTC's camera capturer delivers every camera frame
     * to it.
     */
    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
        if (events != null) {
            String name = deviceName;
            PeerConnectionFactory.post(() -> {
                events.onCameraOpening(name);
                events.onFirstFrameAvailable();
            });
        }
    }

    @Override
    public void stopCapture() {
        if (capturing) {
            capturing = false;
            if (events != null) {
                PeerConnectionFactory.post(events::onCameraClosed);
            }
        }
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        PeerConnectionFactory.post(() -> {
            if (!capturing) {
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchError("switchCamera: camera is not running.");
                }
                return;
            }
            for (String name : enumerator.getDeviceNames()) {
                if (!name.equals(deviceName)) {
                    deviceName = name;
                    break;
                }
            }
            if (events != null) {
                events.onCameraOpening(deviceName);
            }
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
            }
        });
    }
}
