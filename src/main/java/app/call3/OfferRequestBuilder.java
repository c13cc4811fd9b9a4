/*
 * Fills a JSON call action with the fields of an offer: the call id, the target user id, whether
 * video is on, and the offer's SDP text.
 */
package app.call3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import livekit.org.webrtc.SessionDescription;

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
        JsonElementBuildersKt.put(callAction, "callId", this.callId);
        JsonElementBuildersKt.put(callAction, "toUserId", this.toUserId);
        JsonElementBuildersKt.put(callAction, "video", this.video);
        // Only the description string of the session description goes into the JSON, so sdp must
        // not be null or invoke throws NullPointerException.
        JsonElementBuildersKt.put(callAction, "sdp", this.sdp.description);
        return Unit.INSTANCE;
    }
}
