package app.data

import kotlinx.serialization.KSerializer

/** GroupCallStatus's plugin-generated serializer under the name its Java companion reads. */
object GroupCallStatusSerializer : KSerializer<GroupCallStatus> by GroupCallStatus.serializer() {
    @JvmField
    val instance: KSerializer<GroupCallStatus> = this
}
