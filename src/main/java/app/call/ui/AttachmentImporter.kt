/*
 * Turns user input into conversation entries that show at once and then finish in the background.
 * Both paths make a random local id and add a placeholder Contact through repository.addPending.
 * They then launch the repository call in repository.scope with the same id, so the result can be
 * matched to its placeholder. The conversation id is read from shared state on each call. Invoking
 * the object as a function sends its argument as text.
 */
package app.call.ui

import android.net.Uri
import android.provider.OpenableColumns
import app.data.SessionManager
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch
import java.util.UUID

class AttachmentImporter(
    private val repository: SessionManager,
    private val conversationId: MutableState<Int?>
) : (Any?) -> Unit {
    /** The input bar's send: [submit] of the text. */
    override fun invoke(text: Any?) = submit(text as String)

    fun import(uris: List<Uri>) {
        // Does nothing when no conversation is selected.
        val cid = conversationId.value ?: return

        // Only the first 10 URIs are imported; any extra ones are dropped without notice.
        for (uri in uris.take(10)) {
            val cr = repository.app.contentResolver

            // These fallbacks stay when the provider returns no row, lacks the column or has null
            // there. A size of -1 means unknown.
            var displayName = "file"
            var size: Long = -1L
            cr.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    val nameIdx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIdx >= 0) displayName = c.getString(nameIdx) ?: displayName
                    val sizeIdx = c.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIdx >= 0 && !c.isNull(sizeIdx)) size = c.getLong(sizeIdx)
                }
            }
            val mime = cr.getType(uri) ?: "application/octet-stream"

            // local placeholder
            val localId = UUID.randomUUID().toString()
            repository.addPending(cid) {
                Contact(
                    localId = localId,
                    conversationId = cid,
                    displayName = displayName,
                    type = 0
                )
            }

            repository.scope.launch {
                repository.uploadAttachment(
                    cid,
                    cr,
                    uri,
                    displayName,
                    mime,
                    size,
                    localId
                )
            }
        }

    }

    fun submit(text: String) {
        // Unlike import, this throws a NullPointerException when no conversation is selected.
        val cid = conversationId .value!!
        val localSubId = UUID.randomUUID().toString()
        repository.addPending(cid) {
            Contact(
                localId = localSubId,
                conversationId = cid,
                displayName = text,
                type = 1 // text
            )
        }
        repository.scope.launch {
            repository.submitText(
                cid,
                text,
                localSubId
            )
        }
    }
}
