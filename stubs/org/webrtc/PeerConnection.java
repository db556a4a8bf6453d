// Stand-in for WebRTC's PeerConnection (Plan B, no network): once both descriptions are set it connects on the worker thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PeerConnection {
    private static final Random RANDOM = new Random();

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum TcpCandidatePolicy { DISABLED }

    public enum BundlePolicy { MAXBUNDLE }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum KeyType { ECDSA }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        void onAddStream(MediaStream stream);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        /**
         * These settings are kept but nothing reads them, and no ICE server is contacted; only the
         * flow of callbacks is imitated.
         */
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean connected;
    private volatile boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        synchronized (localStreams) {
            return !closed && localStreams.add(stream);
        }
    }

    /**
     * The constraints are ignored and the offer always has one audio and one video section,
     * whereas WebRTC shapes it from constraints such as which media to receive.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        create(sdpObserver, SessionDescription.Type.OFFER);
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        create(sdpObserver, SessionDescription.Type.ANSWER);
    }

    /**
     * Any description is stored as given, type and text unchecked, while WebRTC reports a set
     * failure for malformed SDP or one out of offer/answer order.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        set(sdpObserver, sdp, true);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        set(sdpObserver, sdp, false);
    }

    /** Accepts a well-formed "candidate:<foundation> <component> <transport> <priority> <address> <port> typ <type>" line. */
    public boolean addIceCandidate(IceCandidate candidate) {
        String[] fields = candidate.sdp == null ? new String[0] : candidate.sdp.split(" ");
        // The candidate is only checked for shape, and even a valid one is not used for any
        // connection.
        return !closed && (candidate.sdpMid != null || candidate.sdpMLineIndex >= 0)
                && fields.length >= 8 && fields[0].startsWith("candidate:") && fields[6].equals("typ");
    }

    public void close() {
        closed = true;
    }

    private void create(SdpObserver sdpObserver, SessionDescription.Type type) {
        PeerConnectionFactory.post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("PeerConnection is closed.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(type, generateSdp()));
            }
        });
    }

    private void set(SdpObserver sdpObserver, SessionDescription sdp, boolean local) {
        PeerConnectionFactory.post(() -> {
            if (closed) {
                sdpObserver.onSetFailure("PeerConnection is closed.");
                return;
            }
            if (local) {
                localDescription = sdp;
            } else {
                remoteDescription = sdp;
            }
            sdpObserver.onSetSuccess();
            if (!connected && localDescription != null && remoteDescription != null) {
                connect();
            }
        });
    }

    /** Both sides are known: hands on the peer's stream (as WebRTC does with the remote description), checks, connects, gathers one host candidate. */
    private void connect() {
        // WebRTC gathers candidates once the local description is set and connects only after
        // checks succeed; here both happen together when the second description is set, and the
        // one candidate is a loopback host with a random port.
        connected = true;
        MediaStream remoteStream = new MediaStream(remoteStreamId());
        // The remote stream gets one video track and no audio track, whatever media the remote
        // description lists; WebRTC adds a track for each announced one.
        remoteStream.addTrack(new VideoTrack());
        observer.onAddStream(remoteStream);
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onIceCandidate(new IceCandidate("audio", 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + (50000 + RANDOM.nextInt(10000)) + " typ host"));
    }

    /** The first stream the remote description announces, else "remote". */
    private String remoteStreamId() {
        String text = remoteDescription.description == null ? "" : remoteDescription.description;
        for (String line : text.split("\r?\n")) {
            String[] ids = line.startsWith("a=msid-semantic: WMS") ? line.substring(20).trim().split(" ") : new String[0];
            if (ids.length > 0 && !ids[0].isEmpty()) {
                return ids[0];
            }
        }
        return "remote";
    }

    private String generateSdp() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(RANDOM.nextLong() & Long.MAX_VALUE)
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE audio video\r\na=msid-semantic: WMS");
        synchronized (localStreams) {
            for (MediaStream stream : localStreams) {
                sdp.append(' ').append(stream.id);
            }
        }
        sdp.append("\r\n");
        String ufrag = Integer.toHexString(RANDOM.nextInt());
        for (String kind : new String[] {"audio", "video"}) {
            sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(kind.equals("audio") ? 111 : 96)
                    .append("\r\nc=IN IP4 0.0.0.0\r\na=ice-ufrag:").append(ufrag)
                    .append("\r\na=mid:").append(kind).append("\r\na=sendrecv\r\n");
        }
        return sdp.toString();
    }
}
