package app.json

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** The primitive's number (a Long when it is whole), null for strings and non-numbers. */
fun JsonPrimitive.numberOrNull(): Number? = if (isString) null else longOrNull ?: doubleOrNull
