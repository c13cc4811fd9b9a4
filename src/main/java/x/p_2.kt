/*
 * Wraps two Compose foundation Box entry points as static JVM methods. One is the measure-policy
 * lookup for an alignment and a min-constraint flag; the other composes a content-less Box against
 * a caller-supplied Composer. The file-level suppression lets this code reach Compose members that
 * are not visible outside their module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package x

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import P.composeWith

/** BoxKt. */
object p_2 {
    /** maybeCachedBoxMeasurePolicy. */
    @JvmStatic
    fun e(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /** Box(modifier) without content. */
    @JvmStatic
    fun a(modifier: Modifier, composer: Composer, changed: Int) {
        composeWith(composer) { Box(modifier) }
    }
}
