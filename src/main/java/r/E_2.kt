package r

typealias E_2 = androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState<*, *>
