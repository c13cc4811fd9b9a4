package app.ui

import androidx.compose.runtime.Composer
import P.composeWith

// Compose resource helpers the Java composables call (ComposeContentLambda).

/** The string [id] formatted with [args], read in [composer]. */
fun stringResource(id: Int, args: Array<Any>, composer: Composer): String =
    composeWith(composer) { androidx.compose.ui.res.stringResource(id, *args) }
