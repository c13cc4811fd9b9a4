/*
 * Fetches a chat theme's image once into a themes cache directory, decodes it and stores the
 * bitmap in the shared cache under the theme key; any exception yields null.
 */
package app.data

import android.graphics.Bitmap
import java.io.File
import java.util.regex.Pattern

class ThemeImageDownloader(
    private val store: ThemeCache,
    private val theme: ChatTheme,
    private val url: String,
) {
    suspend fun download(): Bitmap? = runCatching {
        val themesDir = File(store.cacheDir, "themes").also { it.mkdirs() }
        // Every character outside letters, digits, underscore and hyphen becomes an underscore, so
        // key "dark.blue" maps to dark_blue.png.
        val safeName = Pattern.compile("[^A-Za-z0-9_-]").matcher(theme.key).replaceAll("_")
        val out = File(themesDir, "$safeName.png")
        if (!out.exists()) {
            val resolved = if (url.startsWith("http://") || url.startsWith("https://")) {
                url
            } else {
                val prefix = store.serverConfig.baseUrl()
                prefix + (if (url.startsWith("/")) url else "/$url")
            }
            // An absolute URL passes through as the same reference, so the token goes only to
            // base-relative paths or to absolute URLs whose origin matches the base.
            val sendToken = resolved !== url || sameOrigin(url, store.serverConfig.baseUrl())
            val req = okhttp3.Request.Builder().url(resolved).apply {
                if (sendToken) store.serverConfig.prefs.getString("token", null)?.let { tk ->
                    header("Authorization", "Bearer $tk")
                }
            }.build()
            val resp = store.api.client.newCall(req).execute()
            resp.use { r ->
                if (r.isSuccessful) {
                    // Writing to a .part file and then renaming keeps a half-downloaded image from
                    // being taken as the cached file.
                    val tmp = File(themesDir, "$safeName.png.part")
                    r.body!!.source().inputStream().use { input ->
                        tmp.outputStream().use { output -> input.copyTo(output) }
                    }
                    tmp.renameTo(out)
                }
            }
        }
        if (out.exists()) {
            val bmp = android.graphics.BitmapFactory.decodeFile(out.path)
            // An undecodable file is deleted so the next call downloads it again.
            if (bmp == null) { out.delete(); null } else {
                synchronized(store.bitmapCache) { store.bitmapCache[theme.key] = bmp }
                bmp
            }
        } else null
    }.getOrNull()

    private fun sameOrigin(a: String, b: String): Boolean = runCatching {
        val x = java.net.URI(a)
        val y = java.net.URI(b)
        fun port(u: java.net.URI): Int = if (u.port != -1) u.port else when (u.scheme?.lowercase()) {
            "https" -> 443
            "http" -> 80
            else -> -1
        }
        x.scheme.equals(y.scheme, ignoreCase = true) &&
            x.host != null && x.host.equals(y.host, ignoreCase = true) &&
            port(x) == port(y)
    }.getOrDefault(false)
}
