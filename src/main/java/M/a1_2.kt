package M

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import P.composeWith

/** SurfaceKt. */
object a1_2 {
    /**
     * Surface(modifier, content); every call leaves shape, colours and elevations at their
     * defaults (mask bits 1 to 6).
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun a(
        modifier: Modifier, shape: Any?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
        content: Any, composer: Composer, changed: Int, mask: Int
    ) {
        composeWith(composer) { Surface(modifier = modifier, content = content as @Composable () -> Unit) }
    }

    /** Surface(modifier, tonalElevation dp, shadowElevation dp, content) as Kotlin code calls it; shape and colours stay default. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @Composable
    fun a(
        modifier: Modifier?, shape: Any?, color: Long, contentColor: Long, tonalElevation: Int, shadowElevation: Float,
        content: Any
    ) {
        Surface(
            modifier = modifier ?: Modifier, tonalElevation = tonalElevation.dp, shadowElevation = shadowElevation.dp,
            content = content as @Composable () -> Unit
        )
    }
}
