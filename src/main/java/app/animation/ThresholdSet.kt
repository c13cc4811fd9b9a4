package app.animation

import androidx.compose.ui.unit.Dp

/** The elevations a component takes while pressed, hovered or focused. */
internal class ThresholdSet(val pressed: Dp, val hovered: Dp, val focused: Dp)
