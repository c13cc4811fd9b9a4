package app.core

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/** Puts a string field (null as JSON null) into a message body. */
fun JsonObjectBuilder.setField(key: String, value: String?) = put(key, value)
