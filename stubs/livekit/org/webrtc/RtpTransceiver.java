// Stand-in for WebRTC's RtpTransceiver (livekit.org.webrtc): one m-line of a peer connection, its sender and receiver.
package livekit.org.webrtc;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RtpTransceiver {
    public enum RtpTransceiverDirection {
        SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE;

        boolean sends() {
            return this == SEND_RECV || this == SEND_ONLY;
        }

        boolean receives() {
            return this == SEND_RECV || this == RECV_ONLY;
        }

        static RtpTransceiverDirection of(boolean send, boolean receive) {
            if (send) return receive ? SEND_RECV : SEND_ONLY;
            return receive ? RECV_ONLY : INACTIVE;
        }

        /** The SDP attribute: sendrecv, sendonly, recvonly or inactive. */
        String sdpAttribute() {
            // This helper, like of and fromSdpAttribute, is not in WebRTC's enum; it lowercases
            // the name and drops underscores, so SEND_ONLY gives sendonly.
            return name().toLowerCase(Locale.US).replace("_", "");
        }

        static RtpTransceiverDirection fromSdpAttribute(String attribute) {
            for (RtpTransceiverDirection direction : values()) if (direction.sdpAttribute().equals(attribute)) return direction;
            return null;
        }
    }

    public static final class RtpTransceiverInit {
        private final RtpTransceiverDirection direction;
        private final List<String> streamIds;

        public RtpTransceiverInit() {
            this(RtpTransceiverDirection.SEND_RECV);
        }

        public RtpTransceiverInit(RtpTransceiverDirection direction) {
            this(direction, Collections.emptyList());
        }

        public RtpTransceiverInit(RtpTransceiverDirection direction, List<String> streamIds) {
            this.direction = direction;
            this.streamIds = streamIds;
        }
    }

    private final MediaStreamTrack.MediaType mediaType;
    private final RtpSender sender;
    private final RtpReceiver receiver;
    volatile RtpTransceiverDirection direction;
    /** Direction of the last negotiated description, null before one. */
    volatile RtpTransceiverDirection currentDirection;
    volatile String mid;
    /** Whether onTrack was reported for the current remote sending. */
    boolean trackReported;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiverInit init, MediaStreamTrack sendTrack, MediaStreamTrack receiveTrack) {
        this.mediaType = mediaType;
        this.direction = init.direction;
        this.sender = new RtpSender(sendTrack, init.streamIds);
        this.receiver = new RtpReceiver(receiveTrack);
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public String getMid() {
        return mid;
    }

    public RtpSender getSender() {
        return sender;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }

    public RtpTransceiverDirection getDirection() {
        return direction;
    }

    public RtpTransceiverDirection getCurrentDirection() {
        return currentDirection;
    }
}
