package runtime

/** Compose's DisposableEffect scope and read-only float state. */
typealias DisposableEffectScope = androidx.compose.runtime.DisposableEffectScope
typealias FloatState = androidx.compose.runtime.FloatState
