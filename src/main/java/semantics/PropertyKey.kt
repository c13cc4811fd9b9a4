package semantics

/** A semantics property key of any value type. */
typealias PropertyKey = androidx.compose.ui.semantics.SemanticsPropertyKey<*>
