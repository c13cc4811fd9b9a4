package app.call3

import kotlinx.coroutines.CoroutineScope

/** The group-call manager, [CallController]. */
typealias GroupCallManager = CallController
/** A participant's tile on the group-call screen. */
typealias ParticipantState = GroupTile
/** A chat's running call, as the banner and the join action see it. */
typealias ChatGroupCall = ActiveGroupCall
typealias ParticipantInfo = ActiveGroupCall

/** Refreshes a chat's running call from the server (after a reconnect, or when its banner shows). */
suspend fun GroupCallRefreshJob(controller: GroupCallManager, chatId: Int) = controller.fetchCallInfo(chatId)
suspend fun FetchCallInfoCoroutine(manager: GroupCallManager, id: Int) = manager.fetchCallInfo(id)

/** Ends the ringing after 45 s unless it was answered, declined or replaced. */
suspend fun RingTimeoutJob(controller: GroupCallManager, callId: String) = controller.ringTimeout(callId)

/** The start of a new call in a chat, as a coroutine body for the manager's scope. */
fun StartCallCoroutine(manager: GroupCallManager, chatId: Int, video: Boolean): suspend CoroutineScope.() -> Unit =
    { manager.startCall(chatId, video) }
