@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package boxes

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy

/** Box's measure policies. */
object BoxPolicies {
    /** The policy of a Box aligning its children by [alignment]. */
    fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}
