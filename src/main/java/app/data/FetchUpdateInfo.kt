/*
 * Performs a blocking GET on /api/version with the manager's HTTP client and decodes the body as
 * VersionResponse, returning its android part. Network, missing-body or decoding failures
 * propagate as exceptions.
 */
package app.data

import okhttp3.Request
import okhttp3.internal.connection.RealCall

suspend fun fetchUpdateInfo(context: UpdateManager): AndroidVersion? =
    context.source.store.let { client ->
        val request = Request.Builder().url(url = "${context.config.baseUrl()}/api/version").build()
        val call = RealCall(client = client, originalRequest = request, forWebSocket = false)

        call.let { c ->
            c.execute()
        }.use { resp ->
            resp.body!!.string().let { body ->
                JsonHolder.json.decodeFromString(deserializer = VersionResponse.serializer(), string = body).android
            }
        }
    }
