/*
 * State transformer that appends an upload request for a local file, with both id fields null, to
 * the chat state's pending list.
 */
package app.data

import java.io.File

class FileStateUpdater(
    private val name: String,
    private val mime: Int,
    private val file: File,
    private val size: Long,
) : (ChatState) -> ChatState {
    override fun invoke(state: ChatState): ChatState {
        val item = UploadRequest(name, mime, null, null, file.path, size)
        return state.copy(pending = state.pending + item)
    }
}
