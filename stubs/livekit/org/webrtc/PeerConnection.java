// Stand-in for WebRTC's PeerConnection (livekit.org.webrtc): real offer/answer SDP for its tracks, one loopback host candidate, and ICE "connected" once both descriptions and a remote candidate are in; moves no media.
package livekit.org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * WebRTC's class also has createDataChannel, getStats, removeTrack, getSenders and
 * getTransceivers, which this stub does not declare.
 */
public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    /**
     * WebRTC's observer also declares onStandardizedIceConnectionChange, onIceCandidateError and
     * onRemoveTrack. This class never calls onAddStream, onRemoveStream, onDataChannel or
     * onIceCandidatesRemoved.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                this.urls = urls;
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
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger NEXT_PORT = new AtomicInteger(50000 + RANDOM.nextInt(10000));

    private final PeerConnectionFactory factory;
    private final Observer observer;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "signaling_thread");
        thread.setDaemon(true);
        return thread;
    });
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final String iceUfrag = randomToken(4);
    private final String icePwd = randomToken(24);
    private final String fingerprint = randomFingerprint();
    private final long sessionId = Math.abs(RANDOM.nextLong() >> 1);
    private int sessionVersion = 1;
    private int nextMid;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private List<MLine> remoteMLines = Collections.emptyList();
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceCandidate localCandidate;
    private volatile boolean closed;

    /**
     * The configuration is ignored here, so ICE servers, SDP semantics and the gathering policy
     * change nothing, where WebRTC builds its native connection from them.
     */
    PeerConnection(PeerConnectionFactory factory, RTCConfiguration rtcConfig, Observer observer) {
        this.factory = factory;
        this.observer = observer;
    }

    // ---- tracks ----

    public synchronized RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        checkNotClosed();
        if (track == null || streamIds == null) throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        for (RtpTransceiver t : transceivers) {
            // WebRTC's Java layer throws IllegalStateException "C++ addTrack failed." when the
            // native call refuses a track, instead of this message.
            if (t.getSender().track == track) throw new IllegalStateException("Sender already exists for track " + track.id());
        }
        // A transceiver that a remote offer made for this kind and that sends nothing yet is reused.
        RtpTransceiver transceiver = null;
        for (RtpTransceiver t : transceivers) {
            if (t.getMediaType() == track.mediaType() && t.getSender().track == null && t.mid != null) {
                transceiver = t;
                break;
            }
        }
        if (transceiver == null) {
            transceiver = newTransceiver(track.mediaType(), new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_RECV, streamIds));
        } else {
            transceiver.direction = RtpTransceiver.RtpTransceiverDirection.of(true, transceiver.direction.receives());
        }
        transceiver.getSender().track = track;
        transceiver.getSender().streamIds = streamIds;
        refreshAudioSending();
        post(observer::onRenegotiationNeeded);
        return transceiver.getSender();
    }

    public synchronized RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
        checkNotClosed();
        RtpTransceiver transceiver = newTransceiver(mediaType, init == null ? new RtpTransceiver.RtpTransceiverInit() : init);
        post(observer::onRenegotiationNeeded);
        return transceiver;
    }

    private RtpTransceiver newTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
        String receiveId = mediaType.kind() + "_remote_" + transceivers.size();
        MediaStreamTrack receiveTrack = mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
            ? new MediaStreamTrack(receiveId, mediaType) : new VideoTrack(receiveId);
        RtpTransceiver transceiver = new RtpTransceiver(mediaType, init, null, receiveTrack);
        transceivers.add(transceiver);
        return transceiver;
    }

    // ---- offer and answer ----

    public synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed) {
            post(() -> sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed."));
            return;
        }
        // OfferToReceiveAudio/Video "true" adds a receive-only transceiver for a kind that has none.
        for (MediaStreamTrack.MediaType type : MediaStreamTrack.MediaType.values()) {
            String key = type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO ? "OfferToReceiveAudio" : "OfferToReceiveVideo";
            if (constraints != null && "true".equals(constraints.find(key)) && !hasTransceiver(type)) {
                newTransceiver(type, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
            }
        }
        StringBuilder media = new StringBuilder();
        List<String> mids = new ArrayList<>();
        for (RtpTransceiver t : transceivers) {
            if (t.mid == null) t.mid = String.valueOf(nextMid++);
            mids.add(t.mid);
            boolean sends = t.direction.sends() && t.getSender().track != null;
            appendMedia(media, t, RtpTransceiver.RtpTransceiverDirection.of(sends, t.direction.receives()), "actpass");
        }
        String sdp = sessionHeader(mids) + media;
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp)));
    }

    public synchronized void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER
            || signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            post(() -> sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than have-remote-offer or have-local-pranswer."));
            return;
        }
        StringBuilder media = new StringBuilder();
        List<String> mids = new ArrayList<>();
        for (MLine line : remoteMLines) {
            RtpTransceiver t = line.kind == null ? null : transceiverForMid(line.mid);
            if (t == null) {
                media.append("m=").append(line.kindText).append(" 0 ").append(line.protocol).append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n").append("a=mid:").append(line.mid).append("\r\n");
                continue;
            }
            mids.add(t.mid);
            boolean sends = t.direction.sends() && t.getSender().track != null && line.direction.receives();
            boolean receives = t.direction.receives() && line.direction.sends();
            appendMedia(media, t, RtpTransceiver.RtpTransceiverDirection.of(sends, receives), "active");
        }
        String sdp = sessionHeader(mids) + media;
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp)));
    }

    public synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        String error = null;
        if (closed) error = "Failed to set local description: PeerConnection is closed.";
        else if (sdp == null || sdp.description == null) error = "SessionDescription is NULL.";
        else if (!sdp.description.startsWith("v=0")) error = "Failed to parse SessionDescription.";
        else if (sdp.type == SessionDescription.Type.OFFER && signalingState != SignalingState.STABLE
            || sdp.type == SessionDescription.Type.ANSWER && signalingState != SignalingState.HAVE_REMOTE_OFFER
            || sdp.type == SessionDescription.Type.PRANSWER || sdp.type == SessionDescription.Type.ROLLBACK) {
            // PRANSWER and ROLLBACK are refused in every state, here and for remote descriptions,
            // where WebRTC accepts a provisional answer and can roll back a pending offer.
            error = "Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + stateName();
        }
        if (error != null) {
            String message = error;
            post(() -> sdpObserver.onSetFailure(message));
            return;
        }
        // Only the leading "v=0" was checked, and the text is stored as given. WebRTC parses and
        // validates a local description before applying it.
        localDescription = sdp;
        setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        if (sdp.type == SessionDescription.Type.ANSWER) applyNegotiated();
        post(sdpObserver::onSetSuccess);
        gatherOnce();
        checkConnected();
    }

    public synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        String error = null;
        List<MLine> lines = null;
        if (closed) error = "Failed to set remote description: PeerConnection is closed.";
        else if (sdp == null || sdp.description == null) error = "SessionDescription is NULL.";
        else if ((lines = MLine.parse(sdp.description)) == null) error = "Failed to parse SessionDescription. " + sdp.description;
        else if (sdp.type == SessionDescription.Type.OFFER && signalingState != SignalingState.STABLE
            || sdp.type == SessionDescription.Type.ANSWER && signalingState != SignalingState.HAVE_LOCAL_OFFER
            || sdp.type == SessionDescription.Type.PRANSWER || sdp.type == SessionDescription.Type.ROLLBACK) {
            error = "Failed to set remote " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + stateName();
        } else if (sdp.type == SessionDescription.Type.ANSWER && !midsMatchOffer(lines)) {
            error = "Failed to set remote answer sdp: The order of m-lines in answer doesn't match order in offer. Rejecting answer.";
        }
        if (error != null) {
            String message = error;
            post(() -> sdpObserver.onSetFailure(message));
            return;
        }
        remoteDescription = sdp;
        remoteMLines = lines;
        if (sdp.type == SessionDescription.Type.OFFER) {
            for (MLine line : lines) {
                if (line.kind == null) continue;
                RtpTransceiver t = transceiverForMid(line.mid);
                if (t == null) {
                    // A transceiver added before the offer, of the same kind and not yet negotiated, takes the m-line.
                    for (RtpTransceiver candidate : transceivers) {
                        if (candidate.mid == null && candidate.getMediaType() == line.kind) {
                            t = candidate;
                            break;
                        }
                    }
                }
                if (t == null) t = newTransceiver(line.kind, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
                t.mid = line.mid;
            }
            setSignalingState(SignalingState.HAVE_REMOTE_OFFER);
        } else {
            setSignalingState(SignalingState.STABLE);
            applyNegotiated();
        }
        // Each m-line the far side now sends on gives one onTrack.
        for (MLine line : lines) {
            RtpTransceiver t = line.kind == null ? null : transceiverForMid(line.mid);
            if (t == null) continue;
            boolean remoteSends = line.direction.sends();
            if (remoteSends && !t.trackReported) {
                t.trackReported = true;
                MediaStream[] streams = {new MediaStream(line.streamId != null ? line.streamId : "default")};
                post(() -> {
                    observer.onAddTrack(t.getReceiver(), streams);
                    observer.onTrack(t);
                });
            } else if (!remoteSends) {
                // Nothing is reported when the far side stops sending; WebRTC calls onRemoveTrack
                // at this point.
                t.trackReported = false;
            }
        }
        post(sdpObserver::onSetSuccess);
        checkConnected();
    }

    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (closed || candidate == null || remoteDescription == null) return false;
        // Beyond needing a remote description, a candidate is only checked for the "candidate:"
        // prefix and " typ ", where WebRTC parses the whole candidate line.
        if (candidate.sdp == null || !candidate.sdp.startsWith("candidate:") || !candidate.sdp.contains(" typ ")) return false;
        boolean known = candidate.sdpMid != null ? transceiverForMid(candidate.sdpMid) != null
            : candidate.sdpMLineIndex >= 0 && candidate.sdpMLineIndex < remoteMLines.size();
        if (!known) return false;
        remoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    public void dispose() {
        synchronized (this) {
            if (closed) return;
            closed = true;
            signalingState = SignalingState.CLOSED;
            iceConnectionState = IceConnectionState.CLOSED;
            refreshAudioSending();
            post(() -> {
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
                observer.onConnectionChange(PeerConnectionState.CLOSED);
                observer.onSignalingChange(SignalingState.CLOSED);
            });
        }
        signalingThread.shutdown();
    }

    boolean isClosed() {
        return closed;
    }

    // ---- ICE ----

    private void gatherOnce() {
        if (localCandidate != null || transceivers.isEmpty()) return;
        String mid = firstMid(localDescription.description);
        // This gives one loopback UDP host candidate with a counter port, bound to no socket.
        // WebRTC gathers host, reflexive and relay candidates from the device's interfaces and the
        // configured servers.
        int port = NEXT_PORT.getAndIncrement();
        localCandidate = new IceCandidate(mid, 0, "candidate:" + Math.abs(iceUfrag.hashCode()) + " 1 udp 2122260223 127.0.0.1 " + port
            + " typ host generation 0 ufrag " + iceUfrag + " network-id 1");
        IceCandidate candidate = localCandidate;
        post(() -> {
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceCandidate(candidate);
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        });
    }

    private void checkConnected() {
        if (closed || iceConnectionState != IceConnectionState.NEW || localCandidate == null || remoteCandidates.isEmpty()
            || localDescription == null || remoteDescription == null || signalingState != SignalingState.STABLE) {
            return;
        }
        // ICE counts as connected once a remote candidate is added, with no connectivity check and
        // no packets. This state only ever changes again to CLOSED, where WebRTC follows its
        // checks to COMPLETED, DISCONNECTED or FAILED.
        iceConnectionState = IceConnectionState.CONNECTED;
        IceCandidate local = localCandidate;
        IceCandidate remote = remoteCandidates.get(0);
        post(() -> {
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onConnectionChange(PeerConnectionState.CONNECTING);
            observer.onIceConnectionReceivingChange(true);
            observer.onSelectedCandidatePairChanged(new CandidatePairChangeEvent(local, remote, 0, "Selected candidate pair changed"));
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            observer.onConnectionChange(PeerConnectionState.CONNECTED);
        });
    }

    // ---- helpers ----

    private void applyNegotiated() {
        for (MLine line : remoteMLines) {
            RtpTransceiver t = line.kind == null ? null : transceiverForMid(line.mid);
            if (t == null) continue;
            boolean sends = t.direction.sends() && t.getSender().track != null && line.direction.receives();
            t.currentDirection = RtpTransceiver.RtpTransceiverDirection.of(sends, t.direction.receives() && line.direction.sends());
        }
        refreshAudioSending();
    }

    private void refreshAudioSending() {
        for (RtpTransceiver t : transceivers) {
            MediaStreamTrack track = t.getSender().track;
            if (track instanceof AudioTrack && !track.isDisposed()) {
                boolean sending = !closed && t.currentDirection != null && t.currentDirection.sends();
                ((AudioTrack) track).setSentOn(sending ? this : null);
            }
        }
    }

    private boolean hasTransceiver(MediaStreamTrack.MediaType type) {
        for (RtpTransceiver t : transceivers) if (t.getMediaType() == type) return true;
        return false;
    }

    private RtpTransceiver transceiverForMid(String mid) {
        for (RtpTransceiver t : transceivers) if (mid != null && mid.equals(t.mid)) return t;
        return null;
    }

    private boolean midsMatchOffer(List<MLine> answer) {
        List<MLine> offer = MLine.parse(localDescription.description);
        if (offer == null || offer.size() != answer.size()) return false;
        for (int i = 0; i < offer.size(); i++) {
            if (!String.valueOf(offer.get(i).mid).equals(answer.get(i).mid)) return false;
        }
        return true;
    }

    private void setSignalingState(SignalingState state) {
        signalingState = state;
        post(() -> observer.onSignalingChange(state));
    }

    private String stateName() {
        return signalingState.name().toLowerCase(Locale.US).replace('_', '-');
    }

    private String sessionHeader(List<String> mids) {
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\n")
            .append("o=- ").append(sessionId).append(' ').append(sessionVersion++).append(" IN IP4 127.0.0.1\r\n")
            .append("s=-\r\n")
            .append("t=0 0\r\n")
            .append("a=group:BUNDLE");
        for (String mid : mids) sb.append(' ').append(mid);
        sb.append("\r\n").append("a=extmap-allow-mixed\r\n").append("a=msid-semantic: WMS");
        List<String> streams = new ArrayList<>();
        for (RtpTransceiver t : transceivers) {
            List<String> ids = t.getSender().streamIds;
            if (t.getSender().track == null || ids == null) continue;
            for (String id : ids) if (!streams.contains(id)) streams.add(id);
        }
        for (String id : streams) sb.append(' ').append(id);
        return sb.append("\r\n").toString();
    }

    private void appendMedia(StringBuilder sb, RtpTransceiver t, RtpTransceiver.RtpTransceiverDirection direction, String setup) {
        boolean audio = t.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
        // Only Opus 111, VP8 96 and, with H.264 high profile on, H.264 98 are listed. WebRTC
        // offers every codec its factories support, plus RTX, header extensions and more
        // attributes.
        String payloads = audio ? "111" : factory.h264HighProfile ? "96 98" : "96";
        sb.append("m=").append(audio ? "audio" : "video").append(" 9 UDP/TLS/RTP/SAVPF ").append(payloads).append("\r\n")
            .append("c=IN IP4 0.0.0.0\r\n")
            .append("a=rtcp:9 IN IP4 0.0.0.0\r\n")
            .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
            .append("a=ice-pwd:").append(icePwd).append("\r\n")
            .append("a=ice-options:trickle renomination\r\n")
            .append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n")
            .append("a=setup:").append(setup).append("\r\n")
            .append("a=mid:").append(t.mid).append("\r\n")
            .append("a=").append(direction.sdpAttribute()).append("\r\n");
        MediaStreamTrack track = t.getSender().track;
        if (track != null && direction.sends()) {
            List<String> ids = t.getSender().streamIds;
            String stream = ids == null || ids.isEmpty() ? "-" : ids.get(0);
            sb.append("a=msid:").append(stream).append(' ').append(track.id()).append("\r\n");
        }
        sb.append("a=rtcp-mux\r\n");
        if (audio) {
            sb.append("a=rtpmap:111 opus/48000/2\r\n").append("a=fmtp:111 minptime=10;useinbandfec=1\r\n");
        } else {
            sb.append("a=rtcp-rsize\r\n").append("a=rtpmap:96 VP8/90000\r\n").append("a=rtcp-fb:96 nack\r\n");
            if (factory.h264HighProfile) {
                sb.append("a=rtpmap:98 H264/90000\r\n")
                    .append("a=fmtp:98 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=640c1f\r\n");
            }
        }
    }

    private static String firstMid(String sdp) {
        for (String line : sdp.split("\r?\n")) if (line.startsWith("a=mid:")) return line.substring(6).trim();
        return "0";
    }

    private void post(Runnable runnable) {
        try {
            signalingThread.execute(runnable);
        } catch (RejectedExecutionException ignored) {
            // Disposed: WebRTC reports nothing after dispose.
        }
    }

    private void checkNotClosed() {
        if (closed) throw new IllegalStateException("PeerConnection has been closed.");
    }

    private static String randomToken(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    private static String randomFingerprint() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(i == 0 ? "" : ":").append(String.format(Locale.US, "%02X", RANDOM.nextInt(256)));
        return sb.toString();
    }

    /** One m= section of a description: kind (null when neither audio nor video), mid, direction and stream. */
    private static final class MLine {
        MediaStreamTrack.MediaType kind;
        String kindText;
        String protocol;
        String mid;
        String streamId;
        RtpTransceiver.RtpTransceiverDirection direction = RtpTransceiver.RtpTransceiverDirection.SEND_RECV;

        /** The m-lines of an SDP text, or null when it is no SDP. */
        static List<MLine> parse(String sdp) {
            String[] lines = sdp.split("\r?\n");
            // Only this first line and the m=, a=mid, a=msid and direction lines are read, where
            // WebRTC parses and validates the whole description.
            if (lines.length == 0 || !lines[0].trim().equals("v=0")) return null;
            List<MLine> result = new ArrayList<>();
            MLine current = null;
            for (String raw : lines) {
                String line = raw.trim();
                if (line.startsWith("m=")) {
                    String[] parts = line.substring(2).split(" ");
                    if (parts.length < 4) return null;
                    current = new MLine();
                    current.kindText = parts[0];
                    current.kind = parts[0].equals("audio") ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
                        : parts[0].equals("video") ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO : null;
                    current.protocol = parts[2];
                    current.mid = String.valueOf(result.size());
                    if (parts[1].equals("0")) current.direction = RtpTransceiver.RtpTransceiverDirection.INACTIVE;
                    result.add(current);
                } else if (current != null && line.startsWith("a=mid:")) {
                    current.mid = line.substring(6);
                } else if (current != null && line.startsWith("a=msid:")) {
                    current.streamId = line.substring(7).split(" ")[0];
                } else if (current != null && current.direction != RtpTransceiver.RtpTransceiverDirection.INACTIVE && line.startsWith("a=")
                    && RtpTransceiver.RtpTransceiverDirection.fromSdpAttribute(line.substring(2)) != null) {
                    current.direction = RtpTransceiver.RtpTransceiverDirection.fromSdpAttribute(line.substring(2));
                }
            }
            return result;
        }
    }
}
