/*
 * Asks the server's /api/version endpoint whether it reports a web entry. The check is also
 * wrapped as a suspend block over CoroutineScope for callers that run it that way.
 */
package app.data

import app.api.ChatApi
import kotlinx.serialization.json.jsonObject
import okhttp3.Request
import okhttp3.internal.connection.RealCall

suspend fun checkWebVersion(
    client: ChatApi,
    baseUrl: String
): Boolean =
    try {
        client.store.let { inner ->
            val request = Request.Builder().url("$baseUrl/api/version").build()

            request.let { req ->
                RealCall(inner, req, false)
            }.execute().use { resp ->
                if (!resp.isSuccessful) {
                    false
                } else {
                    val raw_json = resp.body!!.string()
                    val element = JsonHolder.json.parseToJsonElement(raw_json)
                    // True only for a successful response whose JSON object has a web key; e.g. a
                    // body holding only an android key gives false.
                    element.jsonObject["web"] != null
                }
            }
        }
    } catch (_: Throwable) {
        false
    }

/** [checkWebVersion] as the block SaveServerCoroutine runs on the IO dispatcher. */
class ChecksWebVersion(private val client: ChatApi, private val baseUrl: String, unused: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Boolean {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = checkWebVersion(client, baseUrl)
}
