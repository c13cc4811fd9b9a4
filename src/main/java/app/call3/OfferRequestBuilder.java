package app.call3;

import K2.JsonElementKt;
import K2.JsonLiteral;
import K2.JsonObjectBuilder;
import Y1.Unit;
import kotlinx.serialization.internal.InlineClassDescriptor;
import l2.Function1;
import livekit.org.webrtc.SessionDescription;

/**
 * Fills the body of an offer request with the call id, the target user, the video flag and the SDP
 * text.
 */
public final class OfferRequestBuilder implements Function1 {
    public final String callId;
    public final int toUserId;
    public final boolean video;
    public final SessionDescription sdp;

    public OfferRequestBuilder(String str, int i, boolean z, SessionDescription sessionDescription) {
        this.callId = str;
        this.toUserId = i;
        this.video = z;
        this.sdp = sessionDescription;
    }

    @Override
    public final Object invoke(Object obj) {
        JsonObjectBuilder callAction = (JsonObjectBuilder) obj;
        s0.c_2.R(callAction, "callId", this.callId);
        s0.c_2.Q(callAction, "toUserId", this.toUserId);
        Boolean boolValueOf = Boolean.valueOf(this.video);
        InlineClassDescriptor descriptor = JsonElementKt.a;
        // The boolean is stored as a non-string JSON literal, so it serializes as true or false,
        // not "true".
        callAction.put("video", new JsonLiteral(boolValueOf, false));
        s0.c_2.R(callAction, "sdp", this.sdp.description);
        return Unit.INSTANCE;
    }
}
