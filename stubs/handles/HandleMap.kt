// Stand-in for LiveKit's generated uniffi runtime (not served): UniffiHandleMap, the table of objects handed to Rust by handle.
package handles

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class HandleMap<T : Any>(initialCapacity: Int = 16) {
    private val map = ConcurrentHashMap<Long, T>(initialCapacity)

    /** Foreign handles are odd, so they never clash with the even handles Rust gives out. */
    private val counter = AtomicLong(1L)

    fun insertHandle(obj: T): Long {
        val handle = counter.getAndAdd(2L)
        map[handle] = obj
        return handle
    }

    fun getHandle(handle: Long): T = map[handle] ?: throw IllegalStateException("HandleMap.get: Invalid handle")

    /** A second handle to the same object; each handle is removed on its own. */
    fun cloneHandle(handle: Long): Long = insertHandle(getHandle(handle))

    fun removeHandle(handle: Long): T = map.remove(handle) ?: throw IllegalStateException("HandleMap.remove: Invalid handle")
}
