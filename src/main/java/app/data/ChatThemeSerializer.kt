package app.data

import kotlinx.serialization.KSerializer

/** ChatTheme's plugin-generated serializer under the name its Java companion reads. */
object ChatThemeSerializer : KSerializer<ChatTheme> by ChatTheme.serializer() {
    @JvmField
    val Instance: KSerializer<ChatTheme> = this
}
