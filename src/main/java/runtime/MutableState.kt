package runtime

/** Compose's observable, writable value holder. */
typealias MutableState<T> = androidx.compose.runtime.MutableState<T>
