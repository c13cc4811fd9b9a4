package app.data

import kotlinx.serialization.KSerializer

/** FileInfo's plugin-generated serializer under the name its Java companion reads. */
object FileInfoSerializer : KSerializer<FileInfo> by FileInfo.serializer()
