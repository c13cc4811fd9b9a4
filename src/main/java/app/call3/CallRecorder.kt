package app.call3

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.HandlerThread
import app.data.EventLog
import java.io.File
import livekit.org.webrtc.audio.JavaAudioDeviceModule

/**
 * Writes the local microphone's samples of a recorded call to an m4a file (AAC in MPEG-4), on its own thread.
 * [target] is the file, or a folder to make it in. Samples are dropped while [muted].
 * [onStopped] runs when the recorder gives up by itself (an encoder failure).
 */
class CallRecorder(val callId: String, target: File, private val onStopped: () -> Unit) {
    val file: File = if (target.isDirectory) File(target, "$callId-${System.currentTimeMillis()}.m4a") else target
    val handlerThread = HandlerThread("call-rec").apply { start() }
    val handler = Handler(handlerThread.looper)

    @Volatile var muted = false
    @Volatile var stopRequested = false
    @JvmField @Volatile var stopped = false

    /** Gets the finished recording (null when nothing was recorded) after [stop]. */
    var onFinished: ((RecordingResult?) -> Unit)? = null

    private var codec: MediaCodec? = null
    private var muxer: MediaMuxer? = null
    private var track = -1
    private var sampleRate = 0
    private var frameBytes = 2
    private var frames = 0L
    private var startedAt = 0L

    /** Queues a buffer of samples on the recorder's thread. */
    fun write(samples: JavaAudioDeviceModule.AudioSamples) {
        if (!muted && !stopped) handler.post(AudioSamplesRunnable(this, samples, System.currentTimeMillis(), stopRequested))
    }

    fun processSamples(samples: JavaAudioDeviceModule.AudioSamples, timestamp: Long, isLocal: Boolean) {
        if (codec == null) open(samples.sampleRate, samples.channelCount, timestamp)
        val data = samples.data
        var offset = 0
        while (offset < data.size) {
            val c = codec!!
            val index = c.dequeueInputBuffer(10_000)
            if (index >= 0) {
                val buffer = c.getInputBuffer(index)!!
                buffer.clear()
                val n = minOf(buffer.remaining(), data.size - offset)
                buffer.put(data, offset, n)
                c.queueInputBuffer(index, 0, n, frames * 1_000_000 / sampleRate, 0)
                frames += n / frameBytes
                offset += n
            }
            drain(false)
        }
    }

    private fun open(rate: Int, channels: Int, timestamp: Long) {
        sampleRate = rate
        frameBytes = 2 * channels
        startedAt = timestamp
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, rate, channels).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            setInteger(MediaFormat.KEY_BIT_RATE, 64_000)
            setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16_384)
        }
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC).apply {
            configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            start()
        }
        muxer = MediaMuxer(file.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    }

    /** Moves encoded output to the muxer; at the end of the stream waits for the last buffer. */
    private fun drain(endOfStream: Boolean) {
        val c = codec ?: return
        val info = MediaCodec.BufferInfo()
        var waits = 0
        while (true) {
            val index = c.dequeueOutputBuffer(info, if (endOfStream) 10_000 else 0)
            when {
                index == MediaCodec.INFO_TRY_AGAIN_LATER -> if (!endOfStream || ++waits > 50) return
                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    track = muxer!!.addTrack(c.outputFormat)
                    muxer!!.start()
                }
                index >= 0 -> {
                    val buffer = c.getOutputBuffer(index)!!
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                    if (info.size > 0 && track >= 0) muxer!!.writeSampleData(track, buffer, info)
                    c.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
            }
        }
    }

    /** Ends the stream and closes the file; null when nothing was written. */
    fun finish(): RecordingResult? {
        stopped = true
        val c = codec ?: return null
        val index = c.dequeueInputBuffer(10_000)
        if (index >= 0) c.queueInputBuffer(index, 0, 0, frames * 1_000_000 / sampleRate, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
        drain(true)
        release()
        val durationMs = frames * 1000 / sampleRate
        if (track < 0 || durationMs <= 0) { file.delete(); return null }
        return RecordingResult(callId, file, startedAt, durationMs)
    }

    /** Runs [finish] on this thread, then ends the thread and hands over the result (TaskRunnable kind 0). */
    fun finish(done: (RecordingResult?) -> Unit) {
        val result = runCatching { finish() }.onFailure { logError("finish", it) }.getOrNull()
        handlerThread.quitSafely()
        done(result)
    }

    /** Finishes the recording, gives it to [onFinished], then calls [done]. */
    fun stop(done: () -> Unit) = finish { result -> onFinished?.invoke(result); done() }

    private fun release() {
        runCatching { codec?.stop() }; runCatching { codec?.release() }; codec = null
        if (track >= 0) runCatching { muxer?.stop() }
        runCatching { muxer?.release() }; muxer = null
    }

    fun logError(where: String, error: Throwable) {
        EventLog.log("warn", "callrec.error", "callId" to callId, "where" to where, "error" to error.javaClass.simpleName, "message" to error.message)
        // A broken encoder ends the recording: nothing more is written and the file goes.
        if (where == "process" && !stopped) {
            stopped = true
            release()
            file.delete()
            handlerThread.quitSafely()
            onStopped()
        }
    }
}
