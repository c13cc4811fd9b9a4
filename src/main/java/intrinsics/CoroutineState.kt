package intrinsics

/** The marker a suspending call returns when it suspends. */
object CoroutineState {
    val COROUTINE_SUSPENDED: Any get() = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
