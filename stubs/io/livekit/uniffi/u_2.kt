// Stand-in for LiveKit's generated uniffi runtime (not served): FfiConverterTypeIncomingDataStreamManagerDelegate under its obfuscated name.
package io.livekit.uniffi

import handles.HandleMap

object u_2 {
    /** The delegates handed to Rust, by handle. */
    @JvmField
    val a = HandleMap<IncomingDataStreamManagerDelegate>(16)
}
