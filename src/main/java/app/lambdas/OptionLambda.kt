package app.lambdas

import app.voice.VoiceSession

/** The chat screen's small actions by kind; kind 3 is the recorder bar's cancel: the recording is dropped. */
class OptionLambda(private val kind: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        if (kind == 3) (target as VoiceSession).close()
    }
}
