// Stand-in for LiveKit's data-track runtime (not served): the cleaner types CleanerFactory's registries hand out.
package datatrack

import java.lang.ref.Cleaner

/** A registered clean-up that can also be run early, at most once. */
interface CleanableHandle {
    fun clean()
}

interface CleanerSource {
    fun register(value: Any, action: Runnable): CleanableHandle
}

class CleanableWrapper(private val cleanable: com.sun.jna.internal.Cleaner.Cleanable) : CleanableHandle {
    override fun clean() = cleanable.clean()
}

class SystemCleanableWrapper(private val cleanable: Cleaner.Cleanable) : CleanableHandle {
    override fun clean() = cleanable.clean()
}

/** A data track lifted from the handle a u64 future gave. */
class DataTrackHandle(val handle: Long)
