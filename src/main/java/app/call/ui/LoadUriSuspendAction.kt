package app.call.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A picked photo read off the main thread into [state] as the avatar JPEG (AvatarLoader), null when it can't be read. */
class LoadUriSuspendAction(private val context: Context, private val uri: Uri, private val state: MutableState<*>) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (state as MutableState<Any?>).value = withContext(Dispatchers.IO) { AvatarLoader(scope, context, uri).load() }
    }
}
