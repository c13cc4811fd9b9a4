package app.data

import kotlinx.serialization.KSerializer

/** Company's plugin-generated serializer under the name its Java companion reads. */
object CompanySerializer : KSerializer<Company> by Company.serializer()
