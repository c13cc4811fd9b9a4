package app.voice

import android.content.Context
import android.media.MediaPlayer
import android.widget.Toast
import app.AppServices
import app.data.FileInfo
import app.data.VoiceDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Plays one voice message at a time with MediaPlayer; the file comes from [VoiceDownloader]. */
object VoicePlayer {
    @JvmField val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val playingState = MutableStateFlow<String?>(null)

    /** The id of the file playing, or null. */
    val playing: StateFlow<String?> = playingState

    /** The player of the file playing (or paused), or null. */
    var player: MediaPlayer? = null
        private set
    private var fileId: String? = null

    /**
     * Plays [file] from [fraction] (0..1) of its length: the file playing is moved there, another
     * one is downloaded (once) and started there.
     */
    @JvmStatic
    fun seekOrPlay(context: Context, file: FileInfo, fraction: Float) {
        val current = player
        if (current != null && fileId == file.id) {
            current.seekTo((current.duration * fraction.coerceIn(0f, 1f)).toInt())
            if (!current.isPlaying) current.start()
            playingState.value = file.id
            return
        }
        stop()
        fileId = file.id
        scope.launch {
            try {
                val local = VoiceDownloader(context.cacheDir, file, AppServices.repo.api).download()
                if (fileId != file.id) return@launch
                val p = MediaPlayer()
                p.setDataSource(local.path)
                p.setOnCompletionListener { if (player === it) stop() }
                p.prepare()
                p.seekTo((p.duration * fraction.coerceIn(0f, 1f)).toInt())
                p.start()
                player = p
                playingState.value = file.id
            } catch (e: Exception) {
                fileId = null
                Toast.makeText(context, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Stops and releases the player. */
    @JvmStatic
    fun stop() {
        player?.let { runCatching { it.stop() }; it.release() }
        player = null
        fileId = null
        playingState.value = null
    }
}
