/*
 * Composable callback that redraws CallScreenKt.VideoTrackView for a WebRTC video track with
 * captured flags and a Modifier.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import livekit.org.webrtc.VideoTrack;

public final class TrackLambda implements Function2 {
    public final VideoTrack track;
    public final boolean enabled;
    public final Modifier state;
    public final boolean mirrored;
    public final int width;
    public final int height;

    public TrackLambda(
            VideoTrack track,
            boolean enabled,
            Modifier state,
            boolean mirrored,
            int width,
            int height
    ) {
        this.track = track;
        this.enabled = enabled;
        this.state = state;
        this.mirrored = mirrored;
        this.width = width;
        this.height = height;
    }

    public final Object invoke(Object a, Object b) {
        Composer c = (Composer) a;
        ((Integer) b).getClass();

        // width gets bit 1 set and goes through updateChangedFlags as the change mask, while
        // height is forwarded unchanged as the last argument. For example, width 2 gives an input
        // of 3.
        int slotTable = width | 1;
        int m9 = RecomposeScopeImplKt.updateChangedFlags(slotTable);

        VideoTrack t = track;
        boolean on = enabled;
        Modifier s = state;
        boolean full = mirrored;

        // mirrored is passed fourth and enabled second, after the track, so keep this order
        // matched to the callee.
        CallScreenKt.VideoTrackView(t, on, s, full, c, m9, height);
        return Unit.INSTANCE;
    }
}
