package app.call.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.call3.ActiveGroupCall
import androidx.compose.ui.unit.dp
import app.AppServices
import app.call3.GroupCallPhase
import app.call3.CallPhase
import app.call3.CallState
import com.selletor.app.ui.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/** CallScreen's avatar: the peer's name, its id (the colour) and size in dp, its avatar version. */
@Composable
fun Avatar(name: String, colorHex: Int, size: Int, avatarUrl: Long?) = Avatar(name, colorHex, size.dp, avatarId = avatarUrl)

/** A 1:1 call that rings, is dialled or runs (CallTimerCoroutine ticks while it holds). */
val CallState.isOngoing: Boolean
    get() = phase == CallPhase.Outgoing || phase == CallPhase.Incoming || phase == CallPhase.Active

/** The activity's combine lambda (kind 3): the 1:1 and the group call state as one pair. */
class CombineLambda(val kind: Int, val completion: Continuation<Any?>?) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(first: Any?, second: Any?): Any? = Pair(first, second)
}

/** The activity's collector of the call pair (kind 2): screen on and over the lock screen (ActivityEmitter kind 2). */
class CollectLambda(val activity: MainActivity, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        ActivityEmitter(activity, kind).emit(value)
    }
}

/**
 * The activity's content: the 1:1 call screen while a 1:1 call is not idle (ValueLambda kind 0, accept =
 * MainActivity.acceptCall), else the group call screen while a group call is not idle (kind 1, join =
 * MainActivity.joinGroupCall), else [content] (the router). An ended call shows its end screen until its
 * manager resets the state, then the screen underneath is back.
 */
@Composable
fun CallScreenHost(activity: MainActivity, content: @Composable () -> Unit) {
    val call by AppServices.calls.callState.collectAsState()
    val group by AppServices.groupCalls.state.collectAsState()
    when {
        call.phase != CallPhase.Idle -> key("call") {
            ValueLambda(0, 0, { video: Boolean -> activity.acceptCall(video) }).invoke(currentComposer, 0)
        }
        group.phase != GroupCallPhase.Idle -> key("groupCall") {
            ValueLambda(0, 1, { video: Boolean -> activity.joinGroupCall(video) }).invoke(currentComposer, 0)
        }
        else -> content()
    }
}

/** CallButtonAction's name for [app.call3.CallController.isActive]: a group call is connecting or running. */
val app.call3.CallController.isActive: Boolean get() = isInCall()

/**
 * The group chat's call banner (ThemedBackgroundContent's first three arguments): shown while the chat has a running
 * call this client is not in; its Join button is CallButtonAction kind 1. Opening the chat fetches the call
 * (LaunchGroupCallCoroutine); groupcall.update keeps it current.
 */
@Composable
fun groupCallBanner(groupId: Int?, activity: MainActivity): Triple<Boolean, ActiveGroupCall?, () -> Unit> {
    if (groupId == null) return Triple(false, null, {})
    LaunchedEffect(groupId) { LaunchGroupCallCoroutine(groupId) }
    val running by AppServices.groupCalls.participantMap.collectAsState()
    val own by AppServices.groupCalls.state.collectAsState()
    val call = running[groupId]
    val inIt = own.chatId == groupId && (own.phase == GroupCallPhase.Connecting || own.phase == GroupCallPhase.Active)
    val join = remember(groupId, activity) { CallButtonAction(activity, GroupChatKey(groupId), 1) }
    return Triple(call != null && !inIt, call, join)
}

/** CallHeaderContent's status row of a call entry (recording, transcript). */
@Composable
fun VoiceMessageStatus(call: app.data.CallInfo) = app.calls.CallDetails(call)

/** A tile of the scrolling participant grid (GridOrMirrorAction kind 0): square, local video mirrored by [mirror]. */
@Composable
fun ParticipantItem(tile: Any?, mirror: Boolean) =
    participantTile(tile as app.call3.GroupTile, mirror, androidx.compose.ui.Modifier.aspectRatio(1f))
