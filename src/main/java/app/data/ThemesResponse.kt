/*
 * Serializable theme list; a missing field decodes as empty.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class ThemesResponse(val themes: List<ChatTheme> = emptyList())
