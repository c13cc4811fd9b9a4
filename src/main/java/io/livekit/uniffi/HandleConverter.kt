/*
 * Moves Handle as its single Int field, read and written as four bytes, so allocationSize is a
 * constant 4 whatever the value.
 */
package io.livekit.uniffi

import datatracktypes.Handle

object HandleConverter : FfiConverterRustBuffer<Handle> {
    
    override fun a(value: RustBuffer.ByValue): Handle {
        return FfiConverterHelper.lift(this, value)
    }
    override fun read(buffer: java.nio.ByteBuffer) = Handle(
        buffer.getInt(),
    )
    override fun allocationSize(value: Handle) = 4UL

    override fun write(value: Handle, buffer: java.nio.ByteBuffer) {
        buffer.putInt(value.handle)
    
    }
}
