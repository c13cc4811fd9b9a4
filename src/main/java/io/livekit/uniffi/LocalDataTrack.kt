package io.livekit.uniffi

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The call counter starts at 1 for the object's own reference, which close() releases.
 */
class LocalDataTrack(
    handle: Long
) : AutoCloseable {
    val handle: Long = handle
    private val closed      = AtomicBoolean(false)
    private val callCounter = AtomicLong(1)

    private val cleaner = UniffiLib.getCleaner().register(this, DataTrackTypes.HandleCleanup(this.handle, 2))

    fun tryPush(frame: DataTrackTypes.DataTrackFrame): Unit {
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_method_localdatatrack_try_push(it, FfiConverterHelper.lower(DataTrackFrameConverter, frame), status)
            checkCallStatus(PushFrameErrorLifter, status)
        }
    }

    @Synchronized
    override fun close() {
        // compareAndSet makes repeated close() calls release the owning reference only once.
        if (this.closed.compareAndSet(false, true)) {
            // If calls are still in flight the counter stays above zero, and the last call to
            // finish triggers the cleanup instead.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleaner?.clean()
            }
        }
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        var `cleaner` = cleaner
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Stops at Long.MAX_VALUE so c + 1 cannot wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a cloned handle, not the stored one.
            return block(this.cloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleaner?.clean()
            }
        }
    }

    fun cloneHandle(): Long {
        // A handle of 0 marks an object without a Rust value.
        if (handle == 0.toLong()) {
            throw DataTrackTypes.UniffiInternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        // Call the FFI function to do the actual clone.
        val clonedHandle = UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_clone_localdatatrack(handle, status)
        checkCallStatus(UnexpectedErrorLifter, status)
        return clonedHandle
    }
}
