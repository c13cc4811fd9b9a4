package app.data

/** The chat screen's scope, on which a tapped attachment is opened (ServerListContent, ServerCardContent). */
typealias CallRecorder = kotlinx.coroutines.CoroutineScope
