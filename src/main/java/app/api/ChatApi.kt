/*
 * Wraps the chat server's HTTP endpoints as suspend functions, each of which builds a request,
 * sends it and decodes the JSON answer. Every call starts from buildRequest, which joins the
 * environment's base URL with a path and adds a bearer token from the stored preferences when one
 * is present. It then goes through execute, which hands back the body text of a successful answer
 * and throws otherwise. JSON bodies are built with buildJsonObject and sent as jsonType, while
 * uploads use multipart forms. Group-changing calls return a nullable Group through parseChat;
 * most others decode directly, so a bad payload throws to the caller.
 */
package app.api

import android.content.ContentResolver
import android.net.Uri
import app.call.ServerConfig
import app.data.CallConfig
import app.data.CallTranscriptResponse
import app.data.GroupCallJoin
import app.data.GroupCallStatus
import app.data.GroupResponse
import app.data.GroupsResponse
import app.data.LoginResponse
import app.data.MeResponse
import app.data.MessageResponse
import app.data.MessagesResponse
import app.data.ServerTimeResponse
import app.data.ThemesResponse
import app.data.UsersResponse
import app.data.ChatIdResponse
import app.data.Group
import app.data.UriStreamSource
import app.data.ReadBodyAction
import app.data.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * environment and client are public vars, and buildRequest reads environment on every call, so
 * reassigning it changes the base URL and token source for all later requests.
 */
class ChatApi(
    var environment: ServerConfig,
    var client: OkHttpClient,
    private var jsonType: MediaType
) {

    /**
     * Sends login, password and device as one JSON object; the request still passes through
     * buildRequest, so a token already stored from an earlier session is attached as well.
     */
    suspend fun login(login: String, password: String, device: String): LoginResponse {
        val body = buildJsonObject { put("login", login); put("password", password); put("device", device) }.toString()
        val req = buildRequest("/api/auth/login").method("POST", body.toRequestBody(jsonType)).build()
        return json.decodeFromString(LoginResponse.serializer(), execute(req))
    }
    suspend fun getMe(): MeResponse {
        val req = buildRequest("/api/me").get().build()
        return json.decodeFromString(MeResponse.serializer(), execute(req))
    }

    suspend fun getServerTime(): ServerTimeResponse =
        json.decodeFromString(ServerTimeResponse.serializer(), execute(buildRequest("/api/time").get().build()))

    suspend fun getUsers(): UsersResponse =
        json.decodeFromString(UsersResponse.serializer(), execute(buildRequest("/api/users").get().build()))

    suspend fun getThemes(): ThemesResponse =
        json.decodeFromString(ThemesResponse.serializer(), execute(buildRequest("/api/themes").get().build()))

    suspend fun getGroups(): GroupsResponse =
        json.decodeFromString(GroupsResponse.serializer(), execute(buildRequest("/api/groups").get().build()))

    /**
     * memberIds become a JSON array of numbers in the collection's iteration order. Unlike the
     * other group calls this decodes directly and returns a non-null Group, so an unreadable
     * answer throws instead of yielding null.
     */
    suspend fun createGroup(title: String, memberIds: Collection<Int>): Group {
        val body = buildJsonObject { put("title", title); put("memberIds", JsonArray(memberIds.map { JsonPrimitive(it) })) }.toString()
        val req = buildRequest("/api/groups").method("POST", body.toRequestBody(jsonType)).build()
        return json.decodeFromString(GroupResponse.serializer(), execute(req)).group
    }

    /**
     * The bytes go out as one form part named "file" with the fixed file name avatar.jpg and type
     * image/jpeg; the result is null when the answer can't be read as a group.
     */
    suspend fun uploadAvatar(groupId: Int, bytes: ByteArray): Group? {
        val multipart = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                "avatar.jpg",
                bytes.toRequestBody("image/jpeg".toMediaType())
            )
            .build()
        val req = buildRequest("/api/groups/$groupId/avatar")
            .method("POST", multipart)
            .build()
        return parseChat(execute(req))
    }

    suspend fun deleteAvatar(groupId: Int): Group? {
        val req = buildRequest("/api/groups/$groupId/avatar")
            .delete()
            .build()
        return parseChat(execute(req))
    }

    /**
     * The endpoint takes a POST, so an empty JSON object is sent as the body; the user id travels
     * only in the path.
     */
    suspend fun createDirectChat(userId: Int): ChatIdResponse {
        val req = buildRequest("/api/chats/direct/$userId").method("POST", "{}".toRequestBody(jsonType)).build()
        return json.decodeFromString(ChatIdResponse.serializer(), execute(req))
    }

    /**
     * ids are sent under the key userIds, and an empty list still produces a request with
     * "userIds":[].
     */
    suspend fun addMembers(groupId: Int, ids: List<Int>): Group? {
        val body = buildJsonObject { put("userIds", JsonArray(ids.map { JsonPrimitive(it) })) }.toString()
        val req = buildRequest("/api/groups/$groupId/members").method("POST", body.toRequestBody(jsonType)).build()
        return parseChat(execute(req))
    }

    suspend fun removeMember(groupId: Int, userId: Int): Group? {
        val req = buildRequest("/api/groups/$groupId/members/$userId").delete().build()
        return parseChat(execute(req))
    }
    /**
     * PATCH carries only the title field, so no other group property is touched by this call.
     */
    suspend fun renameGroup(groupId: Int, title: String): Group? {
        val body = buildJsonObject { put("title", title) }.toString()
        val req = buildRequest("/api/groups/$groupId").method("PATCH", body.toRequestBody(jsonType)).build()
        return parseChat(execute(req))
    }

    suspend fun sendMessage(chatId: Int, text: String, clientId: String): MessageResponse {
        val body = buildJsonObject { put("text", text); put("clientId", clientId) }.toString()
        val req = buildRequest("/api/chats/$chatId/messages").method("POST", body.toRequestBody(jsonType)).build()
        return json.decodeFromString(MessageResponse.serializer(), execute(req))
    }

    /**
     * The page size is fixed at 50 and both cursors are optional. For example, beforeSeq=120 with
     * afterSeq null gives "?limit=50&before=120", and when both are set both parameters are sent.
     */
    suspend fun listMessages(chatId: Int, beforeSeq: Long? = null, afterSeq: Long? = null): MessagesResponse {
        val q = buildString {
            append("?limit=50")
            if (beforeSeq != null) append("&before=$beforeSeq")
            if (afterSeq != null) append("&after=$afterSeq")
        }
        val req = buildRequest("/api/chats/$chatId/messages$q").get().build()
        return json.decodeFromString(MessagesResponse.serializer(), execute(req))
    }
    suspend fun markRead(chatId: Int, messageId: Long) {
        // Failures are ignored; the response is only checked to be a JSON map.
        runCatching {
            // messageId goes out as a JSON number, and the answer must decode as a map of strings
            // to booleans, otherwise the enclosing runCatching drops the error.
            val body = buildJsonObject { put("messageId", messageId) }.toString()
            val req = buildRequest("/api/chats/$chatId/read").method("POST", body.toRequestBody(jsonType)).build()
            json.decodeFromString(MapSerializer(String.serializer(), Boolean.serializer()), execute(req))
        }
    }
    /**
     * The file part's body is a UriStreamSource given the mime, size, resolver and uri, and name
     * becomes the part's file name; clientId is added as a plain field before the file.
     */
    suspend fun uploadFile(chatId: Int, cr: ContentResolver, uri: Uri, name: String, mime: String, size: Long, clientId: String): MessageResponse {
        val streamSource = UriStreamSource(mime, size, cr, uri)
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("clientId", clientId)
            .addFormDataPart("file", name, streamSource)
            .build()
        val req = buildRequest("/api/chats/$chatId/files").method("POST", body).build()
        return json.decodeFromString(MessageResponse.serializer(), execute(req))
    }
    /**
     * durationMs travels as a text field, and the file is sent from disk with its own name.
     * mime.toMediaType throws IllegalArgumentException before any request if mime isn't a valid
     * media type.
     */
    suspend fun uploadVoice(chatId: Int, file: File, mime: String, durationMs: Long, clientId: String): MessageResponse {
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("clientId", clientId)
            .addFormDataPart("durationMs", durationMs.toString())
            .addFormDataPart(
                "file",
                file.name,
                file.asRequestBody(mime.toMediaType())
            ).build()
        val req = buildRequest("/api/chats/$chatId/voice").method("POST", body).build()
        return json.decodeFromString(MessageResponse.serializer(), execute(req))
    }

    suspend fun getCallConfig(): CallConfig =
        json.decodeFromString(CallConfig.serializer(), execute(buildRequest("/api/calls/config").get().build()))

    suspend fun getTranscript(callId: String): CallTranscriptResponse =
        json.decodeFromString(CallTranscriptResponse.serializer(), execute(buildRequest("/api/calls/$callId/transcript").get().build()))

    suspend fun getCallInfo(groupId: Int): GroupCallStatus =
        json.decodeFromString(GroupCallStatus.serializer(), execute(buildRequest("/api/groups/$groupId/call").get().build()))

    /**
     * The video flag is sent as a JSON boolean, and the answer is decoded as the same join payload
     * that joinCall returns.
     */
    suspend fun startCall(groupId: Int, video: Boolean): GroupCallJoin {
        val body = buildJsonObject { put("video", video) }.toString()
        val req = buildRequest("/api/groups/$groupId/call").method("POST", body.toRequestBody(jsonType)).build()
        return json.decodeFromString(GroupCallJoin.serializer(), execute(req))
    }

    suspend fun joinCall(callId: String): GroupCallJoin {
        val req = buildRequest("/api/calls/$callId/join").method("POST", "{}".toRequestBody(jsonType)).build()
        return json.decodeFromString(GroupCallJoin.serializer(), execute(req))
    }

    /**
     * The body of the answer is discarded, but a non-2xx status still throws through execute,
     * unlike logout; declineCall behaves the same way.
     */
    suspend fun leaveCall(callId: String) {
        execute(buildRequest("/api/calls/$callId/leave").method("POST", "{}".toRequestBody(jsonType)).build())
    }

    suspend fun declineCall(callId: String) {
        execute(buildRequest("/api/calls/$callId/decline").method("POST", "{}".toRequestBody(jsonType)).build())
    }

    suspend fun uploadRecording(callId: String, file: File, mime: String, startedAt: Long, durationMs: Long) {
        // Only the exact string "audio/ogg" maps to .ogg, so any other mime, including one with
        // parameters, gets .m4a. For example, callId "abc" with audio/ogg names the part
        // "abc.ogg".
        val ext = if (mime == "audio/ogg") ".ogg" else ".m4a"
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("startedAt", startedAt.toString())
            .addFormDataPart("durationMs", durationMs.toString())
            .addFormDataPart("file", "$callId$ext", file.asRequestBody(mime.toMediaType()))
            .build()
        execute(buildRequest("/api/calls/$callId/recording").method("POST", body).build())
    }

    // Posts client diagnostic log text to the server.
    suspend fun sendLog(text: String) {
        // The text goes out unchanged as the whole body, and failures are not caught here, so
        // callers receive the exception from execute.
        execute(buildRequest("/api/diag/log").method("POST", text.toRequestBody(jsonType)).build())
    }

    /**
     * Every failure, network errors included, is swallowed, so this always returns normally; the
     * stored token is not cleared here.
     */
    suspend fun logout() { runCatching { execute(buildRequest("/api/auth/logout").method("POST", "{}".toRequestBody(jsonType)).build()) } }

    // Returns null when the response can't be read as a group payload.
    private fun parseChat(text: String): Group? =
        runCatching { json.decodeFromString(GroupResponse.serializer(), text).group }.getOrNull()

    /**
     * path is appended as-is, so it must carry its leading slash and any query string, as
     * listMessages does. Request.Builder.url throws IllegalArgumentException when the joined text
     * isn't a valid http or https URL. The token is read again on each call, so one saved or
     * removed after construction applies to the next request.
     */
    fun buildRequest(path: String): Request.Builder {
        val builder = Request.Builder().url(environment.baseUrl() + path)
        val token = environment.prefs.getString("token", null)
        if (token != null) builder.header("Authorization", "Bearer $token")
        return builder
    }

    /**
     * The blocking OkHttp call runs on the IO dispatcher through [ReadBodyAction]: the body text of a
     * 2xx answer is returned (a missing body gives an empty string, which fails to decode in callers
     * that parse it); any other status throws ApiException(status, the body's error).
     */
    private suspend fun execute(request: Request): String = withContext(Dispatchers.IO) {
        ReadBodyAction(this@ChatApi, request, null).invoke(this, null) as String
    }

    // The names other callers use for the client, the settings and some calls.
    val store get() = client
    val settings get() = environment
    suspend fun getMyGroups() = getGroups()
    suspend fun getContacts() = getUsers()
    suspend fun openDirectChat(userId: Int) = createDirectChat(userId)
    suspend fun leaveGroupCall(callId: String) = leaveCall(callId)
    suspend fun declineGroupCall(callId: String) = declineCall(callId)
}
