/*
 * Serializable holder for a call configuration's list of IceServer entries.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class CallConfig(val iceServers: List<IceServer>)
