package y

/** LazyItemScope, the receiver of a lazy list's item content. */
typealias c_2 = androidx.compose.foundation.lazy.LazyItemScope
