package app.data

import kotlinx.serialization.Serializable

/**
 * Only key is required; patternSize is 256 when absent.
 */
@Serializable
data class ChatTheme(
    val key: String,
    val name: ThemeName? = null,
    val background: String? = null,
    val pattern: String? = null,
    val patternSize: Int = 256,
)
