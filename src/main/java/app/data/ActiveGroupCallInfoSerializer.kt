package app.data

import kotlinx.serialization.KSerializer

/** ActiveGroupCallInfo's plugin-generated serializer under the name its Java companion reads. */
object ActiveGroupCallInfoSerializer : KSerializer<ActiveGroupCallInfo> by ActiveGroupCallInfo.serializer() {
    @JvmField
    val Instance: KSerializer<ActiveGroupCallInfo> = this
}
