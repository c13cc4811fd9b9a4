package events

/** What a lifecycle observer (LifecycleObserverAdapter kind 0) stops when the screen stops. */
typealias LifecycleEventHandler = app.voice.Stoppable
