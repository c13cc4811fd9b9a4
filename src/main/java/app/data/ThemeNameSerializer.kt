package app.data

import kotlinx.serialization.KSerializer

/** ThemeName's plugin-generated serializer under the name its Java companion reads. */
object ThemeNameSerializer : KSerializer<ThemeName> by ThemeName.serializer()
