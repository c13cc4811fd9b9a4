/*
 * Pairs a Modifier with an enabled flag, passed as one value.
 */
package app.call.ui

import androidx.compose.ui.Modifier

class ModifierHolder(
    @JvmField
    val modifier: Modifier,
    @JvmField
    val enabled: Boolean,
)
