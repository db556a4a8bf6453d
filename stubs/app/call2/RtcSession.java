// Stand-in for the QuickBlox RTC session (QBRTCSession): one user's side of a call; the sides of a call are joined in-process and notify their callbacks through the app/call2 runnables on the main thread.
package app.call2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import app.sdk.call.rtc.callbacks.SessionCallbacks;
import app.sdk.call.rtc.callbacks.VideoTrackCallbacks;
import app.sdk.call.rtc.media.RtcVideoTrack;
import sdk.messaging.video.rtc.RtcClient;

public class RtcSession extends BaseSession {
    public static final Logger sessionLogger = new Logger();
    public static long answerTimeMillis = 60000;
    private static int openSessions;

    public final RtcClient client;
    public final RtcSessionDescription description;
    /** Also takes SessionStateCallbacks, which must implement SessionCallbacks as well. */
    public final Collection<SessionCallbacks> callbacks = new CopyOnWriteArraySet<>();
    public final Collection<PeerConnectionListener> peerConnectionListeners = new CopyOnWriteArraySet<>();
    public final Map<Integer, RtcPeerConnection> peerConnections = new LinkedHashMap<>();
    public final WaitTimer waitTimer = new WaitTimer();
    /** Every user's side of this call. */
    public final List<RtcSession> call;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaStreamManager mediaStreamManager;
    private boolean destroyed;

    public RtcSession(RtcClient client, RtcSessionDescription description, List<RtcSession> call) {
        this.client = client;
        this.description = description;
        this.call = call;
        call.add(this);
        List<Integer> users = new ArrayList<>(description.opponents);
        users.add(description.callerId);
        for (Integer userId : users) {
            if (userId != null && !userId.equals(client.userId)) {
                peerConnections.put(userId, new RtcPeerConnection(this, userId));
            }
        }
        openSessions++;
    }

    public class WaitTimer {
        private Runnable timeout;

        void start(Runnable onTimeout) {
            stop();
            timeout = onTimeout;
            handler.postDelayed(timeout, answerTimeMillis);
        }

        public void stop() {
            if (timeout != null) handler.removeCallbacks(timeout);
            timeout = null;
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void setState(SessionState state) {
        super.setState(state);
        handler.post(new SessionCallbacksNotifier(this));
    }

    /** Caller: connects to every opponent and rings those online; nobody answering within answerTimeMillis hangs up. */
    public void startCall(Map<String, String> userInfo) {
        startLocalVideo();
        handler.post(new SessionConnector(this, userInfo == null ? new HashMap<>() : userInfo));
        handler.post(() -> {
            waitTimer.start(() -> hangUp(new HashMap<>()));
            for (Integer opponentId : description.opponents) {
                client.ring(opponentId, this);
            }
        });
    }

    /** Opponent: answers; its channel to the caller connects. */
    public void acceptCall(Map<String, String> userInfo) {
        startLocalVideo();
        RtcSession caller = side(description.callerId);
        if (caller != null) caller.handler.post(new UserUpdateNotifier(caller, client.userId, userInfo));
        handler.post(() -> {
            RtcPeerConnection toCaller = peerConnections.get(description.callerId);
            if (destroyed || toCaller == null) return;
            if (caller != null) caller.waitTimer.stop();
            setState(SessionState.QB_RTC_SESSION_CONNECTING);
            toCaller.start();
        });
    }

    public void rejectCall(Map<String, String> userInfo) {
        hangUp(userInfo);
    }

    public void hangUp(Map<String, String> userInfo) {
        for (RtcSession other : new ArrayList<>(call)) {
            RtcPeerConnection toThisUser = other.peerConnections.get(client.userId);
            if (other != this && toThisUser != null && !other.destroyed) {
                other.handler.post(new HangUpNotifier(other, toThisUser, userInfo));
                other.handler.post(() -> toThisUser.close(true));
            }
        }
        close();
    }

    /** The side of this call that belongs to the given user. */
    public RtcSession side(Integer userId) {
        for (RtcSession session : call) {
            if (userId != null && userId.equals(session.client.userId)) return session;
        }
        return null;
    }

    void peerConnected(RtcPeerConnection peerConnection) {
        for (PeerConnectionListener listener : peerConnectionListeners) {
            listener.onPeerConnectionInitialized(peerConnection);
        }
        RtcVideoTrack remoteTrack = media().createVideoTrack("remote" + peerConnection.userId);
        for (VideoTrackCallbacks listener : videoTrackCallbacks) {
            listener.onRemoteVideoTrackReceive(this, remoteTrack, peerConnection.userId);
        }
        if (getState() != SessionState.QB_RTC_SESSION_CONNECTED) {
            setState(SessionState.QB_RTC_SESSION_CONNECTED);
            handler.post(new SessionListenersNotifier(this));
        }
    }

    void peerClosed(RtcPeerConnection peerConnection) {
        for (PeerConnectionListener listener : peerConnectionListeners) {
            listener.onPeerConnectionClosed(peerConnection);
        }
        handler.post(new PeerDisconnectNotifier(this, peerConnection, new HashMap<>()));
        for (RtcPeerConnection other : peerConnections.values()) {
            if (other.getState() != ConnectionState.QB_RTC_CONNECTION_CLOSED) return;
        }
        close();
    }

    private void close() {
        if (destroyed) return;
        destroyed = true;
        waitTimer.stop();
        for (RtcPeerConnection peerConnection : peerConnections.values()) {
            peerConnection.close(false);
        }
        setState(SessionState.QB_RTC_SESSION_CLOSED);
        handler.post(new ListenerSetNotifier(this, new HashSet<>(callbacks)));
        client.closed(this);
        if (--openSessions == 0) PeerFactoryManager.getInstance(client.context).dispose();
    }

    private void startLocalVideo() {
        new SessionTrackNotifier(this, media().createVideoTrack("local")).run();
    }

    private MediaStreamManager media() {
        if (mediaStreamManager == null) {
            mediaStreamManager = new MediaStreamManager(PeerFactoryManager.getInstance(client.context).getFactory());
        }
        return mediaStreamManager;
    }
}
