/*
 * Composes the chat body under the top bar padding. It reads the user's company theme code, looks
 * up its definition, and builds a solid background colour plus an optional tiled pattern brush.
 * The pattern bitmap first comes from the theme cache, and a LaunchedEffect keyed on the theme
 * then loads it and writes it back into remembered state. Below an optional group call bar, the
 * body shows exactly one of these, in priority order: an error text, a progress spinner, an
 * empty-state label, or the reversed message list. Labels get a rounded themed backing only when
 * hasTheme is true.
 */
package app.call.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Shader
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.call3.ActiveGroupCall
import app.data.ChatPayload
import app.data.SessionManager
import app.services.AppServices
import app.ui.GroupCallBar
import com.selletor.app.data.ChatMessage
import kotlinx.coroutines.CoroutineScope
import java.util.regex.Pattern
import kotlin.math.roundToInt

internal class ThemedBackgroundContent(
    private val isLoading: Boolean,
    private val group: ActiveGroupCall?,
    private val onCallAction: () -> Unit,
    private val payload: ChatPayload?,
    private val messages: List<ChatMessage>,
    private val call: ArrayList<ChatMessage>,
    private val isImage: Boolean,
    private val scroll: LazyListState,
    private val atBottom: MutableState<Boolean>,
    private val unreadCount: CoroutineScope,
    private val showNewMessages: Context,
    private val imageUrls: Boolean,
    private val jumpToId: SessionManager,
    private val newMessagesCount: MutableState<String?>
) {
    @Composable
    operator fun invoke(pad: PaddingValues) {
        val repository = AppServices.repo
        val meState by repository.meStateRef.collectAsState()
        val themeRepository = AppServices.themes
        val themes by themeRepository.themesView.collectAsState()
        // A null user state, company or theme all fall back to "default", which means no theme.
        val themeCode = meState?.company?.theme ?: "default"
        // An unknown code also yields null here, so the result is the same as the default.
        val themeDef = if (themeCode == "default") null else themes[themeCode]
        val bgHex = themeDef?.background
        // Accepts RRGGBB or RRGGBBAA; the latter is reordered to ARGB
        val solidBg = bgHex
            ?.trim()
            ?.removePrefix("#")
            ?.takeIf { Pattern.compile("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}").matcher(it).matches() }
            ?.let { h ->
                val v = h.toLong(16)
                // Worked case: "336699" becomes 0xFF336699, which is opaque. "FF000080" shifts to
                // 0x00FF0000 and has 0x80 moved into the top byte, giving 0x80FF0000. A string
                // that fails the pattern gives a null colour.
                if (h.length == 6) Color(0xff000000L or v)
                else Color((v ushr 8) or ((v and 0xffL) shl 24))
            }
        // Keyed on themeDef, so switching themes resets the bitmap to that theme's cached copy, or
        // to null, before the effect runs.
        val patternBitmapState = remember(themeDef) {
            mutableStateOf(themeDef?.let { AppServices.themes.getCachedBitmap(it) })
        }
        // Restarts, and cancels the previous load, whenever themeDef changes.
        LaunchedEffect(themeDef) { loadThemePattern(themeDef, patternBitmapState) }
        val patternBitmap = patternBitmapState.value
        val density = LocalDensity.current.density
        // A missing or non-positive patternSize falls back to 256 dp. Worked case: at density 2.0
        // that gives 512 px, and the result is clamped to 16..2048.
        val tileSizePx = (themeDef?.patternSize?.takeIf { it > 0 } ?: 256).let { size ->
            (size * density).roundToInt().coerceIn(16, 2048)
        }
        val patternBrush = remember(patternBitmap, tileSizePx) {
            patternBitmap?.let { srcBmp ->
                try {
                    // Scale the tile to the target width, keeping the aspect ratio
                    val h = (tileSizePx.toLong() * srcBmp.height / srcBmp.width.coerceAtLeast(1)).toInt().coerceIn(1, 4096)
                    // Reuses the source bitmap when it is already at the target size, so no scaled
                    // copy is made.
                    val bmp = if (srcBmp.width == tileSizePx && srcBmp.height == h) srcBmp
                    else Bitmap.createScaledBitmap(srcBmp, tileSizePx, h, true)
                    ShaderBrush(BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT))
                } catch (_: Throwable) { null }
            }
        }
        // A theme whose colour fails to parse counts as no theme for label styling.
        val hasTheme = solidBg != null && themeDef != null
        val bgModifier: Modifier = if (solidBg != null) {
            // The pattern is painted over the solid colour, and is applied only when a solid
            // colour exists.
            Modifier.background(solidBg).let { m -> patternBrush?.let { m.background(it) } ?: m }
        } else Modifier
        Column(modifier = Modifier.fillMaxSize().padding(pad)) {
            // The bar shows only when isLoading is true and a group call exists; its count is
            // never below 1.
            if (isLoading && group != null) {
                GroupCallBar(callCount = group.participants.size.coerceAtLeast(1), videoCall = group.video, onJoin = onCallAction)
            }
            Box(modifier = Modifier.fillMaxSize().then(bgModifier)) {
                // The error text takes precedence over the loading, empty and list states.
                val errorText = newMessagesCount.value
                if (errorText != null) {
                    Text(
                        text = errorText,
                        modifier = Modifier.align(Alignment.Center).padding(24.dp).then(
                            if (hasTheme) Modifier.clip(RoundedCornerShape(12.dp)).background(ThemedLabelBackground, RectangleShape).padding(horizontal = 12.dp, vertical = 6.dp)
                            else Modifier
                        ),
                        color = MaterialTheme.colorScheme.error
                    )
                } else if (payload == null || (payload.hasMore && messages.isEmpty())) {
                    // Shown while there is no payload, or while more can be loaded and no messages
                    // have arrived yet.
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                } else if (call.isEmpty()) {
                    // The empty-state text resource depends on isImage; the colour switches to
                    // ThemedLabelText when hasTheme is true.
                    Text(
                        text = stringResource(if (isImage) 2131362002 else 2131361995),
                        modifier = Modifier.align(Alignment.Center).padding(24.dp).then(
                            if (hasTheme) Modifier.clip(RoundedCornerShape(12.dp)).background(ThemedLabelBackground, RectangleShape).padding(horizontal = 12.dp, vertical = 6.dp)
                            else Modifier
                        ),
                        color = if (hasTheme) ThemedLabelText else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                } else {
                    // With reverseLayout, the first item of call sits at the bottom, and the items
                    // stack from the bottom edge.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = scroll,
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 8.dp),
                        reverseLayout = true,
                        verticalArrangement = Arrangement.spacedBy(3.dp, Alignment.Bottom)
                    ) {
                        chatMessageItems(call, hasTheme, imageUrls, jumpToId, atBottom, isImage, payload, unreadCount, showNewMessages)
                    }
                }
            }
        }
    }
}
