// Stand-in for the app's own chat server (which can't be had): its HTTP API and WebSocket, in memory, on loopback.
/*
 * Written from what the app sends and reads (app/api/ChatApi.kt, app/data, app/call/CallSignalCollector.kt,
 * app/call3). Everything it answers is computed from what clients sent; nothing is stored on disk.
 *
 * Start:  ChatServer().start(port = 0) returns the base URL "http://127.0.0.1:<port>"; stop() ends it.
 *         From a shell: main(args) serves on args[0] (README, "Run the stand-in server and the app").
 * Data:   users.json (users and passwords, companies, themes, the Android build), pattern.png, avatar.png, app.apk,
 *         read from the folder named by the system property stubs.server.dir, else ./stubs/server (defaultDataDir()).
 * Tests:  revokeSessions(userId), disableUser(userId), publishVersion(code, name, apk, minVersionCode),
 *         setTranscript(callId, lang, segments), setCompanyTheme(companyId, theme), setUserAvatar(userId, bytes),
 *         recordCalls, diagLog, recordings, userId(login).
 * Calls:  1:1 signalling is relayed between the two users' sockets. call.ended and the call history message
 *         (kind "call") carry result answered | missed | rejected | busy | offline | failed, duration in seconds.
 *         Group calls have no media server: GroupCallJoin.url = "livekit-stub://<callId>", token = the user's
 *         numeric id as text (the LiveKit identity); their history message has result "ended", kind "group".
 */
package stubs.server

import java.io.File
import java.net.InetAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.Buffer

class ChatServer(private val dataDir: File = defaultDataDir()) {

    /** A recording a client uploaded for a call. */
    class Recording(val callId: String, val userId: Int, val startedAt: Long, val durationMs: Long, val name: String, val bytes: ByteArray)

    /** One line of a call transcript, as GET /api/calls/{callId}/transcript gives it. */
    class Segment(val userId: Int?, val name: String, val startMs: Long, val endMs: Long, val text: String)

    private class HttpError(val code: Int, message: String) : Exception(message)

    private class User(
        val id: Int, val login: String, val password: String, val displayName: String, val companyId: Int?,
        val canSendFiles: Boolean, val canCall: Boolean,
    ) {
        var status = "active"
        var avatar: Long? = null
        var avatarBytes: ByteArray? = null
        var lastSeenAt: String? = null
    }

    private class Company(val id: Int, val name: String, var theme: String)

    private class Theme(val json: JsonObject, val pattern: ByteArray?)

    private class Chat(val id: Int, val kind: String, var title: String, var ownerId: Int?, val members: MutableList<Int>, val createdAt: String) {
        var avatar: Long? = null
        var avatarBytes: ByteArray? = null
        val messages = mutableListOf<Msg>()
        /** Each member's read mark: the id of the last message they read. */
        val reads = mutableMapOf<Int, Long>()
    }

    private class Msg(val id: Long, val senderId: Int?, val kind: String, val clientId: String?, val createdAt: String, var json: JsonObject)

    private class StoredFile(val chatId: Int, val name: String, val mime: String, val bytes: ByteArray)

    private class Release(val versionCode: Int, val versionName: String, val minVersionCode: Int, val apk: ByteArray) {
        val url = "/download/selletor-$versionCode.apk"
        val sha256 = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    }

    private class DirectCall(val id: String, val callerId: Int, val calleeId: Int, val video: Boolean, val callerWs: WebSocket, val recording: Boolean) {
        var calleeWs: WebSocket? = null
        var answeredAt = 0L
    }

    private class GroupCall(val id: String, val chatId: Int, val video: Boolean, val startedAt: Long, val recording: Boolean, val starterId: Int) {
        val participants = linkedSetOf<Int>()
        val joined = linkedSetOf<Int>()
        var ended = false
    }

    private class Part(val filename: String?, val type: String?, val bytes: ByteArray) {
        val text get() = String(bytes)
    }

    private class Req(val me: User, val raw: RecordedRequest, val args: List<String>) {
        val body: JsonObject by lazy {
            runCatching { Json.parseToJsonElement(raw.body?.utf8().orEmpty()).jsonObject }.getOrNull()
                ?: throw HttpError(400, "JSON object expected")
        }
        fun id(i: Int) = args[i].toIntOrNull() ?: throw HttpError(404, "Not found")
    }

    private val lock = Any()
    private val random = SecureRandom()
    private var server: MockWebServer? = null
    private val users = linkedMapOf<Int, User>()
    private val companies = mutableMapOf<Int, Company>()
    private val themes = linkedMapOf<String, Theme>()
    private val sessions = mutableMapOf<String, Int>()
    private val conns = mutableListOf<Conn>()
    private val chats = linkedMapOf<Int, Chat>()
    private val directChats = mutableMapOf<String, Int>()
    private val files = mutableMapOf<String, StoredFile>()
    private val calls = mutableMapOf<String, DirectCall>()
    private val groupCalls = mutableMapOf<String, GroupCall>()
    private val callUsers = mutableMapOf<String, MutableSet<Int>>()
    private val transcripts = mutableMapOf<String, Pair<String, List<Segment>>>()
    private val apks = mutableMapOf<String, ByteArray>()
    private var nextChatId = 1
    private var nextMessageId = 1L
    private var nextFileId = 1
    private var nextGroupCallId = 1
    private var lastStamp = 0L
    private var serverName = ""
    private var webName = ""
    private var release: Release? = null

    /** Whether calls are recorded: the flag calls carry, which makes clients record and upload. */
    @Volatile var recordCalls = false

    /** Lines clients posted to /api/diag/log. */
    val diagLog: List<String> get() = synchronized(lock) { diagLines.toList() }
    private val diagLines = mutableListOf<String>()

    /** Recordings clients uploaded. */
    val recordings: List<Recording> get() = synchronized(lock) { recs.toList() }
    private val recs = mutableListOf<Recording>()

    init {
        val data = Json.parseToJsonElement(File(dataDir, "users.json").readText()).jsonObject
        serverName = data.str("server") ?: "selletor-stub"
        webName = data.str("web") ?: "stub"
        data["companies"]?.jsonArray?.forEach {
            val c = it.jsonObject
            companies[c.int("id")!!] = Company(c.int("id")!!, c.str("name")!!, c.str("theme") ?: "default")
        }
        data["themes"]?.jsonArray?.forEach {
            val t = it.jsonObject
            val key = t.str("key")!!
            val pattern = t.str("pattern")?.let { name -> File(dataDir, name).readBytes() }
            val json = JsonObject(t + if (pattern != null) mapOf("pattern" to JsonPrimitive("/api/themes/$key/pattern.png")) else emptyMap())
            themes[key] = Theme(json, pattern)
        }
        data["users"]?.jsonArray?.forEach {
            val u = it.jsonObject
            val user = User(u.int("id")!!, u.str("login")!!, u.str("password")!!, u.str("displayName")!!, u.int("companyId"),
                u.bool("canSendFiles") ?: true, u.bool("canCall") ?: true)
            u.str("avatar")?.let { name -> user.avatarBytes = File(dataDir, name).readBytes(); user.avatar = stamp() }
            users[user.id] = user
        }
        data["android"]?.jsonObject?.let { a ->
            publishVersion(a.int("versionCode")!!, a.str("versionName")!!, File(dataDir, a.str("apk")!!).readBytes(), a.int("minVersionCode") ?: 0)
        }
    }

    // ---- life cycle and test controls ----

    /** Starts serving on 127.0.0.1 (port 0 = a free one) and returns the base URL without a trailing slash. */
    @JvmOverloads
    fun start(port: Int = 0): String {
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        s.start(InetAddress.getByName("127.0.0.1"), port)
        server = s
        return "http://127.0.0.1:${s.port}"
    }

    fun stop() {
        synchronized(lock) { conns.toList().forEach { it.ws?.close(1001, "server stopped") } }
        server?.close()
        server = null
    }

    /** The id of the user with this login. */
    fun userId(login: String): Int = synchronized(lock) { users.values.first { it.login == login }.id }

    /** Ends every session of the user: their sockets get session.revoked and close with 4001; their tokens give 401. */
    fun revokeSessions(userId: Int) = synchronized(lock) {
        sessions.values.removeAll { it == userId }
        conns.filter { it.userId == userId }.forEach { c ->
            c.ws?.send(event("session.revoked").toString())
            c.ws?.close(4001, "revoked")
        }
    }

    /** Disables the account: its sessions are revoked, login is refused and the others get user.updated. */
    fun disableUser(userId: Int) {
        synchronized(lock) {
            users.getValue(userId).status = "disabled"
            emit(users.keys, event("user.updated") { put("user", contactJson(users.getValue(userId), 0)) })
        }
        revokeSessions(userId)
    }

    /** Announces a new Android build on /api/version; its APK is served at the url given there. */
    fun publishVersion(versionCode: Int, versionName: String, apk: ByteArray, minVersionCode: Int = 0) = synchronized(lock) {
        val b = Release(versionCode, versionName, minVersionCode, apk)
        apks[b.url] = apk
        release = b
    }

    /** Sets a call's transcript: GET /api/calls/{callId}/transcript gives it and the call's history message is updated. */
    fun setTranscript(callId: String, lang: String, segments: List<Segment>) = synchronized(lock) {
        transcripts[callId] = lang to segments
        for (chat in chats.values) for (m in chat.messages) {
            val call = m.json["call"] as? JsonObject ?: continue
            if (call.str("id") != callId) continue
            val info = buildJsonObject { put("status", "done"); put("segments", segments.size); put("lang", lang) }
            m.json = JsonObject(m.json + ("call" to JsonObject(call + ("transcript" to info))))
            emit(chat.members, event("message.update") { put("message", m.json) })
        }
    }

    /** Changes a company's theme; its users get company.update. */
    fun setCompanyTheme(companyId: Int, theme: String) = synchronized(lock) {
        val c = companies.getValue(companyId)
        c.theme = theme
        emit(users.values.filter { it.companyId == companyId }.map { it.id }, event("company.update") { put("company", companyJson(c)) })
    }

    /** Sets a user's avatar (a new version stamp); everyone gets user.updated. */
    fun setUserAvatar(userId: Int, bytes: ByteArray) = synchronized(lock) {
        val u = users.getValue(userId)
        u.avatarBytes = bytes
        u.avatar = stamp()
        emit(users.keys, event("user.updated") { put("user", contactJson(u, 0)) })
    }

    // ---- HTTP ----

    private fun handle(raw: RecordedRequest): MockResponse = try {
        synchronized(lock) { route(raw) }
    } catch (e: HttpError) {
        json(buildJsonObject { put("error", e.message) }, e.code)
    } catch (e: Exception) {
        json(buildJsonObject { put("error", e.toString()) }, 500)
    }

    private fun route(raw: RecordedRequest): MockResponse {
        val url = raw.url
        val path = url.encodedPath
        // Open paths: no token needed.
        when {
            path == "/api/version" -> return json(versionJson())
            path == "/api/time" -> return json(buildJsonObject { put("serverTime", now()) })
            path == "/api/auth/login" && raw.method == "POST" -> return json(login(raw))
            path == "/api/ws" -> return upgrade(url.queryParameter("token"))
            path == "/api/diag/log" && raw.method == "POST" -> return json(diag(raw))
            path in apks -> return bytes(apks.getValue(path), "application/vnd.android.package-archive")
            path.startsWith("/api/themes/") && path.endsWith("/pattern.png") -> {
                val pattern = themes[url.pathSegments[2]]?.pattern ?: throw HttpError(404, "No such pattern")
                return bytes(pattern, "image/png")
            }
        }
        val token = raw.headers["Authorization"]?.removePrefix("Bearer ")
        val me = sessions[token]?.let { users[it] } ?: throw HttpError(401, "Unauthorized")
        val segments = listOf(raw.method) + url.pathSegments
        for ((pattern, handler) in routes) {
            val parts = pattern.split(' ', '/').filter { it.isNotEmpty() }
            if (parts.size != segments.size) continue
            if (parts.indices.any { parts[it] != "*" && parts[it] != segments[it] }) continue
            val result = handler(Req(me, raw, parts.indices.filter { parts[it] == "*" }.map { segments[it] }))
            return if (result is MockResponse) result else json(result as JsonElement)
        }
        throw HttpError(404, "Not found: ${raw.method} $path")
    }

    private val routes: List<Pair<String, (Req) -> Any>> = listOf(
        "POST /api/auth/logout" to ::logout,
        "GET /api/me" to { r -> buildJsonObject { put("user", meJson(r.me)) } },
        "GET /api/users" to { r -> buildJsonObject { put("contacts", JsonArray(users.values.filter { it.id != r.me.id }.map { contactJson(it, r.me.id) })) } },
        "GET /api/themes" to { _ -> buildJsonObject { put("themes", JsonArray(themes.values.map { it.json })) } },
        "GET /api/avatars/*" to { r -> image(users[r.id(0)]?.avatarBytes ?: throw HttpError(404, "No avatar")) },
        "GET /api/groups" to { r ->
            buildJsonObject { put("groups", JsonArray(chats.values.filter { it.kind == "group" && r.me.id in it.members }.map { groupJson(it, r.me.id) })) }
        },
        "POST /api/groups" to ::createGroup,
        "PATCH /api/groups/*" to ::renameGroup,
        "POST /api/groups/*/members" to ::addMembers,
        "DELETE /api/groups/*/members/*" to ::removeMember,
        "POST /api/groups/*/avatar" to ::setGroupAvatar,
        "DELETE /api/groups/*/avatar" to ::dropGroupAvatar,
        "GET /api/groups/*/avatar" to { r -> image(group(r).avatarBytes ?: throw HttpError(404, "No avatar")) },
        "GET /api/groups/*/call" to { r -> buildJsonObject { put("active", activeCall(group(r).id)?.let(::activeJson) ?: JsonNull) } },
        "POST /api/groups/*/call" to ::startGroupCall,
        "POST /api/chats/direct/*" to ::openDirect,
        "GET /api/chats/*/messages" to ::listMessages,
        "POST /api/chats/*/messages" to ::sendText,
        "POST /api/chats/*/read" to ::markRead,
        "POST /api/chats/*/files" to { r -> upload(r, voice = false) },
        "POST /api/chats/*/voice" to { r -> upload(r, voice = true) },
        "GET /api/files/*" to ::download,
        "GET /api/calls/config" to { r ->
            val stun = buildJsonObject { put("urls", JsonArray(listOf(JsonPrimitive("stun:${r.raw.url.host}:3478")))) }
            buildJsonObject { put("iceServers", JsonArray(listOf(stun))) }
        },
        "GET /api/calls/*/transcript" to ::transcript,
        "POST /api/calls/*/join" to { r -> joinGroupCall(r.me, groupCall(r)) },
        "POST /api/calls/*/leave" to ::leaveGroupCall,
        "POST /api/calls/*/decline" to { r -> groupCall(r); emit(listOf(r.me.id), event("groupcall.stop") { put("callId", r.args[0]) }); ok() },
        "POST /api/calls/*/recording" to ::uploadRecording,
    )

    private fun login(raw: RecordedRequest): JsonObject {
        val body = runCatching { Json.parseToJsonElement(raw.body?.utf8().orEmpty()).jsonObject }.getOrNull() ?: throw HttpError(400, "JSON object expected")
        val login = body.str("login")?.trim()
        val user = users.values.firstOrNull { it.login.equals(login, ignoreCase = true) }
        if (user == null || user.password != body.str("password")) throw HttpError(401, "Invalid login or password")
        if (user.status != "active") throw HttpError(403, "The account is ${user.status}")
        val token = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        sessions[token] = user.id
        return buildJsonObject { put("token", token); put("user", meJson(user)) }
    }

    private fun logout(r: Req): JsonObject {
        val token = r.raw.headers["Authorization"]!!.removePrefix("Bearer ")
        sessions.remove(token)
        conns.filter { it.token == token }.forEach { it.ws?.close(1000, "logout") }
        return ok()
    }

    private fun diag(raw: RecordedRequest): JsonObject {
        val lines = raw.body?.utf8().orEmpty().lines().filter { it.isNotBlank() }
        diagLines += lines
        return buildJsonObject { put("ok", true); put("lines", lines.size) }
    }

    private fun versionJson() = buildJsonObject {
        put("server", serverName)
        put("web", webName)
        release?.let { b ->
            put("android", buildJsonObject {
                put("versionCode", b.versionCode); put("versionName", b.versionName); put("sha256", b.sha256)
                put("size", b.apk.size); put("url", b.url); put("minVersionCode", b.minVersionCode)
            })
        }
    }

    // ---- groups ----

    private fun group(r: Req, i: Int = 0): Chat {
        val chat = chats[r.id(i)]
        if (chat == null || chat.kind != "group" || r.me.id !in chat.members) throw HttpError(404, "No such group")
        return chat
    }

    private fun groupResponse(chat: Chat, viewer: Int) = buildJsonObject { put("group", groupJson(chat, viewer)) }

    private fun createGroup(r: Req): JsonObject {
        val title = r.body.str("title")?.trim().orEmpty()
        if (title.isEmpty()) throw HttpError(400, "A title is needed")
        val ids = r.body["memberIds"]?.let { ids(it) } ?: emptyList()
        if (ids.any { it !in users }) throw HttpError(400, "Unknown user")
        val chat = Chat(nextChatId++, "group", title, r.me.id, (listOf(r.me.id) + ids).distinct().toMutableList(), iso(now()))
        chats[chat.id] = chat
        val m = post(chat, null, "system") { put("system", system("created", r.me.id, chat.members - r.me.id, title)) }
        changed(chat, m)
        return groupResponse(chat, r.me.id)
    }

    private fun renameGroup(r: Req): JsonObject {
        val chat = group(r)
        val title = r.body.str("title")?.trim().orEmpty()
        if (title.isEmpty()) throw HttpError(400, "A title is needed")
        if (title != chat.title) {
            chat.title = title
            changed(chat, post(chat, null, "system") { put("system", system("renamed", r.me.id, emptyList(), title)) })
        }
        return groupResponse(chat, r.me.id)
    }

    private fun addMembers(r: Req): JsonObject {
        val chat = group(r)
        val ids = r.body["userIds"]?.let { ids(it) } ?: throw HttpError(400, "userIds expected")
        if (ids.any { it !in users }) throw HttpError(400, "Unknown user")
        val added = ids.distinct().filter { it !in chat.members }
        if (added.isNotEmpty()) {
            chat.members += added
            changed(chat, post(chat, null, "system") { put("system", system("added", r.me.id, added, null)) })
        }
        return groupResponse(chat, r.me.id)
    }

    private fun removeMember(r: Req): JsonObject {
        val chat = group(r)
        val userId = r.id(1)
        val leaving = userId == r.me.id
        if (!leaving && chat.ownerId != r.me.id) throw HttpError(403, "Only the group's owner removes members")
        if (userId !in chat.members) throw HttpError(404, "Not a member")
        chat.members -= userId
        emit(listOf(userId), event("group.removed") { put("chatId", chat.id) })
        if (chat.members.isEmpty()) {
            chats.remove(chat.id)
        } else {
            if (chat.ownerId == userId) chat.ownerId = chat.members.first()
            val type = if (leaving) "left" else "removed"
            changed(chat, post(chat, null, "system") { put("system", system(type, r.me.id, if (leaving) emptyList() else listOf(userId), null)) })
        }
        return groupResponse(chat, r.me.id)
    }

    private fun setGroupAvatar(r: Req): JsonObject {
        val chat = group(r)
        val file = parts(r.raw)["file"] ?: throw HttpError(400, "A file part is needed")
        if (file.bytes.isEmpty()) throw HttpError(400, "The file is empty")
        chat.avatarBytes = file.bytes
        chat.avatar = stamp()
        changed(chat, post(chat, null, "system") { put("system", system("avatar", r.me.id, emptyList(), null)) })
        return groupResponse(chat, r.me.id)
    }

    private fun dropGroupAvatar(r: Req): JsonObject {
        val chat = group(r)
        if (chat.avatar != null) {
            chat.avatar = null
            chat.avatarBytes = null
            changed(chat, post(chat, null, "system") { put("system", system("avatar", r.me.id, emptyList(), null)) })
        }
        return groupResponse(chat, r.me.id)
    }

    /** Tells the members about the group's new state, then about the system message that says what changed. */
    private fun changed(chat: Chat, m: Msg) {
        for (id in chat.members) emit(listOf(id), event("group.update") { put("group", groupJson(chat, id)) })
        emit(chat.members, event("message.new") { put("message", m.json) })
    }

    private fun system(type: String, actorId: Int, userIds: List<Int>, title: String?) = buildJsonObject {
        put("type", type); put("actorId", actorId); put("userIds", ints(userIds)); if (title != null) put("title", title)
    }

    // ---- chats and messages ----

    private fun chat(r: Req): Chat {
        val chat = chats[r.id(0)]
        if (chat == null || r.me.id !in chat.members) throw HttpError(404, "No such chat")
        return chat
    }

    private fun directChat(a: Int, b: Int): Chat? = directChats["${minOf(a, b)}:${maxOf(a, b)}"]?.let { chats[it] }

    private fun openDirectChat(a: Int, b: Int): Chat = directChat(a, b)
        ?: Chat(nextChatId++, "direct", "", null, listOf(a, b).distinct().toMutableList(), iso(now())).also {
            chats[it.id] = it
            directChats["${minOf(a, b)}:${maxOf(a, b)}"] = it.id
        }

    private fun openDirect(r: Req): JsonObject {
        val peer = users[r.id(0)] ?: throw HttpError(404, "No such user")
        return buildJsonObject { put("chatId", openDirectChat(r.me.id, peer.id).id) }
    }

    private fun post(chat: Chat, senderId: Int?, kind: String, clientId: String? = null, fields: JsonObjectBuilder.() -> Unit): Msg {
        val id = nextMessageId++
        val createdAt = iso(now())
        val json = buildJsonObject {
            put("id", id); put("chatId", chat.id); if (senderId != null) put("senderId", senderId); put("kind", kind)
            if (clientId != null) put("clientId", clientId)
            put("createdAt", createdAt)
            fields()
        }
        return Msg(id, senderId, kind, clientId, createdAt, json).also { chat.messages += it }
    }

    /** Posts a message from a member and sends message.new to every member. */
    private fun say(chat: Chat, senderId: Int, kind: String, clientId: String?, fields: JsonObjectBuilder.() -> Unit): JsonObject {
        // A retry with the same clientId gives back the message it already made.
        val earlier = chat.messages.firstOrNull { clientId != null && it.clientId == clientId && it.senderId == senderId }
        if (earlier != null) return buildJsonObject { put("message", earlier.json) }
        val m = post(chat, senderId, kind, clientId, fields)
        emit(chat.members, event("message.new") { put("message", m.json) })
        return buildJsonObject { put("message", m.json) }
    }

    private fun sendText(r: Req): JsonObject {
        val chat = chat(r)
        val text = r.body.str("text").orEmpty()
        if (text.isBlank()) throw HttpError(400, "The text is empty")
        return say(chat, r.me.id, "text", r.body.str("clientId")) { put("text", text) }
    }

    private fun upload(r: Req, voice: Boolean): JsonObject {
        val chat = chat(r)
        if (!voice && !r.me.canSendFiles) throw HttpError(403, "Sending files is not allowed for this account")
        val parts = parts(r.raw)
        val file = parts["file"] ?: throw HttpError(400, "A file part is needed")
        val name = file.filename?.takeIf { it.isNotBlank() } ?: "file"
        val mime = file.type?.substringBefore(';')?.trim() ?: "application/octet-stream"
        val durationMs = if (voice) parts["durationMs"]?.text?.trim()?.toLongOrNull() ?: throw HttpError(400, "durationMs expected") else null
        val fileId = (nextFileId++).toString()
        files[fileId] = StoredFile(chat.id, name, mime, file.bytes)
        return say(chat, r.me.id, if (voice) "voice" else "file", parts["clientId"]?.text) {
            put("file", buildJsonObject {
                put("id", fileId); put("name", name); put("mime", mime); put("size", file.bytes.size); if (durationMs != null) put("durationMs", durationMs)
            })
        }
    }

    private fun download(r: Req): MockResponse {
        val f = files[r.args[0]]
        if (f == null || r.me.id !in chats[f.chatId]?.members.orEmpty()) throw HttpError(404, "No such file")
        return bytes(f.bytes, f.mime)
    }

    private fun listMessages(r: Req): JsonObject {
        val chat = chat(r)
        val url = r.raw.url
        val limit = (url.queryParameter("limit")?.toIntOrNull() ?: 50).coerceIn(1, 200)
        val before = url.queryParameter("before")?.toLongOrNull()
        val after = url.queryParameter("after")?.toLongOrNull()
        val all = chat.messages.filter { (before == null || it.id < before) && (after == null || it.id > after) }
        // With only an "after" cursor the page starts right after it; otherwise it is the newest part.
        val page = if (after != null && before == null) all.take(limit) else all.takeLast(limit)
        return buildJsonObject {
            put("messages", JsonArray(page.map { it.json }))
            put("peerLastReadId", peerRead(chat, r.me.id))
        }
    }

    private fun markRead(r: Req): JsonObject {
        val chat = chat(r)
        val wanted = r.body.long("messageId") ?: throw HttpError(400, "messageId expected")
        val mark = minOf(wanted, chat.messages.lastOrNull()?.id ?: 0L)
        val old = chat.reads[r.me.id] ?: 0L
        if (mark > old) {
            chat.reads[r.me.id] = mark
            emit(chat.members, event("message.read") { put("chatId", chat.id); put("userId", r.me.id); put("messageId", mark) })
        }
        return buildJsonObject { put("ok", true); put("changed", mark > old) }
    }

    /** The highest read mark among the chat's other members (in the chat with oneself, one's own). */
    private fun peerRead(chat: Chat, viewer: Int): Long =
        (chat.members.filter { it != viewer }.ifEmpty { listOf(viewer) }).maxOf { chat.reads[it] ?: 0L }

    private fun unread(chat: Chat, viewer: Int): Int {
        val mark = chat.reads[viewer] ?: 0L
        return chat.messages.count { it.id > mark && it.senderId != viewer && it.kind != "system" && it.kind != "call" }
    }

    // ---- JSON of the models (field names as app/data/*.kt read them) ----

    private fun companyJson(c: Company) = buildJsonObject { put("id", c.id); put("name", c.name); put("theme", c.theme) }

    private fun meJson(u: User) = buildJsonObject {
        put("id", u.id); put("login", u.login); put("displayName", u.displayName); put("avatar", u.avatar); put("status", u.status)
        put("canSendFiles", u.canSendFiles); put("canCall", u.canCall)
        u.companyId?.let { companies[it] }?.let { put("company", companyJson(it)) }
    }

    private fun contactJson(u: User, viewer: Int) = buildJsonObject {
        val chat = directChat(viewer, u.id)
        val last = chat?.messages?.lastOrNull()
        put("id", u.id); put("login", u.login); put("displayName", u.displayName); put("avatar", u.avatar); put("status", u.status)
        put("online", isOnline(u.id)); put("lastSeenAt", u.lastSeenAt); put("chatId", chat?.id)
        put("lastActivityAt", last?.createdAt); put("unread", chat?.let { unread(it, viewer) } ?: 0)
        if (last != null) put("lastMessage", lastJson(last))
    }

    private fun groupJson(chat: Chat, viewer: Int) = buildJsonObject {
        val last = chat.messages.lastOrNull()
        put("id", chat.id); put("kind", "group"); put("title", chat.title); put("avatar", chat.avatar); put("ownerId", chat.ownerId)
        put("memberIds", ints(chat.members)); put("createdAt", chat.createdAt); put("unread", unread(chat, viewer))
        put("lastActivityAt", last?.createdAt ?: chat.createdAt)
        if (last != null) put("lastMessage", lastJson(last))
    }

    private fun lastJson(m: Msg) = buildJsonObject {
        put("id", m.id); put("kind", m.kind)
        put("text", if (m.kind == "file") (m.json["file"] as JsonObject).str("name") else m.json.str("text"))
        put("senderId", m.senderId); put("createdAt", m.createdAt)
        m.json["system"]?.let { put("system", it) }
    }

    // ---- WebSocket ----

    private fun upgrade(token: String?): MockResponse {
        val userId = sessions[token] ?: throw HttpError(401, "Unauthorized")
        return MockResponse.Builder().webSocketUpgrade(Conn(userId, token!!)).build()
    }

    private inner class Conn(val userId: Int, val token: String) : WebSocketListener() {
        var ws: WebSocket? = null

        override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(lock) {
            ws = webSocket
            val wasOnline = isOnline(userId)
            conns += this
            webSocket.send(event("hello") { put("serverTime", now()); put("online", ints(conns.map { it.userId }.distinct())) }.toString())
            if (!wasOnline) presence(userId)
        }

        override fun onMessage(webSocket: WebSocket, text: String) = synchronized(lock) {
            val ev = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
            if (token in sessions) signal(this, webSocket, ev)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            gone()
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone()

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone()

        private fun gone(): Unit = synchronized(lock) {
            if (!conns.remove(this)) return
            // A call whose signalling socket is gone can't go on: it ends as failed for the other side.
            calls.values.filter { it.callerWs === ws || it.calleeWs === ws }.forEach { endCall(it, "failed", ws) }
            if (!isOnline(userId)) {
                users[userId]?.lastSeenAt = iso(now())
                presence(userId)
            }
        }
    }

    private fun isOnline(userId: Int) = conns.any { it.userId == userId }

    private fun presence(userId: Int) {
        val u = users.getValue(userId)
        val online = isOnline(userId)
        emit(users.keys - userId, event("presence") { put("userId", userId); put("online", online); if (!online) put("lastSeenAt", u.lastSeenAt) })
    }

    /** Sends the event to every open socket of these users. */
    private fun emit(userIds: Collection<Int>, ev: JsonObject, except: WebSocket? = null) {
        val text = ev.toString()
        conns.filter { it.userId in userIds && it.ws !== except }.forEach { it.ws?.send(text) }
    }

    // ---- 1:1 calls: signalling relayed between the two users' sockets ----

    private fun signal(c: Conn, ws: WebSocket, ev: JsonObject) {
        val type = ev.str("type") ?: return
        val callId = ev.str("callId") ?: return
        if (type == "call.invite") return invite(c, ws, callId, ev)
        val call = calls[callId] ?: return
        val fromCaller = c.userId == call.callerId && ws === call.callerWs
        val fromCallee = c.userId == call.calleeId && (call.calleeWs == null || ws === call.calleeWs)
        if (!fromCaller && !fromCallee) return
        when (type) {
            "call.answer" -> if (fromCallee && call.answeredAt == 0L) {
                call.calleeWs = ws
                call.answeredAt = now()
                val answered = event("call.answered") { put("callId", callId); put("sdp", ev["sdp"] ?: JsonNull); put("recording", call.recording) }
                call.callerWs.send(answered.toString())
                emit(listOf(call.calleeId), event("call.ended") { put("callId", callId); put("result", "answered_elsewhere") }, except = ws)
            }
            "call.ice" -> {
                val relayed = event("call.ice") { put("callId", callId); put("candidate", ev["candidate"] ?: JsonNull) }
                val calleeWs = call.calleeWs
                // Before the answer the caller's candidates go to every socket of the callee.
                if (fromCallee) call.callerWs.send(relayed.toString())
                else if (calleeWs != null) calleeWs.send(relayed.toString()) else emit(listOf(call.calleeId), relayed)
            }
            "call.reject" -> endCall(call, "rejected", ws)
            "call.hangup" -> endCall(call, if (call.answeredAt != 0L) "answered" else if (fromCaller) "missed" else "rejected", ws)
            "call.failed" -> endCall(call, "failed", ws)
        }
    }

    private fun invite(c: Conn, ws: WebSocket, callId: String, ev: JsonObject) {
        val me = users.getValue(c.userId)
        val callee = ev.int("toUserId")?.let { users[it] }
        fun error(text: String) { ws.send(event("call.error") { put("callId", callId); put("error", text) }.toString()) }
        if (callee == null || callee.id == me.id) return error("No such user")
        if (!me.canCall) return error("Calls are not allowed for this account")
        if (callId in calls || callId in callUsers) return error("This call id is taken")
        val call = DirectCall(callId, me.id, callee.id, ev.bool("video") ?: false, ws, recordCalls)
        callUsers[callId] = mutableSetOf(me.id, callee.id)
        when {
            inCall(callee.id) -> return endCall(call, "busy", null, tellCallee = false)
            callee.status != "active" || !isOnline(callee.id) -> return endCall(call, "offline", null, tellCallee = false)
        }
        calls[callId] = call
        emit(listOf(callee.id), event("call.incoming") {
            put("callId", callId); put("fromUserId", me.id); put("fromName", me.displayName); put("fromAvatar", me.avatar)
            put("video", call.video); put("sdp", ev["sdp"] ?: JsonNull); put("recording", call.recording)
        })
        ws.send(event("call.ringing") { put("callId", callId); put("recording", call.recording) }.toString())
    }

    private fun inCall(userId: Int) = calls.values.any { it.callerId == userId || it.calleeId == userId } ||
        groupCalls.values.any { !it.ended && userId in it.participants }

    /** Ends the call: call.ended with the result to the side(s) that didn't end it, and a history message in their chat. */
    private fun endCall(call: DirectCall, result: String, from: WebSocket?, tellCallee: Boolean = true) {
        calls.remove(call.id)
        val ended = event("call.ended") { put("callId", call.id); put("result", result) }
        if (from !== call.callerWs) call.callerWs.send(ended.toString())
        if (tellCallee) call.calleeWs?.let { if (it !== from) it.send(ended.toString()) } ?: emit(listOf(call.calleeId), ended, except = from)
        val chat = openDirectChat(call.callerId, call.calleeId)
        val m = post(chat, call.callerId, "call") {
            put("call", buildJsonObject {
                put("id", call.id); put("video", call.video); put("result", result)
                if (call.answeredAt != 0L) put("duration", ((now() - call.answeredAt) / 1000).toInt())
                put("recording", call.recording); put("kind", "direct")
            })
        }
        emit(chat.members, event("message.new") { put("message", m.json) })
    }

    // ---- group calls (no media server: url and token only name the call and the user) ----

    private fun activeCall(chatId: Int) = groupCalls.values.firstOrNull { it.chatId == chatId && !it.ended }

    private fun activeJson(call: GroupCall) = buildJsonObject {
        put("callId", call.id); put("video", call.video); put("participants", ints(call.participants))
        put("startedAt", call.startedAt); put("recording", call.recording)
    }

    private fun groupCall(r: Req): GroupCall {
        val call = groupCalls[r.args[0]]
        if (call == null || r.me.id !in chats[call.chatId]?.members.orEmpty()) throw HttpError(404, "No such call")
        return call
    }

    private fun startGroupCall(r: Req): JsonObject {
        val chat = group(r)
        if (!r.me.canCall) throw HttpError(403, "Calls are not allowed for this account")
        activeCall(chat.id)?.let { return joinGroupCall(r.me, it) }
        val call = GroupCall("gc${nextGroupCallId++}", chat.id, r.body.bool("video") ?: false, now(), recordCalls, r.me.id)
        groupCalls[call.id] = call
        emit(chat.members - r.me.id, event("groupcall.ring") {
            put("callId", call.id); put("chatId", chat.id); put("title", chat.title); put("fromUserId", r.me.id)
            put("fromName", r.me.displayName); put("video", call.video); put("recording", call.recording)
        })
        return joinGroupCall(r.me, call)
    }

    private fun joinGroupCall(me: User, call: GroupCall): JsonObject {
        if (call.ended) throw HttpError(410, "The call has ended")
        if (!me.canCall) throw HttpError(403, "Calls are not allowed for this account")
        call.participants += me.id
        call.joined += me.id
        callUsers.getOrPut(call.id) { mutableSetOf() } += me.id
        emit(listOf(me.id), event("groupcall.stop") { put("callId", call.id) })
        groupCallUpdate(call)
        return buildJsonObject {
            put("callId", call.id); put("url", "livekit-stub://${call.id}"); put("token", me.id.toString())
            put("recording", call.recording); put("video", call.video)
        }
    }

    private fun leaveGroupCall(r: Req): JsonObject {
        val call = groupCall(r)
        if (call.participants.remove(r.me.id)) {
            if (call.participants.isEmpty()) endGroupCall(call) else groupCallUpdate(call)
        }
        return ok()
    }

    private fun groupCallUpdate(call: GroupCall) {
        val chat = chats[call.chatId] ?: return
        emit(chat.members, event("groupcall.update") {
            put("chatId", call.chatId); put("callId", call.id); put("participants", ints(call.participants))
            put("video", call.video); put("startedAt", call.startedAt); put("recording", call.recording)
        })
    }

    private fun endGroupCall(call: GroupCall) {
        call.ended = true
        val chat = chats[call.chatId] ?: return
        emit(chat.members, event("groupcall.ended") { put("chatId", call.chatId); put("callId", call.id) })
        val m = post(chat, call.starterId, "call") {
            put("call", buildJsonObject {
                put("id", call.id); put("video", call.video); put("result", "ended"); put("duration", ((now() - call.startedAt) / 1000).toInt())
                put("recording", call.recording); put("kind", "group"); put("participants", ints(call.joined))
            })
        }
        emit(chat.members, event("message.new") { put("message", m.json) })
    }

    private fun uploadRecording(r: Req): JsonObject {
        val callId = r.args[0]
        if (r.me.id !in callUsers[callId].orEmpty()) throw HttpError(404, "No such call")
        val parts = parts(r.raw)
        val file = parts["file"] ?: throw HttpError(400, "A file part is needed")
        recs += Recording(callId, r.me.id, parts["startedAt"]?.text?.toLongOrNull() ?: 0L, parts["durationMs"]?.text?.toLongOrNull() ?: 0L,
            file.filename ?: "$callId.m4a", file.bytes)
        return ok()
    }

    private fun transcript(r: Req): JsonObject {
        val callId = r.args[0]
        if (r.me.id !in callUsers[callId].orEmpty()) throw HttpError(404, "No such call")
        val (lang, segments) = transcripts[callId] ?: return buildJsonObject { put("status", "off"); put("segments", JsonArray(emptyList())) }
        return buildJsonObject {
            put("status", "done"); put("lang", lang)
            put("segments", JsonArray(segments.map { s ->
                buildJsonObject { put("userId", s.userId); put("name", s.name); put("startMs", s.startMs); put("endMs", s.endMs); put("text", s.text) }
            }))
        }
    }

    // ---- helpers ----

    private fun parts(raw: RecordedRequest): Map<String, Part> {
        val boundary = raw.headers["Content-Type"]?.toMediaTypeOrNull()?.parameter("boundary") ?: throw HttpError(400, "A multipart body is needed")
        val out = mutableMapOf<String, Part>()
        MultipartReader(Buffer().write(raw.body ?: throw HttpError(400, "Empty body")), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: continue
                val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                out[name] = Part(filename, part.headers["Content-Type"], part.body.readByteArray())
            }
        }
        return out
    }

    private fun now() = System.currentTimeMillis()

    private fun iso(ms: Long) = Instant.ofEpochMilli(ms).toString()

    /** A version stamp for avatars: the time, and always above the last one given. */
    private fun stamp(): Long = maxOf(now(), lastStamp + 1).also { lastStamp = it }

    private fun ok() = buildJsonObject { put("ok", true) }

    private fun event(type: String, fields: JsonObjectBuilder.() -> Unit = {}) = buildJsonObject { put("type", type); fields() }

    private fun ints(xs: Collection<Int>) = JsonArray(xs.map { JsonPrimitive(it) })

    private fun ids(e: JsonElement) =
        runCatching { e.jsonArray.map { (it as JsonPrimitive).intOrNull!! } }.getOrNull() ?: throw HttpError(400, "A list of user ids is needed")

    private fun json(body: JsonElement, code: Int = 200) =
        MockResponse.Builder().code(code).setHeader("Content-Type", "application/json; charset=utf-8").body(body.toString()).build()

    private fun bytes(b: ByteArray, type: String) = MockResponse.Builder().setHeader("Content-Type", type).body(Buffer().write(b)).build()

    /** An uploaded image, labelled by its first bytes: PNG's signature, else JPEG (what the app sends). */
    private fun image(b: ByteArray) = bytes(b, if (b.size > 3 && b[0] == 0x89.toByte() && b[1] == 'P'.code.toByte()) "image/png" else "image/jpeg")

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
    private fun JsonObject.int(key: String) = (this[key] as? JsonPrimitive)?.intOrNull
    private fun JsonObject.long(key: String) = (this[key] as? JsonPrimitive)?.longOrNull
    private fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull

    companion object {
        /** The property stubs.server.dir, else stubs/server under the working folder, else beside the build's classes. */
        fun defaultDataDir(): File = System.getProperty("stubs.server.dir")?.let(::File)
            ?: File("stubs/server").takeIf { it.isDirectory }
            ?: File(ChatServer::class.java.protectionDomain.codeSource.location.toURI()).resolve("../../stubs/server").normalize()

        // MockWebServer logs every request at INFO; the stand-in keeps quiet unless something goes wrong.
        private val quiet = Logger.getLogger(MockWebServer::class.java.name).apply { level = Level.WARNING }
    }
}

/** Serves the stand-in on the port given as the first argument (default 8080) until the process is stopped. */
fun main(args: Array<String>) {
    val url = ChatServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Stand-in chat server at $url (users in stubs/server/users.json)")
    Thread.currentThread().join()
}
