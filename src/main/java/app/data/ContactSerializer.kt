package app.data

import kotlinx.serialization.KSerializer

/** Contact's plugin-generated serializer under the name its Java companion reads. */
object ContactSerializer : KSerializer<Contact> by Contact.serializer()
