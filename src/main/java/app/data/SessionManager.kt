/*
 * Keeps the signed-in session's client state (current user, contacts, groups, per-chat message
 * state) as flows and keeps it in step with the REST api and the socket. Socket events are
 * collected in init and dispatched by handleEvent, which also forwards call.* and groupcall.*
 * events unchanged on their own flows. Every new message, whether it comes from the socket or from
 * a send response, goes through onNewMessage. That method merges it into the chat's state, updates
 * the contact or group preview and unread count, and emits a notification event. Page loaders
 * merge through mergeMessages. login persists the token and user and connects the socket, while
 * logout clears all of it and emits on logoutFlow.
 */
package app.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.widget.Toast
import java.util.UUID
import app.api.ChatApi
import app.members.MemberSelection
import app.storage.AppStorage
import com.selletor.app.App
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

/**
 * State changes go through MutableStateFlow.update or whole-value assignment; scope runs the
 * socket collector and the fire-and-forget calls such as markRead and background refreshes.
 */
class SessionManager(
    val app: App,
    val storage: AppStorage,
    val api: ChatApi,
    val socket: WebSocketClient,
    val scope: CoroutineScope
) {

    /**
     * Seeded from the "me" JSON in prefs, so a stored session has its user before any network
     * call; a missing or undecodable entry gives null, which also makes isLoggedIn false.
     */
    private val _meState = MutableStateFlow<Me?>(
        storage.prefs.getString("me", null)?.let {
            runCatching { JsonHolder.json.decodeFromString(Me.serializer(), it) }.getOrNull()
        }
    )
    val meState: StateFlow<Me?> = _meState
    private val _contactsState = MutableStateFlow<List<Contact>>(emptyList())
    val contactsState: StateFlow<List<Contact>> = _contactsState
    private val _errorState = MutableStateFlow<String?>(null)
    val errorState: StateFlow<String?> = _errorState
    private val _chatStates = MutableStateFlow<Map<Int, ChatState>>(emptyMap())
    val chatStates: StateFlow<Map<Int, ChatState>> = _chatStates
    /**
     * No replay: events emitted while nobody collects are lost. tryEmit never suspends, and it
     * fails only once 64 events wait for a slow collector.
     */
    private val _newMessageFlow = MutableSharedFlow<NewMessageEvent>(extraBufferCapacity = 64)
    val newMessageFlow: SharedFlow<NewMessageEvent> = _newMessageFlow
    private val _groupsState = MutableStateFlow<List<Group>>(emptyList())
    val groupsState: StateFlow<List<Group>> = _groupsState
    /**
     * removeChat emits each dropped chat id here with tryEmit.
     */
    private val _chatRemovedFlow = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    val chatRemovedFlow: SharedFlow<Int> = _chatRemovedFlow
    /**
     * handleEvent uses the suspending emit here. With collectors present and 128 events buffered,
     * it waits instead of dropping, which also pauses the socket collection.
     */
    private val _callFlow = MutableSharedFlow<JsonObject>(extraBufferCapacity = 128)
    val callFlow: SharedFlow<JsonObject> = _callFlow
    private val _groupCallFlow = MutableSharedFlow<JsonObject>(extraBufferCapacity = 128)
    val groupCallFlow: SharedFlow<JsonObject> = _groupCallFlow
    /**
     * Carries the logout note; a user-initiated logout emits an empty string.
     */
    private val _logoutFlow = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val logoutFlow: SharedFlow<String> = _logoutFlow

    // id of the currently open chat and foreground flag.
    // used to suppress unread counters and notifications, and to reset unread
    // when user is actually looking at incoming message.
    @Volatile
    var focusedChatId: Int? = null

    /**
     * onNewMessage treats a chat as open only when this is true and focusedChatId matches.
     */
    @Volatile
    var isChatFocused: Boolean = false

    // chat with oneself; its messages do not touch the chat lists
    @Volatile
    var selfChatId: Int? = null

    // ms delta between server clock and device clock
    @Volatile
    var serverTimeOffset: Long = 0L

    /**
     * Handlers run in scope: the revoked callback logs out with a note, so the server logout call
     * is skipped.
     */
    init {
        socket.onRevoked = {
            // The server dropped the session (close 401/4001): no logout call, and the note session.revoked gives.
            scope.launch { logout(app.getString(2131362040)) }
        }
        // Events are handled one at a time. A slow event, such as hello with its refreshAll and
        // per-chat loadNewer calls, delays every event behind it.
        scope.launch { socket.events.collect { handleEvent(it) } }
    }

    /**
     * A chat without state gets a default ChatState with empty lists first, so any update creates
     * an entry that later messages merge into. MutableStateFlow.update may rerun the lambda when
     * another writer wins, so update should not have side effects.
     */
    fun updateChatState(chatId: Int, update: (ChatState) -> ChatState) {
        _chatStates.update {
            val current = it[chatId] ?: ChatState(chatId, emptyList(), emptyList(), 0L, true, false, null)
            it + (chatId to update(current))
        }
    }

    /**
     * Own id is answered from the stored user and any other id from the contact list; null when
     * the id is in neither.
     */
    fun getDisplayName(userId: Int): String? {
        val me = _meState.value
        if (me != null && userId == me.id) return _meState.value?.displayName
        val c = findContact(userId)
        return c?.displayName
    }

    /**
     * Linear scans over the current snapshot; with duplicate ids the first match wins.
     */
    fun findContact(userId: Int): Contact? = _contactsState.value.firstOrNull { participant -> participant.id == userId }

    fun findContactByChatId(chatId: Int): Contact? = _contactsState.value.firstOrNull { participant -> participant.chatId == chatId }

    fun findGroup(chatId: Int): Group? = _groupsState.value.firstOrNull { group -> group.id == chatId }

    /**
     * Only groups are checked. onNewMessage uses this to tell group chats from direct chats, which
     * live on contacts.
     */
    fun hasChat(chatId: Int): Boolean = _groupsState.value.any { group -> group.id == chatId }

    /**
     * Needs both a stored token and a decoded user.
     */
    fun isLoggedIn() = storage.prefs.getString("token", null) != null && _meState.value != null

    fun isMe(id: Int) =
        _meState.value?.id == id

    /**
     * An unknown group is appended. A known one takes the incoming copy, except that the unread
     * count is always the local one and the preview fields come from whichever side has the larger
     * last-message id.
     */
    private fun upsertChat(chat: Group) {
        _groupsState.update {
            val found = it.firstOrNull { found -> found.id == chat.id }

            if (found == null) it + chat else it.map { group ->
                if (group.id != chat.id) group else {
                    // Example: stored last id 120, incoming 118 gives false, so 120 and its
                    // activity time stay. Incoming 120 gives true because ties favour the incoming
                    // copy, which still falls back to the stored fields where its own are null.
                    val newer = (chat.lastMessage?.id ?: 0L) >= (found.lastMessage?.id ?: 0L)
                    chat.copy(
                        lastMessage = if (newer) chat.lastMessage ?: found.lastMessage else found.lastMessage,
                        lastActivityAt = if (newer) chat.lastActivityAt ?: found.lastActivityAt else found.lastActivityAt,
                        unread = found.unread
                    )
                }
            }
        }
    }

    /**
     * No-op until the chat has loaded messages, since markRead needs the last id. It zeroes unread
     * on both the contact and the group with this chat id, then tells the server in the background
     * and ignores failures.
     */
    fun resetUnread(chatId: Int) {
        val last = _chatStates.value[chatId]?.messages?.lastOrNull() ?: return
        _contactsState.update { it.map { contact -> if (contact.chatId == chatId) contact.copy(unread = 0) else contact } }
        _groupsState.update { it.map { group -> if (group.id == chatId) group.copy(unread = 0) else group } }
        scope.launch { runCatching { api.markRead(chatId, last.id) } }
    }

    /**
     * Drops the group entry and its message state; contacts are not touched.
     */
    fun removeChat(chatId: Int) {
        _groupsState.update { it.filterNot { group -> group.id == chatId } }
        _chatStates.update { it - chatId }
        _chatRemovedFlow.tryEmit(chatId)
    }

    /**
     * Self-chat messages only update that chat's message state. Others update the group or contact
     * preview, activity time and unread count. Incoming messages in the open chat are marked read;
     * others may raise a notification event.
     */
    fun onNewMessage(message: Message) {
        val myID = _meState.value?.id
        // Only chats with state get the message. The pending entry with the same clientId is
        // removed in the same step, so the placeholder gives way to the server copy.
        if (_chatStates.value.containsKey(message.chatId)) {
            updateChatState(message.chatId) { it.copy(messages = mergeMessages(it.messages, listOf(message)), pending = it.pending.filterNot { p -> p.clientId == message.clientId }) }
        }
        val selfChat = selfChatId
        if (selfChat != null && message.chatId == selfChat) return

        val fromMe = (message.senderId == myID)
        val inOpenChat = (message.chatId == focusedChatId && isChatFocused)
        // File messages preview as the file name, everything else as the text.
        val preview = if (message.kind == "file") message.file?.name else message.text
        val last = LastMessage(message.id, message.kind, preview, message.senderId, message.createdAt, message.system)

        // Group branch. A preview is replaced only when its stored id is not larger, so a late
        // older message leaves it alone, while the activity time always moves to this message.
        if (hasChat(message.chatId)) {
            // Own, system and call messages never raise unread or notify.
            val countsUnread = !fromMe && message.kind != "system" && message.kind != "call"
            _groupsState.update {
                it.map { group ->
                    if (group.id != message.chatId) group else group.copy(
                        lastMessage = if ((group.lastMessage?.id ?: 0L) <= message.id) last else group.lastMessage,
                        lastActivityAt = message.createdAt,
                        unread = if (countsUnread && !inOpenChat) group.unread + 1 else group.unread
                    )
                }
            }
            // Runs after the merge above, so resetUnread finds this message as the last id to mark
            // read.
            if (!fromMe && inOpenChat) resetUnread(message.chatId)
            if (countsUnread && !inOpenChat) {
                val sender = message.senderId?.let { findContact(it) }
                _newMessageFlow.tryEmit(NewMessageEvent(message, sender, findGroup(message.chatId)))
            }
        } else {
            // Direct-chat branch. found is set inside the update lambda. Contacts are re-sorted
            // newest activity first, ties by display name. Here a system message still adds to
            // unread, but it is not notified.
            var found = false
            _contactsState.update {
                it.map { c ->
                    if (c.chatId != message.chatId) c else {
                        found = true
                        c.copy(
                            lastActivityAt = message.createdAt,
                            unread = if (!fromMe && !inOpenChat && message.kind != "call") c.unread + 1 else c.unread,
                            lastMessage = last
                        )
                    }
                }.sortedWith(compareByDescending<Contact> { c -> c.lastActivityAt }.thenBy { c -> c.displayName })
            }
            // unknown direct chat: reload lists so it shows up
            if (!found) scope.launch { refreshAll() }
            if (!fromMe && inOpenChat) resetUnread(message.chatId)
            if (!fromMe && !inOpenChat && message.kind != "call" && message.kind != "system") {
                // A chat new to this client has no contact with its id yet: the sender is that contact.
                _newMessageFlow.tryEmit(NewMessageEvent(message, findContactByChatId(message.chatId) ?: message.senderId?.let { findContact(it) }, null))
            }
        }
    }

    /**
     * Replaces the message list with the newest page while keeping pending entries. hasMore comes
     * from the page size, and peerLastReadId never moves backwards. On failure, existing messages
     * stay and error holds the ApiException message or a generic string resource.
     */
    suspend fun loadMessages(chatId: Int) {
        updateChatState(chatId) { it.copy(loading = true) }
        try {
            val resp = api.listMessages(chatId)
            updateChatState(chatId) {
                it.copy(messages = resp.messages, hasMore = resp.hasMore, loading = false, error = null, peerLastReadId = maxOf(it.peerLastReadId, resp.peerLastReadId))
            }
        } catch (e: Exception) {
            updateChatState(chatId) {
                it.copy(loading = false, error = if (e is ApiException) e.message else app.getString(2131361994))
            }
        }
    }

    /**
     * With nothing loaded it falls back to a full load. Otherwise it fetches relative to the
     * newest loaded id and merges; failures are silently ignored and hasMore is not touched.
     */
    suspend fun loadNewer(chatId: Int) {
        val newest = _chatStates.value[chatId]?.messages?.lastOrNull()
        if (newest == null) {
            loadMessages(chatId)
            return
        }
        val resp = runCatching { api.listMessages(chatId, null, newest.id) }.getOrNull()
        if (resp != null) {
            updateChatState(chatId) { it.copy(messages = mergeMessages(it.messages, resp.messages)) }
        }
    }

    /**
     * No-op without state, while a page is loading, when no older pages remain, or with an empty
     * list. The loading flag keeps two older-page requests from overlapping, and mergeMessages
     * absorbs any overlap with loaded messages.
     */
    suspend fun loadOlder(chatId: Int) {
        val chat = _chatStates.value[chatId] ?: return
        if (chat.loading || !chat.hasMore) return
        val oldest = chat.messages.firstOrNull() ?: return
        updateChatState(chatId) { it.copy(loading = true) }
        try {
            val resp = api.listMessages(chatId, oldest.id)
            updateChatState(chatId) {
                it.copy(messages = mergeMessages(it.messages, resp.messages), hasMore = resp.hasMore, loading = false)
            }
        } catch (e: Exception) {
            // Only loading is cleared, so hasMore stays and the next scroll can try again.
            updateChatState(chatId) { it.copy(loading = false) }
        }
    }

    /**
     * 404 means the user has no groups; any other failure keeps the current list.
     */
    suspend fun loadGroups() {
        try {
            _groupsState.value = api.getMyGroups().groups
        } catch (e: ApiException) {
            if (e.code == 404) _groupsState.value = emptyList()
        } catch (e: Exception) {
            // other failures keep the current list
        }
    }

    /**
     * Group edits share one pattern: api call, then applyChat. Exceptions from the api propagate
     * to the caller, and local state changes only on success.
     */
    suspend fun addMembers(chatId: Int, userIds: List<Int>) {
        val resp = api.addMembers(chatId, userIds)
        applyChat(resp)
    }

    suspend fun uploadBytes(chatId: Int, bytes: ByteArray) {
        val resp = api.uploadAvatar(chatId, bytes)
        applyChat(resp)
    }

    suspend fun createGroup(name: String, members: MemberSelection): Group {
        val created = api.createGroup(name, members)
        return created.also(::upsertChat)
    }

    /**
     * A null response reloads the whole group list instead.
     */
    suspend fun applyChat(resp: Group?) {
        if (resp != null) {
            upsertChat(resp)
        } else loadGroups()
    }

    suspend fun deleteGroupAvatar(chatId: Int) {
        val resp = api.deleteAvatar(chatId)
        applyChat(resp)
    }

    suspend fun removeMember(chatId: Int, userId: Int) {
        val resp = api.removeMember(chatId, userId)
        applyChat(resp)
    }

    suspend fun renameGroup(chatId: Int, name: String) {
        val resp = api.renameGroup(chatId, name)
        applyChat(resp)
    }

    /** Leaves the chat and drops it from local lists. */
    suspend fun leaveGroup(chatId: Int) {
        val me = _meState.value ?: return
        // If the server call throws, removeChat is not reached and the chat stays listed.
        api.removeMember(chatId, me.id)
        removeChat(chatId)
    }

    /**
     * Own id goes to the cached selfChatId, asking the server only the first time. For others, a
     * contact without a chatId gets the server's one stored on it; an id not in contacts gets a
     * chatId but no update. Then it runs a full load when nothing is loaded, otherwise loadNewer,
     * and returns the chat id.
     */
    suspend fun openDirectChat(userId: Int): Int {
        if (isMe(userId)) {
            val chatId = selfChatId ?: api.openDirectChat(userId).chatId
            selfChatId = chatId
            if (_chatStates.value[chatId]?.messages.isNullOrEmpty()) loadMessages(chatId) else loadNewer(chatId)
            return chatId
        }
        val contact = findContact(userId)
        val chatId = contact?.chatId ?: api.openDirectChat(userId).chatId
        if (contact?.chatId == null) {
            _contactsState.update { it.map { c -> if (c.id == userId) c.copy(chatId = chatId) else c } }
        }
        if (_chatStates.value[chatId]?.messages.isNullOrEmpty()) loadMessages(chatId) else loadNewer(chatId)
        return chatId
    }

    suspend fun openGroupChat(chatId: Int) {
        // An unknown chat triggers a group reload before loading messages.
        if (!hasChat(chatId)) loadGroups()
        if (_chatStates.value[chatId]?.messages.isNullOrEmpty()) loadMessages(chatId) else loadNewer(chatId)
    }

    /**
     * Order: contacts, clearing errorState on success, then groups, which swallow their own
     * errors, then the user. A failed getMe keeps the cached user. A 401 logs out with a note, so
     * the server logout call is skipped; other failures set errorState.
     */
    suspend fun refreshAll() {
        try {
            _contactsState.value = api.getContacts().contacts
            _errorState.value = null
            loadGroups()
            val me = runCatching { api.getMe().user }.getOrNull()
            if (me != null) {
                _meState.value = me
                storage.prefs.edit().putString("me", JsonHolder.json.encodeToString(Me.serializer(), me)).apply()
            }
        } catch (e: ApiException) {
            if (e.code == 401) logout(app.getString(2131362023)) else _errorState.value = e.message
        } catch (e: Exception) {
            _errorState.value = app.getString(2131361994)
        }
    }

    suspend fun login(server: String, login: String, password: String) {
        // The server is saved first, with trailing slashes stripped ("host/" becomes "host"); if
        // api.login then throws, the server stays saved and the token is untouched.
        storage.prefs.edit().putString("server", server.trimEnd('/')).apply()
        val model = "${Build.MANUFACTURER} ${Build.MODEL}"
        val resp = api.login(login.trim(), password, model)
        storage.prefs.edit().putString("token", resp.token).apply()
        storage.prefs.edit().putString("me", JsonHolder.json.encodeToString(Me.serializer(), resp.user)).apply()
        storage.prefs.edit().putString("last_login", login.trim()).apply()
        _meState.value = resp.user
        // Only after the token and user are stored is reconnecting enabled; connect runs only when
        // no session exists yet.
        socket.autoReconnect = true
        if (socket.session == null) socket.connect()
        refreshAll()
    }

    /**
     * Reconnects are switched off and any pending one cancelled before the session is closed with
     * code 1000. If api.logout throws, token and state stay and nothing is emitted.
     */
    suspend fun logout(note: String?) {
        socket.autoReconnect = false
        socket.reconnectJob?.cancel()
        socket.session?.close(1000, "bye")
        socket.session = null
        socket.state.value = ConnectionState.Disconnected
        // note != null means the server already dropped the session, so the logout call is skipped.
        if (note == null) api.logout()
        storage.prefs.edit().remove("token").remove("me").apply()
        _meState.value = null
        _contactsState.value = emptyList()
        _groupsState.value = emptyList()
        _chatStates.value = emptyMap()
        selfChatId = null
        _logoutFlow.tryEmit(note.orEmpty())
    }

    /**
     * Events without a string "type" are ignored; unknown types without a call prefix are dropped.
     */
    suspend fun handleEvent(ev: JsonObject) {
        val type = ev["type"]?.jsonPrimitive?.contentOrNull ?: return
        when (type) {
            "hello" -> {
                val now = System.currentTimeMillis()
                val serverTime = ev["serverTime"]?.jsonPrimitive?.longOrNull
                if (serverTime != null) {
                    // Offset is server minus device time: serverTime 1_000_500 at now 1_000_000
                    // gives 500, server ahead by half a second. Without serverTime it is fetched
                    // in the background.
                    serverTimeOffset = serverTime - now
                    EventLog.log("clock", "offsetMs" to serverTimeOffset)
                } else {
                    scope.launch {
                        runCatching { api.getServerTime() }
                            .onSuccess { serverTimeOffset = it.serverTime - System.currentTimeMillis() }
                    }
                }
                // Contacts absent from the list, or not active, are marked offline.
                val online = ev["online"]?.jsonArray?.mapNotNull { it.jsonPrimitive.intOrNull }?.toSet() ?: emptySet()
                _contactsState.update { it.map { c -> c.copy(online = c.id in online && c.isActive) } }
                refreshAll()
                // Each chat with state then fetches messages newer than its last loaded one.
                for (chatId in _chatStates.value.keys) loadNewer(chatId)
            }
            "message.new" -> {
                onNewMessage(JsonHolder.json.decodeFromJsonElement(Message.serializer(), ev["message"]!!))
            }
            "message.update" -> {
                // Replaced by id where the chat has state. A preview is rewritten only where that
                // message is the stored last one; groups also take its system flag, contacts do
                // not.
                val message = JsonHolder.json.decodeFromJsonElement(Message.serializer(), ev["message"]!!)
                if (_chatStates.value.containsKey(message.chatId)) {
                    updateChatState(message.chatId) {
                        it.copy(messages = it.messages.map { m -> if (m.id == message.id) message else m })
                    }
                }
                val preview = if (message.kind == "file") message.file?.name else message.text
                _contactsState.update {
                    it.map { c ->
                        val last = c.lastMessage
                        if (c.chatId == message.chatId && last != null && last.id == message.id) {
                            c.copy(lastMessage = last.copy(kind = message.kind, text = preview))
                        } else c
                    }
                }
                _groupsState.update {
                    it.map { group ->
                        val last = group.lastMessage
                        if (group.id == message.chatId && last != null && last.id == message.id) {
                            group.copy(lastMessage = last.copy(kind = message.kind, text = preview, system = message.system))
                        } else group
                    }
                }
            }
            "message.read" -> {
                val chatId = ev["chatId"]!!.jsonPrimitive.int
                val userId = ev["userId"]!!.jsonPrimitive.int
                val messageId = ev["messageId"]!!.jsonPrimitive.long
                val me = _meState.value
                // Own read receipts are ignored. peerLastReadId only increases, and a chat without
                // state gets one created.
                if (me != null && userId == me.id) return
                updateChatState(chatId) { it.copy(peerLastReadId = maxOf(it.peerLastReadId, messageId)) }
            }
            "presence" -> {
                val userId = ev["userId"]!!.jsonPrimitive.int
                // A missing online flag means offline; a missing lastSeenAt keeps the stored
                // value.
                val online = ev["online"]?.jsonPrimitive?.booleanOrNull ?: false
                val lastSeenAt = ev["lastSeenAt"]?.jsonPrimitive?.contentOrNull
                _contactsState.update {
                    it.map { c -> if (c.id == userId) c.copy(online = online, lastSeenAt = lastSeenAt ?: c.lastSeenAt) else c }
                }
            }
            "user.updated", "user.removed" -> refreshAll()
            "group.update" -> {
                // Undecodable groups are ignored. A non-empty member list without the user removes
                // the chat, while an empty list counts as unknown membership and the group is
                // upserted.
                val group = runCatching {
                    JsonHolder.json.decodeFromJsonElement(Group.serializer(), ev["group"]!!)
                }.getOrNull() ?: return
                val myId = _meState.value?.id
                if (myId != null) {
                    val members = group.memberIds
                    if (members.isNotEmpty() && !members.contains(myId)) {
                        removeChat(group.id)
                        return
                    }
                }
                upsertChat(group)
            }
            "group.removed" -> {
                ev["chatId"]?.jsonPrimitive?.intOrNull?.let { removeChat(it) }
            }
            "company.update" -> {
                val company = runCatching {
                    JsonHolder.json.decodeFromJsonElement(Company.serializer(), ev["company"]!!)
                }.getOrNull() ?: return
                // Ignored while logged out; otherwise the changed company is persisted with the
                // user.
                val me = _meState.value ?: return
                val updated = me.copy(company = company)
                _meState.value = updated
                storage.prefs.edit().putString("me", JsonHolder.json.encodeToString(Me.serializer(), updated)).apply()
            }
            "session.revoked" -> logout(app.getString(2131362040))
            else -> {
                if (type.startsWith("call.")) {
                    // Suspending emit; see the buffer note on the field.
                    _callFlow.emit(ev)
                } else if (type.startsWith("groupcall.")) {
                    _groupCallFlow.emit(ev)
                }
            }
        }
    }

    suspend fun sendTextMessage(chatId: Int, text: String, clientId: String) {
        try {
            // The response takes the same path as a socket message. A later socket copy with the
            // same id is merged away by mergeMessages, and failures mark the pending entry.
            val resp = api.sendMessage(chatId, text, clientId)
            onNewMessage(resp.message)
        } catch (e: Exception) {
            reportError(chatId, clientId, e)
        }
    }

    suspend fun uploadAudio(chatId: Int, file: File, durationMs: Long, clientId: String) {
        try {
            val resp = api.uploadVoice(chatId, file, "audio/mp4", durationMs, clientId)
            onNewMessage(resp.message)
            // The file is deleted only after a successful upload; on failure it stays with its
            // failed pending entry.
            file.delete()
        } catch (e: Exception) {
            reportError(chatId, clientId, e)
        }
    }

    fun reportError(chatId: Int, clientId: String?, e: Exception) {
        // Non-api errors show a generic string resource.
        val msg = if (e is ApiException) e.message else app.getString(2131361994)
        updateChatState(chatId) {
            // The pending entry with this clientId is marked failed with the error, for retry or cancel.
            it.copy(pending = it.pending.map { p -> if (p.clientId == clientId) p.copy(failed = true, error = msg) else p })
        }
    }

    // The names other callers use for the members above.
    val me get() = meState
    val meStateRef get() = meState
    val currentUser get() = meState
    val logoutFlowRef get() = logoutFlow
    val chatApi get() = api
    val client get() = api
    /**
     * Same volatile fields as focusedChatId and isChatFocused.
     */
    var viewingChat: Int?
        get() = focusedChatId
        set(value) { focusedChatId = value }
    var active: Boolean
        get() = isChatFocused
        set(value) { isChatFocused = value }
    fun getUserName(userId: Int) = getDisplayName(userId)
    fun getChatTitle(userId: Int) = getDisplayName(userId)
    fun findParticipant(userId: Int) = findContact(userId)
    fun getGroup(chatId: Int) = findGroup(chatId)
    fun appendMessages(a: List<Message>, b: List<Message>) = mergeMessages(a, b)
    suspend fun openChat(chatId: Int) = openGroupChat(chatId)
    suspend fun resolveChatId(userId: Int) = openDirectChat(userId)
    suspend fun reloadState() = loadGroups()
    suspend fun loadEntry(userId: Int) = openDirectChat(userId)
    suspend fun refreshById(chatId: Int) = loadNewer(chatId)
    suspend fun refreshState() = refreshAll()
    suspend fun submitText(chatId: Int, text: String, clientId: String) = sendTextMessage(chatId, text, clientId)
    suspend fun uploadAttachment(chatId: Int, cr: ContentResolver, uri: Uri, name: String, mime: String, size: Long, clientId: String) =
        uploadAttachmentJob(this, chatId, cr, uri, name, mime, size, clientId)

    /** Drops the group's photo; a failure is shown as a toast. */
    suspend fun removeGroupAvatar(context: Context, chatId: Int) {
        // The toast shows the error's message, or the generic string when it has none.
        runCatching { deleteGroupAvatar(chatId) }.onFailure { Toast.makeText(context, it.message ?: app.getString(2131361994), Toast.LENGTH_SHORT).show() }
    }

    /** Shows a local entry in the chat until the message with its clientId arrives. */
    fun addPending(chatId: Int, entry: () -> PendingMessage) = updateChatState(chatId) { it.copy(pending = it.pending + entry()) }

    /** Sends a recorded voice message: a pending entry at once, the upload on the repository's scope. */
    fun sendVoice(chatId: Int, file: File, durationMs: Long) {
        // onNewMessage matches the server message by this clientId and removes the pending entry.
        val clientId = UUID.randomUUID().toString()
        addPending(chatId) { PendingMessage(clientId, chatId, null, file.name, file.path, durationMs) }
        scope.launch { uploadAudio(chatId, file, durationMs, clientId) }
    }

    companion object {
        /**
         * associateBy keeps the last entry per id, so messages in b replace same-id ones in a; the
         * result is sorted by id ascending. Example: a=[1,2,3], b=[3',4] gives [1,2,3',4].
         */
        fun mergeMessages(a: List<Message>, b: List<Message>): List<Message> {
            return (a + b)
                .associateBy { it.id }
                .values
                .sortedBy { it.id }
        }
    }
}
