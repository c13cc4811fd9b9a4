package P

typealias d0_2 = androidx.compose.runtime.IntState
