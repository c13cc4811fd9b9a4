package app.json

/** The body of a signalling message being built. */
typealias SendScope = kotlinx.serialization.json.JsonObjectBuilder
