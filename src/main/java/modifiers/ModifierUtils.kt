package modifiers

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

/** Alignments the screens use. */
object AlignmentValues {
    val center: Alignment get() = Alignment.Center
}

/** Modifier helpers. */
object ModifierUtils {
    val topStart: Alignment get() = Alignment.TopStart
    val topEnd: Alignment get() = Alignment.TopEnd

    /** [first] then [second]. */
    fun combine(first: Modifier, second: Modifier): Modifier = first.then(second)

    /** [modifier] with its composed parts made in [composer]. */
    fun materialize(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
