/*
 * Fetches the server version string from the API's version endpoint, yielding null on failure.
 */
package app.data

import app.api.ChatApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request

/**
 * Reads the `server` field of `/api/version`; returns null on any failure.
 */
internal suspend fun CoroutineScope.fetchServerVersion(apiClient: ChatApi): String? =
    runCatching {
        val request = Request.Builder()
            .url("${apiClient.environment.getApiUrl()}/api/version")
            .build()
        // use closes the response; body!! throws on a missing body, and runCatching turns that
        // into null.
        apiClient.store.newCall(request).execute().use { response ->
            val text = response.body!!.string()
            val element = json.parseToJsonElement(text).jsonObject
            // A missing key or JSON null gives null; otherwise the primitive's content is returned
            // as text.
            element["server"]?.jsonPrimitive?.let { if (it is JsonNull) null else it.content }
        }
    }.getOrNull()
