// Stand-in for LiveKit's generated uniffi runtime (not served): UniffiCleanAction, frees a native object once it is unreachable.
package runtime

import io.livekit.uniffi.UnexpectedErrorLifter
import io.livekit.uniffi.UniffiLib
import io.livekit.uniffi.UniffiRustCallStatus
import io.livekit.uniffi.checkCallStatus

/** kind picks the object type, in the order of UniffiLib's free functions. */
open class CleanupAction(private val handle: Long, private val kind: Int) : Runnable {
    override fun run() {
        if (handle == 0L) return
        val lib = UniffiLib.INSTANCE
        val status = UniffiRustCallStatus()
        when (kind) {
            0 -> lib.uniffi_livekit_uniffi_fn_free_bytestreamreader(handle, status)
            1 -> lib.uniffi_livekit_uniffi_fn_free_datatrackstream(handle, status)
            2 -> lib.uniffi_livekit_uniffi_fn_free_localdatatrack(handle, status)
            3 -> lib.uniffi_livekit_uniffi_fn_free_localdatatrackmanager(handle, status)
            4 -> lib.uniffi_livekit_uniffi_fn_free_remotedatatrack(handle, status)
            5 -> lib.uniffi_livekit_uniffi_fn_free_remotedatatrackmanager(handle, status)
            else -> lib.uniffi_livekit_uniffi_fn_free_textstreamreader(handle, status)
        }
        checkCallStatus(UnexpectedErrorLifter, status)
    }
}
