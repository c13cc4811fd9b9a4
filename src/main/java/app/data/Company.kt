package app.data

import kotlinx.serialization.Serializable

/** Компания: id, имя и тема. */
@Serializable
data class Company(
    val id: Int = 0,
    val name: String = "",
    val theme: String = "default",
)
