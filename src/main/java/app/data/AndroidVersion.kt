/*
 * Serializable description of an app build: version code and name, optional checksum, size,
 * download path.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class AndroidVersion(
    val versionCode: Int,
    val versionName: String,
    val sha256: String? = null,
    val size: Long = 0,
    val url: String = "/download/sp-messenger.apk",
    val minVersionCode: Int = 0,
)
