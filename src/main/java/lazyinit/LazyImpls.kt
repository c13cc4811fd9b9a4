package lazyinit

/** A lazy value of any type. */
typealias LazyValue = Lazy<Any?>

/** The value a lazy holds before its initializer ran. */
object Uninitialized {
    val instance: Any = this
}

/** A lazy whose initializer runs under a lock, once. */
class SynchronizedLazy(initializer: () -> Any?) : Lazy<Any?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

/** A lazy that may run its initializer on several threads; the first value set wins. */
class PublicationLazy : Lazy<Any?> {
    @Volatile var initializer: (() -> Any?)? = null
    override var value: Any? = Uninitialized.instance
        get() {
            if (field === Uninitialized.instance) {
                val init = initializer
                if (init != null) {
                    val computed = init()
                    synchronized(this) { if (field === Uninitialized.instance) { field = computed; initializer = null } }
                }
            }
            return field
        }
    override fun isInitialized() = value !== Uninitialized.instance
}

/** A lazy without any locking. */
class UnsafeLazy : Lazy<Any?> {
    var initializer: (() -> Any?)? = null
    override var value: Any? = Uninitialized.instance
        get() {
            if (field === Uninitialized.instance) { field = initializer!!(); initializer = null }
            return field
        }
    override fun isInitialized() = value !== Uninitialized.instance
}
