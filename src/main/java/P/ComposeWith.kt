package P

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] in [composer] from code that holds the composer itself. The changed flags that code
 * holds describe the library function's own parameters, so 0 (uncertain) is passed.
 */
@Suppress("UNCHECKED_CAST")
fun <R> composeWith(composer: Composer, content: @Composable () -> R): R =
    (content as (Composer, Int) -> R)(composer, 0)
