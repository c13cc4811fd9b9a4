/*
 * Moves an animated Dp value to a new target, either with an animation or with an immediate snap.
 * The animation spec comes from the interaction now in progress (sizeState). When there is none,
 * it comes from the interaction that the current target belongs to according to the thresholds. So
 * entering a state uses an incoming spec and leaving one uses an outgoing spec.
 */
package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import app.elevation.AnimationSpecs

internal class DpThresholdAnimation(
    private val animatable: Animatable<Dp, AnimationVector1D>,
    private val targetDp: Dp,
    private val animate: Boolean,
    private val thresholds: ThresholdSet,
    private val sizeState: Interaction?
) {
    suspend fun run() {
        // Comparing targetValue rather than value lets an animation already heading to targetDp
        // keep running instead of being restarted.
        if (animatable.targetValue == this.targetDp) {
            return
        }
        if (!this.animate) {
            animatable.snapTo(this.targetDp)
            return
        }
        val dpValue = animatable.targetValue
        // Interaction that the current target value belongs to
        val lastInteraction: Interaction? = when (dpValue) {
            this.thresholds.pressed -> PressInteraction.Press(Offset.Zero)
            this.thresholds.hovered -> HoverInteraction.Enter()
            this.thresholds.focused -> FocusInteraction.Focus()
            else -> null
        }
        // A non-null sizeState always takes precedence; any other interaction type, such as a
        // release, yields no spec and the value snaps.
        val animSpec: AnimationSpec<Dp>? = if (this.sizeState != null) {
            if (sizeState is PressInteraction.Press || sizeState is DragInteraction.Start ||
                sizeState is HoverInteraction.Enter || sizeState is FocusInteraction.Focus
            ) {
                AnimationSpecs.incomingSpec
            } else {
                null
            }
        } else if (lastInteraction != null) {
            when (lastInteraction) {
                is PressInteraction.Press, is DragInteraction.Start -> AnimationSpecs.outgoingSpec
                is HoverInteraction.Enter -> AnimationSpecs.hoverOutgoingSpec
                is FocusInteraction.Focus -> AnimationSpecs.outgoingSpec
                else -> null
            }
        } else {
            null
        }
        if (animSpec != null) {
            animatable.animateTo(this.targetDp, animSpec)
        } else {
            animatable.snapTo(this.targetDp)
        }
    }
}
