/*
 * Fixed tween specs for animating a Dp elevation, each built once when the object is first used.
 */
package app.elevation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.ui.unit.Dp

/** Elevation animations (material3's ElevationDefaults): into an interaction, out of one, out of a hover. */
internal object AnimationSpecs {
    val incomingSpec: AnimationSpec<Dp> = TweenSpec(durationMillis = 120, easing = FastOutSlowInEasing)
    /**
     * Both exits share one symmetric curve, so only duration, 150 ms here versus 120 for hover,
     * tells them apart.
     */
    val outgoingSpec: AnimationSpec<Dp> = TweenSpec(durationMillis = 150, easing = CubicBezierEasing(0.40f, 0.00f, 0.60f, 1.00f))
    val hoverOutgoingSpec: AnimationSpec<Dp> = TweenSpec(durationMillis = 120, easing = CubicBezierEasing(0.40f, 0.00f, 0.60f, 1.00f))
}
