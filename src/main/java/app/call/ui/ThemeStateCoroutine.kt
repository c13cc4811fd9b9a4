/*
 * Loads a chat theme's bitmap through the shared theme service into a state holder; with no theme
 * the state is left unchanged.
 */
package app.call.ui

import androidx.compose.runtime.MutableState
import app.data.ChatTheme
import app.io.AppServices
import kotlinx.coroutines.CoroutineScope

class ThemeStateCoroutine(
    private val label: ChatTheme?,
    private val theme: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val path = label ?: return
        val themes = AppServices.themes
        val bitmap = themes.loadBitmap(path)
        theme.value = bitmap
    }
}
