package app.data

import kotlinx.serialization.KSerializer

/** IceServer's plugin-generated serializer under the name its Java companion reads. */
object IceServerSerializer : KSerializer<IceServer> by IceServer.serializer()
