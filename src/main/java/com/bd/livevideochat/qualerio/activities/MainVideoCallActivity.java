/*
 * Runs one two-way WebRTC video call screen: onCreate sets up the window, views and audio routing
 * and asks for camera and microphone permission, and initCall builds the factory, local camera and
 * microphone tracks and the call itself. The callee side reads the remote offer from the intent,
 * builds a peer connection and answers. The caller side asks CallManager to place the call; in
 * this class its peer connection is only built in handleRenegotiation, when an rfc-type signal
 * arrives, followed by createOffer. Signals reach onSignalingMessage, which moves to the UI thread
 * and hands each one to a static handler by its type. endCall releases the connection, capturer,
 * audio and renderers and finishes; hang-up, back-press confirmation, remote reject, a filed
 * report and onDestroy all lead to it.
 */
package com.bd.livevideochat.qualerio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.twilio.audioswitch.AudioSwitch;
import app.qualerio.handlers.AddRemoteStreamTask;
import app.qualerio.handlers.AnswerObserver;
import app.qualerio.handlers.CameraSwitchHandler;
import app.qualerio.handlers.OfferObserver;
import com.bd.livevideochat.qualerio.callhandlers.PermissionListener;
import app.qualerio.handlers.NoOpErrorListener;
import com.bd.livevideochat.qualerio.listeners.CallListener;
import com.bd.livevideochat.qualerio.observers.PeerObserver;
import com.bd.livevideochat.qualerio.observers.RemoteSdpObserver;
import com.bd.livevideochat.qualerio.signaling.CallManager;
import app.call.CipherUtils;
import com.ironsource.mediationsdk.IronSource;
import com.karumi.dexter.Dexter;

import c.x.AppUtils;
import shared.util.PrefsUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import d.b.c.w.JsonObjectRequest;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Acts as CallManager's listener once initViews registers it, and handles the buttons through the
 * single onClick switch.
 */
public class MainVideoCallActivity extends AppCompatActivity implements View.OnClickListener, CallListener {
    public String peerName, callId;
    /**
     * Set true only in the CONNECTED branch of the ICE state callback and never reset in this
     * class.
     */
    public boolean isConnected;
    /**
     * Stays -1 until initCall or the callee path fills it; it addresses every outgoing signal, the
     * hang-up and the report record.
     */
    public int remoteUserId = -1;
    /**
     * Shared GL context created in initViews; both renderers, the codec factories and the capture
     * thread all need it, so initViews must run before anything else in initCall.
     */
    public EglBase eglBase;
    public PeerConnectionFactory peerConnectionFactory;
    public PeerConnection peerConnection;
    public SurfaceViewRenderer localVideoView, remoteVideoView;
    /**
     * Control buttons; they are shown once ICE reports CONNECTED.
     */
    public ImageView hangUpButton, switchCameraButton, muteButton, cameraToggleButton;
    public TextView reportUserText, nameText;
    public AudioSwitch audioSwitch;
    /**
     * Holds the capturer chosen by createCapturer, so that the camera toggle, the camera switch
     * and endCall act on the same device.
     */
    public VideoCapturer videoCapturer;
    public VideoSource videoSource;
    public MediaConstraints audioConstraints, offerConstraints;
    public Chronometer callTimer;
    public AudioSource audioSource;
    public AudioTrack audioTrack;
    public VideoTrack localVideoTrack;
    /**
     * Filled by initCall and handed to every RTCConfiguration that createPeerConnection builds;
     * onCreate starts it empty, and each call to initCall appends two more entries.
     */
    public List<PeerConnection.IceServer> iceServers;
    /**
     * Mirror the mute and camera buttons; each click flips the flag and swaps the button
     * background between the selected and unselected oval.
     */
    public boolean isMuted = false, isCameraEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView. FLAG_SECURE keeps the
        // call out of screenshots and non-secure displays, and the other flags let an incoming
        // call wake the device, show over the lock screen and keep the screen on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocallsactivity);
        localVideoView = findViewById(R.id.localVideoView);
        remoteVideoView = findViewById(R.id.remoteVideoView);
        nameText = findViewById(R.id.tvName);
        hangUpButton = findViewById(R.id.ibHangUp);
        callTimer = findViewById(R.id.chronometer);
        switchCameraButton = findViewById(R.id.ibSwitch);
        muteButton = findViewById(R.id.ibMute);
        cameraToggleButton = findViewById(R.id.ibCameraDisable);
        reportUserText = findViewById(R.id.report_user);
        iceServers = new ArrayList<>();

        // Call setup does not run here: initCall takes the activity as its argument and builds on
        // the views found above, with PermissionListener as the permission callback.
        Dexter.withActivity(this).withPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO").withListener(new PermissionListener(this)).check();
        // Create an audio manager that will take care of audio routing,
        // audio modes, audio device enumeration etc.
        audioSwitch = new AudioSwitch(getApplicationContext());
        // Start the audio manager and listen to audio route changes
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMicrophoneMute(false);
        // The route-change callback ignores both the device list and the selected device; it
        // returns Unit.INSTANCE only because the Kotlin function type needs a return value.
        audioSwitch.start((audioDevices, audioDevice) -> Unit.INSTANCE);
        audioSwitch.activate();
        // Sizes the local preview from screen width before any call media exists.
        updateLocalVideoSize();
    }

    /**
     * Sets up the whole call in a fixed order: views and EGL context, ICE servers, global factory
     * initialization, factory, camera and microphone tracks, then either placing the call or
     * answering the offer from the intent.
     */
    public static void initCall(MainVideoCallActivity mainVideoCallActivity) {
        mainVideoCallActivity.initViews();
        // The first ICE server gets a URI only; the second gets a URI with a username and
        // password.
        PeerConnection.IceServer peerIceServer = PeerConnection.IceServer.builder(CipherClient.wsturi()).createIceServer();
        mainVideoCallActivity.iceServers.add(peerIceServer);
        PeerConnection.IceServer peerWTurnServer = PeerConnection.IceServer.builder(CipherClient.wturi()).setUsername(CipherClient.wun()).setPassword(CipherClient.wpwd()).createIceServer();
        mainVideoCallActivity.iceServers.add(peerWTurnServer);
        PeerConnectionFactory.InitializationOptions options = PeerConnectionFactory.InitializationOptions.builder(mainVideoCallActivity).createInitializationOptions();
        // PeerConnectionFactory.initialize must run before the builder below creates a factory.
        PeerConnectionFactory.initialize(options);
        // Video encoder/decoder settings
        PeerConnectionFactory.Options factoryOptions = new PeerConnectionFactory.Options();
        // The encoder factory enables the Intel VP8 and H.264 high-profile flags; both codec
        // factories share the EGL context so frames can stay on the GPU.
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(mainVideoCallActivity.eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(mainVideoCallActivity.eglBase.getEglBaseContext());
        mainVideoCallActivity.peerConnectionFactory = PeerConnectionFactory.builder().setOptions(factoryOptions).setVideoEncoderFactory(defaultVideoEncoderFactory).setVideoDecoderFactory(defaultVideoDecoderFactory).createPeerConnectionFactory();
        mainVideoCallActivity.audioConstraints = new MediaConstraints();

        // Camera2 is used when the device supports it; otherwise Camera1 with texture capture
        // turned off.
        CameraEnumerator cameraEnumerator = Camera2Enumerator.isSupported(mainVideoCallActivity) ? new Camera2Enumerator(mainVideoCallActivity) : new Camera1Enumerator(false);
        VideoCapturer cameraVideoCapturer = mainVideoCallActivity.createCapturer(cameraEnumerator);
        // Without a camera the whole video block is skipped, leaving videoSource and
        // localVideoTrack null, and only audio tracks are created below.
        if (cameraVideoCapturer != null) {
            // The helper runs capture on its own thread named CaptureThread, tied to the shared
            // EGL context.
            SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", mainVideoCallActivity.eglBase.getEglBaseContext());
            if (mainVideoCallActivity.peerConnectionFactory != null) {
                mainVideoCallActivity.videoSource = mainVideoCallActivity.peerConnectionFactory.createVideoSource(cameraVideoCapturer.isScreencast());
            }
            if (mainVideoCallActivity.videoSource != null) {
                cameraVideoCapturer.initialize(surfaceTextureHelper, mainVideoCallActivity.getApplicationContext(), mainVideoCallActivity.videoSource.getCapturerObserver());
            }
            if (mainVideoCallActivity.peerConnectionFactory != null) {
                mainVideoCallActivity.localVideoTrack = mainVideoCallActivity.peerConnectionFactory.createVideoTrack("100", mainVideoCallActivity.videoSource);
            }
            // Requests 1080 by 720 at 30 frames per second; the camera toggle restarts capture at
            // 1280 by 720.
            cameraVideoCapturer.startCapture(1080, 720, 30);
            mainVideoCallActivity.localVideoView.setVisibility(View.VISIBLE);
            if (mainVideoCallActivity.localVideoTrack != null) {
                mainVideoCallActivity.localVideoTrack.addSink(mainVideoCallActivity.localVideoView);
            }
            // The front camera is tried first, so the preview is mirrored to look like a mirror to
            // the user.
            mainVideoCallActivity.localVideoView.setMirror(true);
        }
        // Create a AudioSource instance
        if (mainVideoCallActivity.peerConnectionFactory != null) {
            mainVideoCallActivity.audioSource = mainVideoCallActivity.peerConnectionFactory.createAudioSource(mainVideoCallActivity.audioConstraints);
            mainVideoCallActivity.audioTrack = mainVideoCallActivity.peerConnectionFactory.createAudioTrack("101", mainVideoCallActivity.audioSource);
        }

        // The boolean extra tells which side this device is on; when it is missing, the default
        // false takes the callee path.
        boolean isInitiatedByMe = mainVideoCallActivity.getIntent().getBooleanExtra(CipherClient.init(), false);
        if (isInitiatedByMe) {
            mainVideoCallActivity.remoteUserId = mainVideoCallActivity.getIntent().getIntExtra(CipherClient.cuid(), 0);
            mainVideoCallActivity.peerName = mainVideoCallActivity.getIntent().getStringExtra(CipherClient.cuname());
            mainVideoCallActivity.getIntent().getStringExtra(CipherClient.cuimg());
            // Only signalling is started here; no peer connection or offer is built on this side
            // until handleRenegotiation runs.
            CallManager.getInstance().makeCall(mainVideoCallActivity.remoteUserId);
        } else {
            // The callee gets the caller's signal as a JSON string extra, with the SDP offer
            // nested as a JSON string inside it.
            String rtcJsonData = mainVideoCallActivity.getIntent().getStringExtra(CipherClient.rtcjsn());
            JSONObject signalJson = null;
            try {
                signalJson = new JSONObject(rtcJsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject sdpJson = new JSONObject(signalJson.getString(CipherClient.ofr()));
                mainVideoCallActivity.remoteUserId = signalJson.getInt(CipherClient.opuid());
                // The connection must exist with local tracks attached before the remote offer is
                // applied, and the answer can only be created after setRemoteDescription.
                mainVideoCallActivity.createPeerConnection();
                if (mainVideoCallActivity.peerConnection != null) {
                    mainVideoCallActivity.peerConnection.setRemoteDescription(new RemoteSdpObserver(CipherClient.lsr()), new SessionDescription(SessionDescription.Type.OFFER, sdpJson.getString(CipherClient.sdp())));
                    mainVideoCallActivity.peerConnection.createAnswer(new AnswerObserver(mainVideoCallActivity, CipherClient.lclans()), new MediaConstraints());
                }
                // The caller's name and call id are read after answering; a missing key throws and
                // skips the remaining fields.
                signalJson.getString(CipherClient.picurl());
                mainVideoCallActivity.peerName = signalJson.getString(CipherClient.onam());
                mainVideoCallActivity.callId = signalJson.getString(CipherClient.callid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Shows "User" whenever MainApplication.isAllowedText rejects the peer name.
        if (MainApplication.isAllowedText(mainVideoCallActivity.peerName)) {
            mainVideoCallActivity.nameText.setText(mainVideoCallActivity.peerName);
        } else {
            mainVideoCallActivity.nameText.setText("User");
        }
    }

    /**
     * One handler serves all buttons that initViews registers, switching on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibMute:
                if (!isMuted) {
                    muteButton.setBackgroundResource(R.drawable.oval_selected);
                    isMuted = true;
                    // Mutes through the system AudioManager, not the WebRTC audio track, so the
                    // mute holds for the whole device until endCall unmutes.
                    setMicrophoneMuted(true);
                } else {
                    muteButton.setBackgroundResource(R.drawable.oval_notselected);
                    isMuted = false;
                    setMicrophoneMuted(false);
                }
                break;
            case R.id.ibHangUp:
                // Tells the other side through CallManager first, then tears down locally.
                CallManager.getInstance().hangUp(remoteUserId);
                endCall();
                break;
            case R.id.ibCameraDisable:
                if (isCameraEnabled) {
                    if (videoCapturer != null) {
                        isCameraEnabled = false;
                        cameraToggleButton.setBackgroundResource(R.drawable.oval_selected);
                        try {
                            // Stopping capture keeps the video track in the stream; the remote
                            // side just stops getting new frames.
                            videoCapturer.stopCapture();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (videoCapturer != null) {
                        isCameraEnabled = true;
                        cameraToggleButton.setBackgroundResource(R.drawable.oval_notselected);
                        videoCapturer.startCapture(1280, 720, 30);
                    }
                }
                break;
            case R.id.ibSwitch:
                if (videoCapturer != null) {
                    if (videoCapturer instanceof CameraVideoCapturer) {
                        CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
                        // Only camera capturers can switch; CameraSwitchHandler receives the
                        // result on this activity.
                        cameraVideoCapturer.switchCamera(new CameraSwitchHandler(this));
                    }
                }
                break;
            case R.id.report_user:
                // The window attributes are copied before show but applied after it, so the
                // full-width, wrap-height size overrides the layout once the window exists.
                Dialog reportDialog = new ReportDialog(this);
                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(reportDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                reportDialog.show();
                reportDialog.getWindow().setAttributes(layoutParams);
                reportDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                reportDialog.getWindow().setDimAmount(0.7f);
                // Touches outside do not close the dialog; it closes through its cancel button, or
                // the report ends the call.
                reportDialog.setCanceledOnTouchOutside(false);
                break;
        }
    }

    /**
     * Builds the peer connection and attaches the local audio and video tracks. It is also called
     * again for renegotiation, which closes the old one and replaces the peerConnection field.
     */
    public final void createPeerConnection() {
        // Candidates are UDP only, all media share one transport with RTCP on the same port,
        // gathering continues after the first pass so network changes give new candidates, and the
        // DTLS certificate uses an ECDSA key.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        // With no factory peerConnection keeps its earlier value, so the steps below may act on
        // the previous connection.
        if (peerConnectionFactory != null) {
            peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, new PeerObserver(CipherClient.lpc()) {
                @Override
                public void onAddStream(MediaStream mediaStream) {
                    // Each remote stream goes to onRemoteStreamAdded, which shows its video track
                    // on the UI thread.
                    onRemoteStreamAdded(MainVideoCallActivity.this, mediaStream);
                }

                @Override
                public void onIceCandidate(IceCandidate iceCandidate) {
                    // Each local candidate is sent to the peer straight away, with its SDP line,
                    // m-line index and mid under the keys that handleIceCandidate reads on the
                    // other end.
                    try {
                        JSONObject payload = new JSONObject();
                        payload.put(CipherClient.sdp(), iceCandidate.sdp);
                        payload.put(CipherClient.sdpind(), iceCandidate.sdpMLineIndex);
                        payload.put(CipherClient.sdpmd(), iceCandidate.sdpMid);
                        CallManager.getInstance().sendSignal(payload, remoteUserId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                    // The callback comes on a WebRTC thread, so view changes are posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (iceConnectionState) {
                                case NEW:
                                case DISCONNECTED:
                                case FAILED:
                                case CLOSED:
                                case CHECKING:
                                // Only CONNECTED changes anything; disconnection or failure leaves
                                // the screen and timer as they are.
                                case COMPLETED:
                                    break;
                                case CONNECTED:
                                    callTimer.setVisibility(View.VISIBLE);
                                    // The base is the current time, so the timer starts at zero
                                    // when media first flows.
                                    callTimer.setBase(SystemClock.elapsedRealtime());
                                    callTimer.start();
                                    muteButton.setVisibility(View.VISIBLE);
                                    reportUserText.setVisibility(View.VISIBLE);
                                    isConnected = true;
                                    switchCameraButton.setVisibility(View.VISIBLE);
                                    cameraToggleButton.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    });
                }
            });
        }

        // The local audio and video tracks go into one fixed-id stream that is attached to the
        // connection, which is what the peer receives in its onAddStream.
        MediaStream mediaStream = null;
        if (peerConnectionFactory != null) {
            mediaStream = peerConnectionFactory.createLocalMediaStream("102");
        }
        if (mediaStream != null) {
            mediaStream.addTrack(audioTrack);
            mediaStream.addTrack(localVideoTrack);
            if (peerConnection != null) {
                peerConnection.addStream(mediaStream);
            }
        }
    }

    /**
     * Both renderers must be initialised with the EGL context before any track sink is added to
     * them; registering as CallManager's listener here sends signals to this activity from then
     * on.
     */
    public final void initViews() {
        eglBase = EglBase.create();
        localVideoView.init(eglBase.getEglBaseContext(), null);
        remoteVideoView.init(eglBase.getEglBaseContext(), null);
        // Both renderers are drawn as media overlays so the small local preview can stack over the
        // full-screen remote view.
        localVideoView.setZOrderMediaOverlay(true);
        remoteVideoView.setZOrderMediaOverlay(true);
        switchCameraButton.setOnClickListener(this);
        reportUserText.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        cameraToggleButton.setOnClickListener(this);
        CallManager.getInstance().listener = this;
    }

    public final void setMicrophoneMuted(boolean muted) {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMicrophoneMute(muted);
    }

    /**
     * A remote reject ends the call without sending a hang-up back.
     */
    public static void handleRemoteReject(MainVideoCallActivity mainVideoCallActivity) {
        mainVideoCallActivity.endCall();
    }

    /**
     * The peer connection is rebuilt first, the old one closed. The caller then creates a new offer on it.
     */
    public static void handleRenegotiation(MainVideoCallActivity mainVideoCallActivity) {
        if (mainVideoCallActivity.peerConnection != null) {
            mainVideoCallActivity.peerConnection.close();
        }
        mainVideoCallActivity.createPeerConnection();
    }

    /**
     * Only the first video track is used, and it is attached to the renderer on the UI thread
     * through AddRemoteStreamTask.
     */
    public static void onRemoteStreamAdded(MainVideoCallActivity mainVideoCallActivity, MediaStream mediaStream) {
        final VideoTrack videoTrack = mediaStream.videoTracks.get(0);
        AddRemoteStreamTask task = new AddRemoteStreamTask(mainVideoCallActivity, videoTrack);
        mainVideoCallActivity.runOnUiThread(task);

    }

    /**
     * The candidate arrives as a JSON string nested under the cdate key; with no peer connection
     * yet it is dropped, and any parse error is printed and ignored.
     */
    public static void handleIceCandidate(MainVideoCallActivity mainVideoCallActivity, JSONObject signalingData) {
        try {
            JSONObject iceData = new JSONObject(signalingData.getString(CipherClient.cdate()));
            if (mainVideoCallActivity.peerConnection != null) {
                IceCandidate iceCandidate = new IceCandidate(iceData.getString(CipherClient.sdpmd()), iceData.getInt(CipherClient.sdpind()), iceData.getString(CipherClient.sdp()));
                mainVideoCallActivity.peerConnection.addIceCandidate(iceCandidate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the call id that the report request sends, then applies the peer's answer as remote
     * description; the SDP type is lowercased because fromCanonicalForm matches lowercase names
     * such as answer.
     */
    public static void handleAnswer(MainVideoCallActivity mainVideoCallActivity, JSONObject signalingData) {
        try {
            mainVideoCallActivity.callId = signalingData.getString(CipherClient.callid());
            JSONObject sdpData = new JSONObject(signalingData.getString(CipherClient.ofr()));
            if (mainVideoCallActivity.peerConnection != null) {
                mainVideoCallActivity.peerConnection.setRemoteDescription(new RemoteSdpObserver(CipherClient.lsr()), new SessionDescription(SessionDescription.Type.fromCanonicalForm(signalingData.getString(CipherClient.typ()).toLowerCase()), sdpData.getString(CipherClient.sdp())));
            }
            mainVideoCallActivity.updateLocalVideoSize();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both mandatory constraints ask for incoming audio and video in the offer; OfferObserver gets
     * the peer name along with the result, and nothing is offered without a peer connection.
     */
    public static void createOffer(MainVideoCallActivity mainVideoCallActivity, String peerName) {
        mainVideoCallActivity.offerConstraints = new MediaConstraints();
        mainVideoCallActivity.offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair(CipherClient.offraudio(), "true"));
        mainVideoCallActivity.offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair(CipherClient.offrvedio(), "true"));
        if (mainVideoCallActivity.peerConnection != null)
            mainVideoCallActivity.peerConnection.createOffer(new OfferObserver(mainVideoCallActivity, CipherClient.lclofr(), peerName), mainVideoCallActivity.offerConstraints);
    }

    /**
     * Tries every front-facing camera first, then any other; each hit is also stored in
     * videoCapturer, and null is returned when no device yields a capturer.
     */
    public final VideoCapturer createCapturer(CameraEnumerator enumerator) {
        String[] deviceNames = enumerator.getDeviceNames();
        // First, try to find front facing camera
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null)
                    return videoCapturer;
            }
        }
        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null)
                    return videoCapturer;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back press asks for confirmation instead of leaving the call; Yes hangs up the same way
        // as the hang-up button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("End Call");
        builder.setMessage("Do you really want to end this call?");
        builder.setCancelable(true);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                CallManager.getInstance().hangUp(remoteUserId);
                endCall();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Runs endCall even when the call already ended, and clears the CallManager listener only if
     * it still points here, so another screen's registration stays in place.
     */
    @Override
    public void onDestroy() {
        // A screen that goes without a hang-up still releases the call, and CallManager lets go of it.
        endCall();
        if (CallManager.getInstance().listener == this) {
            CallManager.getInstance().listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the IronSource SDK, which needs the activity's
        // lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Tears down in order: stop the AEC dump, close the connection, stop and free the camera, stop
     * audio routing, release renderers, unmute the microphone, finish. One try block wraps it all,
     * so any exception skips every later step, finish included.
     */
    public final void endCall() {
        try {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.stopAecDump();
            }
            if (peerConnection != null) {
                peerConnection.close();
                // The nulled connection and capturer make a second call skip those steps.
                peerConnection = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            }

            if (audioSwitch != null) {
                audioSwitch.stop();
            }
            localVideoView.release();
            remoteVideoView.release();
            // The system-wide microphone mute from the mute button would outlast the call, so it
            // is reset here.
            setMicrophoneMuted(false);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Width is 27.5 percent of the screen and height one and a half times that; a 1080 px wide
     * screen gives 297 by 445 px, since 445.5 is cut to 445 by the int cast.
     */
    public final void updateLocalVideoSize() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localVideoView.getLayoutParams();
        double localWidth = getResources().getDisplayMetrics().widthPixels * 0.275;
        params.width = (int) (localWidth);
        params.height = (int) ((localWidth / 2) * 3);
        localVideoView.setLayoutParams(params);
    }

    /**
     * Handlers touch views and the peer connection, so the whole dispatch runs on the UI thread;
     * unknown types fall through untouched, and a missing type key is printed and ignored.
     */
    @Override
    public void onSignalingMessage(JSONObject signal) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (signal.getString(CipherClient.typ()).equals(CipherClient.cdate())) {
                        handleIceCandidate(MainVideoCallActivity.this, signal);
                    } else if (signal.getString(CipherClient.typ()).equals(CipherClient.ans())) {
                        handleAnswer(MainVideoCallActivity.this, signal);
                    } else if (signal.getString(CipherClient.typ()).equals(CipherClient.rjc())) {
                        handleRemoteReject(MainVideoCallActivity.this);
                    } else if (signal.getString(CipherClient.typ()).equals(CipherClient.rfc())) {
                        // The old connection is closed and replaced first, so the new offer below
                        // is created on the fresh connection, with the sender's name from the
                        // signal.
                        handleRenegotiation(MainVideoCallActivity.this);
                        createOffer(MainVideoCallActivity.this, signal.getString(CipherClient.onam()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inner class so the report request can read the enclosing activity's call id, remote user id
     * and hang-up button.
     */
    public class ReportDialog extends Dialog {
        public Activity activity;
        public Button cancelButton, reportButton;
        public RadioGroup reportGroup;

        public ReportDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_report);
            cancelButton = findViewById(R.id.cancel_button);
            reportButton = findViewById(R.id.report_button);
            reportGroup = findViewById(R.id.report_group);
            reportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // Any choice in the group enables the report button and recolours it to the
                    // accent colour.
                    reportButton.setEnabled(true);
                    reportButton.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));

                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        SharedPreferences sharedPreferences = MainVideoCallActivity.this.getSharedPreferences(MainVideoCallActivity.this.getPackageName(), Context.MODE_PRIVATE);
                        // The base URL is stored encrypted in the app's private preferences under
                        // the livetalk key; when it is absent, the default from CipherClient.ip()
                        // goes through the same decrypt.
                        final String baseURL = CipherUtils.decrypt(sharedPreferences.getString(CipherClient.livetalk(), CipherClient.ip()));
                        // Success only shows a toast through the application context, which
                        // outlives the dialog; errors go to a listener that does nothing.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, baseURL + CipherClient.ru2(), null, response -> {
                            Toast.makeText(MainApplication.instance, "User Reported Successfully", Toast.LENGTH_SHORT).show();
                        }, NoOpErrorListener.INSTANCE) {
                            @Override
                            public Map<String, String> getParams() throws AuthFailureError {
                                // Sends the call id as uuid and the chosen reason as type; any id
                                // without its own case, including call_report_2 or nothing
                                // checked, maps to the pornography reason.
                                Map<String, String> params = new HashMap<>();
                                params.put("uuid", callId);

                                String reportReason;
                                switch (reportGroup.getCheckedRadioButtonId()) {
                                    case R.id.call_report_1:
                                        reportReason = "VCall_Discrimination_GraphicViolence";
                                        break;
                                    case R.id.call_report_3:
                                        reportReason = "VCall_IncorrectInformation";
                                        break;
                                    case R.id.call_report_4:
                                        reportReason = "VCall_HarrasmentCyberBullying";
                                        break;
                                    case R.id.call_report_5:
                                        reportReason = "VCall_IllegalActivities";
                                        break;
                                    default:
                                        reportReason = "VCall_Pornography_Sexual";
                                        break;
                                }
                                params.put("type", reportReason);

                                return params;
                            }
                        };
                        PrefsUtils.getRequestQueue(MainVideoCallActivity.this).add(jsonObjectRequest);
                        // The remote user is marked as reported as soon as the request is queued,
                        // before any server reply.
                        AppUtils.addReported(MainVideoCallActivity.this, String.valueOf(remoteUserId), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The call ends after any report attempt, even a failed one, by replaying the
                    // hang-up click, which also hangs up remotely.
                    hangUpButton.performClick();
                }
            });
        }
    }
}
