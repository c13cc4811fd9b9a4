package app.call

import app.data.EventLog

/** EventLog.log with its fields as an array. */
fun EventLog.log(level: String, event: String, data: Array<Pair<String, Any?>>) = log(level, event, *data)
