package app.voice

/** What the chat screen stops when the app leaves the foreground (a playing or recording voice message). */
interface Stoppable {
    fun stop()
}
