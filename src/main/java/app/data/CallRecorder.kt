package app.data

/** The chat screen's scope, on which a tapped attachment is opened (ChatRowContent, MessageRowContent). */
typealias CallRecorder = kotlinx.coroutines.CoroutineScope
