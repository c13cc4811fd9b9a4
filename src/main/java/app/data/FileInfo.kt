/*
 * Serializable file metadata; only durationMs may be missing, decoding to null.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class FileInfo(
    val id: String,
    val name: String,
    val mime: String,
    val size: Long,
    /** Optional duration in milliseconds. */
    val durationMs: Long? = null,
)
