/*
 * Composable callback that redraws GroupCallComposables.videoTrackView for a LiveKit video track
 * with a captured enabled flag and a Modifier.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import io.livekit.android.room.track.VideoTrack;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VideoTrackLambda implements Function2 {
    public final VideoTrack track;
    public final boolean enabled;
    public final Modifier state;

    public VideoTrackLambda(VideoTrack track, boolean enabled, Modifier state, int i) {
        this.track = track;
        this.enabled = enabled;
        this.state = state;
    }
    public final Object invoke(Object a, Object b) {
        Composer c = (Composer) a;
        ((Integer) b).getClass();
        // The changed-flags value always comes from the constant 385. The Integer from Compose is
        // only checked for null, and the int constructor argument is not kept.
        int depth = RecomposeScopeImplKt.updateChangedFlags(385);
        GroupCallComposables.videoTrackView(track, enabled, state, c, depth);
        return Unit.INSTANCE;
    }
}
