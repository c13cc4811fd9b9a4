package app.call.ui

/** The activity's flow collector under the name the start/stop coroutines use: kind 0 logout, kind 1 a removed chat. */
typealias ScreenShareHandler = ActivityEmitter
