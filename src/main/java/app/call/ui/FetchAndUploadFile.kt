package app.call.ui

import android.content.Context
import android.net.Uri
import android.widget.Toast
import app.data.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchAndUploadFile(
    context: Context,
    uri: Uri,
    uploader: SessionManager,
    chatId: Int
) {
    // The read runs on the IO dispatcher. The toast or upload runs after it on the caller's
    // dispatcher, and Toast needs a Looper thread.
    val bytes = withContext(Dispatchers.IO) { loadAvatarBytes(context, uri) }
    // A null result means the file could not be read, and nothing is uploaded.
    if (bytes == null) {
        Toast.makeText(context, R.string.error_reading_file, Toast.LENGTH_SHORT).show()
    } else {
        uploader.uploadBytes(chatId, bytes)
    }
}

/** The upload of a picked photo as the Java lambdas launch it, with the continuation slot of a suspend lambda left null. */
class FetchAndUploadFile(
    private val context: Context,
    private val uri: Uri,
    private val uploader: SessionManager,
    private val chatId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend () -> Unit {
    override suspend fun invoke() = fetchAndUploadFile(context, uri, uploader, chatId)
}

/** A picked photo's bytes as the group avatar takes them (centred square JPEG, at most 512 px); null when unreadable. */
internal fun loadAvatarBytes(context: Context, uri: Uri): ByteArray? = AvatarLoader(kotlinx.coroutines.GlobalScope, context, uri).load()
