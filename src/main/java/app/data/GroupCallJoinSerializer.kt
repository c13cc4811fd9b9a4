package app.data

import kotlinx.serialization.KSerializer

/** GroupCallJoin's plugin-generated serializer under the name its Java companion reads. */
object GroupCallJoinSerializer : KSerializer<GroupCallJoin> by GroupCallJoin.serializer() {
    @JvmField
    val instance: KSerializer<GroupCallJoin> = this
}
