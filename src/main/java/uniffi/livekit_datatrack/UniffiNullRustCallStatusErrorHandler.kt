package uniffi.livekit_datatrack

/**
 * Error handler for UniffiRustCallStatus that does not expect CALL_ERROR
 *
 * CALL_ERROR means that an exception class defined in the UDL file was thrown.  This method should
 * only be used for functions that did not throw an error in the UDL file.
 */
object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    /**
     * The buffer is freed before being discarded, since nothing reads its contents and it would
     * otherwise leak.
     */
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
