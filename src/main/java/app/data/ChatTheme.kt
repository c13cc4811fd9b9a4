package app.data

import kotlinx.serialization.Serializable

// Chat theme: a background and/or a pattern used as the chat wallpaper.
@Serializable
data class ChatTheme(
    val key: String,
    val name: ThemeName? = null,
    val background: String? = null,
    val pattern: String? = null,
    val patternSize: Int = 256,
)
