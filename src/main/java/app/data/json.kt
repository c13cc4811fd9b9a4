package app.data

/** The Json every decode uses ([JsonHolder.json]). */
val json get() = JsonHolder.json
