package app.voice

/** A voice recording the chat screen drops when it goes away ([close]). */
interface VoiceSession {
    fun close()
}
