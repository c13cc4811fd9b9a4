/*
 * Serializable entry: a required URL list, with username and credential decoding as null when
 * absent.
 */
package app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selletor.app.data.IceServer")
data class IceServer(
    val urls: List<String>,
    val username: String? = null,
    val credential: String? = null,
)
