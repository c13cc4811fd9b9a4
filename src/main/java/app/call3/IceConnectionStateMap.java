/*
 * Builds a lookup table from WebRTC ICE connection states to small switch keys: CONNECTED is 1,
 * COMPLETED 2, FAILED 3, and every other state stays 0.
 */
package app.call3;

import livekit.org.webrtc.PeerConnection;

public abstract class IceConnectionStateMap {
    public static final int[] $SwitchMap$livekit$org$webrtc$PeerConnection$IceConnectionState;

    static {
        int[] iArr = new int[PeerConnection.IceConnectionState.values().length];
        // Each entry is guarded, so a state missing from the runtime enum raises a
        // NoSuchFieldError that is swallowed, leaving the rest of the table intact.
        try {
            iArr[PeerConnection.IceConnectionState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[PeerConnection.IceConnectionState.COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[PeerConnection.IceConnectionState.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$livekit$org$webrtc$PeerConnection$IceConnectionState = iArr;
    }
}
