package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** BackgroundKt and ClickableKt. */
object a_2 {
    /** background(color, shape). */
    @JvmStatic
    fun b(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

    /** clickable(enabled, onClickLabel, onClick); the mask leaves the role at its default. */
    @JvmStatic
    fun e(modifier: Modifier, enabled: Boolean, label: String?, onClick: () -> Any?, mask: Int): Modifier =
        modifier.clickable(enabled = enabled, onClickLabel = label) { onClick() }
}
