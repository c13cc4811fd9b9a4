package data

import app.data.Group
import kotlinx.serialization.KSerializer

/** Group's plugin-generated serializer under the name its Java companion reads. */
object GroupSerializer : KSerializer<Group> by Group.serializer() {
    @JvmField
    val instance: KSerializer<Group> = this
}
