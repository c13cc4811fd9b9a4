package app.data

import android.graphics.Bitmap
import app.api.ChatApi
import app.call.ServerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

// Holds the theme list fetched from the server, keyed by theme key,
// and the decoded pattern bitmaps.
class ThemeCache(
    val api: ChatApi,
    val serverConfig: ServerConfig,
    val cacheDir: File,
    scope: CoroutineScope,
) {
    @JvmField internal var loaded = false
    private var lastFetchAt = 0L
    private val themesState = MutableStateFlow<Map<String, ChatTheme>>(emptyMap())
    val themes: StateFlow<Map<String, ChatTheme>> = themesState
    private val refreshMutex = Mutex()
    private val bitmaps = HashMap<String, Bitmap>()
    private val decodeMutex = Mutex()

    init {
        // The profile collector may call refresh right after this one; the 10 s window in refresh
        // turns that second call into a no-op.
        scope.launch { refresh() }
        scope.launch { serverConfig.profile.collect { onProfile(it) } }
    }

    // Refetches when nothing was loaded yet or the profile names a theme we don't know.
    private suspend fun onProfile(profile: Profile) {
        val key = profile.appearance?.themeKey ?: "default"
        // "default" never counts as unknown, so a profile on the default theme refetches only
        // until the first successful load.
        val unknownTheme = key != "default" && !themesState.value.containsKey(key)
        if (!loaded || unknownTheme) {
            refresh()
        }
    }

    fun cachedPattern(theme: ChatTheme): Bitmap? {
        // bitmaps is a plain HashMap, so every read and write locks on it.
        synchronized(bitmaps) {
            return bitmaps[theme.key]
        }
    }

    suspend fun loadPattern(theme: ChatTheme): Bitmap? {
        // A null or blank pattern returns null without touching the cache.
        val pattern = theme.pattern?.takeIf { !it.isBlank() } ?: return null
        // Fast path without the mutex; the second check under decodeMutex keeps concurrent callers
        // from fetching the same pattern twice.
        cachedPattern(theme)?.let { return it }
        return decodeMutex.withLock {
            cachedPattern(theme) ?: withContext(Dispatchers.IO) {
                // A null result is not cached, so the next call fetches again.
                ThemeImageDownloader(this@ThemeCache, theme, pattern).download()?.also { bitmap ->
                    synchronized(bitmaps) { bitmaps[theme.key] = bitmap }
                }
            }
        }
    }

    suspend fun refresh() {
        refreshMutex.withLock {
            // Before a server is set (first start) there is nothing to ask: that is no fetch, and it
            // must not hold off the one after login for 10 s.
            if (serverConfig.baseUrl().isEmpty()) return
            val now = System.currentTimeMillis()
            // At most one fetch every 10 seconds
            if (now - lastFetchAt < 10_000L) return
            // Stamped before the request, so a failed fetch also blocks retries: a failure at t=0
            // makes a call at t=9 999 return without fetching.
            lastFetchAt = now
            // On failure the previous map and the loaded flag stay as they were.
            runCatching { api.getThemes().themes }.onSuccess { list ->
                themesState.value = list.associateBy { it.key }
                loaded = true
            }
        }
    }

    // The names other callers use.
    val bitmapCache get() = bitmaps
    val themesView get() = themes
    fun getCachedBitmap(theme: ChatTheme) = cachedPattern(theme)
    suspend fun loadBitmap(theme: ChatTheme) = loadPattern(theme)

    /** The repository whose user and connection the cache follows ([follow]). */
    @JvmField var store: SessionManager? = null

    /** The 10 s window's start; 0 lets the next refresh fetch at once. */
    var lastRefreshMs: Long
        get() = lastFetchAt
        set(value) { lastFetchAt = value }

    /** Forgets the theme list (no user). */
    fun clearThemes() { themesState.value = emptyMap() }

    /**
     * Follows [repo]: without a user the list is dropped and the next login fetches at once; a user,
     * or a reconnect with one, loads the list when it is missing or lacks the user's theme.
     */
    fun follow(repo: SessionManager, scope: CoroutineScope) {
        store = repo
        scope.launch { repo.meStateRef.collect(StateFlowCollector(this@ThemeCache, 0)) }
        scope.launch { repo.socket.state.collect(StateFlowCollector(this@ThemeCache, 1)) }
    }

    companion object {
        @JvmStatic
        suspend fun ensureLoaded(cache: ThemeCache, me: Me) = cache.onProfile(me)
    }
}
