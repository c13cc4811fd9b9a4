// Stand-in for LiveKit's generated uniffi runtime (not served): the exception of failed or panicked Rust calls.
package runtime

open class UniffiInternalException(message: String) : Exception(message)
