package app.voice

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import java.io.File

/**
 * Records one voice message at a time with MediaRecorder: AAC in an MPEG-4 container (audio/mp4),
 * into a file under `cacheDir/voice-rec`. [startTime] holds the start (elapsedRealtime) while it
 * records, else null.
 */
class VoiceRecorder(private val context: Context) : RecorderState, VoiceSession {
    @JvmField val startTime: MutableState<Long?> = mutableStateOf(null)

    override val startedAt: State<Long?> get() = startTime

    private var recorder: MediaRecorder? = null

    /** The file being recorded, or null. */
    var file: File? = null
        private set

    /** Starts recording; false (and nothing kept) when the recorder can't start. */
    fun start(): Boolean {
        if (recorder != null) return true
        val dir = File(context.cacheDir, "voice-rec").apply { mkdirs() }
        val out = File.createTempFile("voice_", ".m4a", dir)
        @Suppress("DEPRECATION")
        val r = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else MediaRecorder()
        return try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setAudioChannels(1)
            r.setAudioSamplingRate(44100)
            r.setAudioEncodingBitRate(64000)
            r.setOutputFile(out.path)
            r.prepare()
            r.start()
            recorder = r
            file = out
            startTime.value = SystemClock.elapsedRealtime()
            true
        } catch (e: Exception) {
            r.release()
            out.delete()
            false
        }
    }

    /**
     * Stops recording: the file and its length in ms, or null when nothing was recording. A
     * recorder that fails to stop after a second or more leaves no file.
     */
    fun stop(): Pair<File, Long>? {
        val r = recorder ?: return null
        val out = file ?: return null
        val start = startTime.value ?: return null
        recorder = null
        file = null
        startTime.value = null
        val durationMs = SystemClock.elapsedRealtime() - start
        val stopped = runCatching { r.stop() }.isSuccess
        r.release()
        if (!stopped && durationMs >= 1000) {
            out.delete()
            return null
        }
        return out to durationMs
    }

    /** Drops the recording in progress, if any. */
    override fun close() {
        stop()?.first?.delete()
    }
}
