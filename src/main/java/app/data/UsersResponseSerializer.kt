package app.data

import kotlinx.serialization.KSerializer

/** UsersResponse's plugin-generated serializer under the name its Java companion reads. */
object UsersResponseSerializer : KSerializer<UsersResponse> by UsersResponse.serializer() {
    @JvmField
    val instance: KSerializer<UsersResponse> = this
}
