/*
 * Wraps a native data-track manager behind a handle and forwards incoming packets and SFU
 * signalling bytes to it. Each packet and SFU method goes through callWithHandle, which raises
 * callCounter, hands one FFI call a freshly cloned handle and checks the returned status.
 * callCounter starts at 1 for the object's own reference, so cleanup runs once close has released
 * it and no call is in flight.
 */
package io.livekit.uniffi

import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import uniffi.livekit_common.FfiConverterByteArray
import uniffi.livekit_datatrack.DecryptionProvider

class RemoteDataTrackManager(`sink`: DataTrackTypes.PacketSink, `provider`: DecryptionProvider) : AutoCloseable, DataTrackTypes.RemoteDataTrackApi {
    val handle: Long
    @Synchronized
    override fun close() {
        // The compare-and-set makes a repeated close a no-op, so the object's own reference is
        // released only once.
        if (this.closed.compareAndSet(false, true)) {
            // With one call in flight the counter is 2, this drops it to 1, and the finishing
            // call's decrement reaches 0 and cleans up instead.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleaner?.clean()
            }
        }
    }

    init {
        val status = UniffiRustCallStatus()
        // A Rust-backed sink passes its own handle, any other sink is registered in the handle map.
        val newHandle = UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_constructor_remotedatatrackmanager_new(
            if (`sink` is PacketSinkImpl) `sink`.cloneHandle() else PacketSinkConverter.handleMap.insertHandle(`sink`),
            FfiConverterHelper.lower(DecryptionProviderConverter, `provider`),
            status)
        checkCallStatus(UnexpectedErrorLifter, status)
        this.handle = newHandle
    }

    private val closed      = AtomicBoolean(false)
    private val callCounter = AtomicLong(1)

    /**
     * Declared after init so this.handle is already assigned when the cleanup action captures it.
     */
    private val cleaner = UniffiLib.getCleaner().register(this, DataTrackTypes.HandleCleanup(this.handle, 5))

    override fun handlePacketReceived(`data`: ByteArray): Unit =
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_packet_received(it, FfiConverterByteArray.lower(`data`),status)
            // UnexpectedErrorLifter discards the error buffer, so any error status here surfaces
            // as a generic internal exception.
            checkCallStatus(UnexpectedErrorLifter, status)
        }

    override fun handleSfuJoinResponse(`info`: ByteArray): Unit =
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_sfu_join_response(it, FfiConverterHelper.lower(ByteArrayConverter, `info`),status)
            // Unlike the packet and resend calls, an error status here is lifted into a
            // DataTrackError.
            checkCallStatus(DataTrackTypes.DataTrackError.errorHandler, status)
        }

    override fun handleSfuParticipantUpdate(`identities`: ByteArray, `info`: String): Unit =
        callWithHandle {
            val status = UniffiRustCallStatus()
            val identitiesBuffer = FfiConverterHelper.lower(ByteArrayConverter, `identities`)
            // Encode the string as UTF-8 into a freshly allocated Rust buffer.
            val encoded = Charsets.UTF_8.newEncoder().run {
                // REPORT makes the encoder throw on malformed input, such as an unpaired
                // surrogate, instead of substituting characters.
                onMalformedInput(CodingErrorAction.REPORT)
                encode(CharBuffer.wrap(`info`))
            }
            // The buffer is sized from the encoded byte count, not the string length; for example
            // "é" is one char but limit() is 2.
            val infoBuffer = RustBuffer.alloc(encoded.limit().toULong())
            // The non-null assertion relies on alloc having already rejected a buffer with a null
            // data pointer.
            infoBuffer.asByteBuffer()!!.put(encoded)
            UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_sfu_participant_update(it, identitiesBuffer,infoBuffer,status)
            checkCallStatus(DataTrackTypes.DataTrackError.errorHandler, status)
        }

    override fun handleSubscriberHandles(`info`: ByteArray): Unit =
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_subscriber_handles(it, FfiConverterHelper.lower(ByteArrayConverter, `info`),status)
            checkCallStatus(DataTrackTypes.DataTrackError.errorHandler, status)
        }

    override fun resendSubscriptionUpdates() =
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_resend_subscription_updates(it,status)
            checkCallStatus(UnexpectedErrorLifter, status)
        }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        var `cleaner` = cleaner
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the object's reference and all calls are gone and cleanup may already
            // have run.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // Each call gets its own clone from cloneHandle; if cloning throws, the finally block
            // still undoes the increment.
            return block(this.cloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleaner?.clean()
            }
        }
    }

    fun cloneHandle(): Long {
        // Zero is treated as the absence of a handle and rejected before any FFI call.
        if (handle == 0.toLong()) {
            throw DataTrackTypes.UniffiInternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        // Call the FFI function to do the actual clone.
        val clonedHandle = UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_clone_remotedatatrackmanager(handle, status)
        checkCallStatus(UnexpectedErrorLifter, status)
        return clonedHandle
    }
}
