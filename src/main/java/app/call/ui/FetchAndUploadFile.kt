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
    val bytes = withContext(Dispatchers.IO) { TranscriptStore(context, uri) }
    // A null result means the file could not be read, and nothing is uploaded.
    if (bytes == null) {
        Toast.makeText(context, R.string.error_reading_file, Toast.LENGTH_SHORT).show()
    } else {
        uploader.uploadBytes(chatId, bytes)
    }
}
