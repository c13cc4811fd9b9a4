// Stand-in for LiveKit's io.livekit.android.events.EventListenable: a room's events as a SharedFlow, and collect { } on it.
package io.livekit.android.events

import kotlinx.coroutines.flow.SharedFlow

interface EventListenable<out T> {
    val events: SharedFlow<T>
}

suspend inline fun <T> EventListenable<T>.collect(crossinline action: suspend (value: T) -> Unit): Nothing =
    events.collect { value -> action(value) }
