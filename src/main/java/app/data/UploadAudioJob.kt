/*
 * Stores the arguments for one owner.uploadAudio call, forwarding them and returning its result in
 * run().
 */
package app.data

import java.io.File

class UploadAudioJob(private val owner: SessionManager, private val id: Int, private val file: File, private val timestamp: Long, private val key: String) {
    suspend fun run() = owner.uploadAudio(id, file, timestamp, key)
}
