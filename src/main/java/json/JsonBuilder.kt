package json

/** The builder of a JSON object body. */
typealias JsonBuilder = kotlinx.serialization.json.JsonObjectBuilder
