package app.call

/** Observers registered for call events (CallCallbacks kind 3 removes its own under [lock]). */
object CallRegistry {
    @JvmField val lock = Any()
    @Volatile @JvmStatic var calls: List<Any> = emptyList()
}
