package app.data

import kotlinx.serialization.Serializable

/** Расшифровка: статус, текст и язык. */
@Serializable
data class Transcript(
    val status: String = "off",
    val text: String? = null,
    val lang: String? = null,
)
