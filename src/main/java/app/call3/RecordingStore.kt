/*
 * Aliases naming the recording store and the queued per-buffer sample task.
 */
package app.call3

typealias RecordingStore = CallRecStore
typealias RecordSamplesTask = AudioSamplesRunnable
