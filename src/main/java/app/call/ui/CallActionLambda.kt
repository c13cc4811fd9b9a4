/*
 * One-argument callback whose behavior depends on an integer kind fixed at construction. Kind 0
 * records the viewed chat and cancels its notifications, 1 launches loading of a picked Uri, 2
 * starts a call with a chat participant, and any other kind seeks voice playback from a tap
 * position. Each branch casts the untyped context, state and owner to the types it needs.
 */
package app.call.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.core.app.NotificationManagerCompat
import app.notification.NotificationHelper
import app.call3.GroupCallPhase
import app.common.DisposeAction
import app.data.FileInfo
import app.data.SessionManager
import app.services.AppServices
import app.voice.VoicePlayer
import com.selletor.app.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * state and owner are stored untyped; a kind paired with the wrong types fails with
 * ClassCastException when invoked.
 */
internal class CallActionLambda private constructor(
    private val kind: Int,
    private val context: Context,
    private val state: Any,
    private val owner: Any
) : (Any?) -> Any {

    constructor(owner: CoroutineScope, context: Context, state: MutableState<*>) : this(
        kind = 1,
        context = context,
        state = state,
        owner = owner
    )

    /**
     * Only constructor whose kind is chosen by the caller: 0 expects state to be
     * MutableState<Int?>, and 2 expects a ChatKey.
     */
    constructor(owner: SessionManager, state: Any, context: Context, kind: Int) : this(
        kind = kind,
        context = context,
        state = state,
        owner = owner as Any
    )

    constructor(context: Context, state: MutableState<*>, owner: MutableIntState) : this(
        kind = 3,
        context = context,
        state = state,
        owner = owner
    )

    /**
     * Returns a DisposeAction for kind 0 and Unit for every other kind.
     */
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val repository = owner as SessionManager
                @Suppress("UNCHECKED_CAST")
                val typedState = state as MutableState<Int?>
                // viewingChat is assigned even when the value is null, which clears it.
                repository.viewingChat = typedState.value
                val chatId = typedState.value
                // A null chat id skips the cancel.
                if (chatId != null) {
                    // The chat's message notifications go
                    NotificationHelper.cancelChat(context, chatId)
                }
                return DisposeAction(
                    repository,
                    6,
                    typedState
                )
            }

            1 -> {
                val scope = owner as CoroutineScope
                // A null Uri launches nothing.
                val uri = value as Uri?
                if (uri != null) {
                    scope.launch(block = LoadUriSuspendAction(context, uri, state as MutableState<*>))
                }
            }

            2 -> {
                // The Boolean is passed both inside the CallRequest and as the second argument of
                // startCall.
                val callVideo = value as Boolean
                @Suppress("LocalVariableName")
                val _userId = (state as app.call.ui.ChatKey).userId
                val repository = owner as SessionManager
                // Calls to the current user are skipped, as are ids with no matching participant.
                if (!repository.isMe(_userId)) {
                    val participant = repository.findParticipant(_userId)
                    if (participant != null) {
                        // Example: an active group call gives false; with none active, a call is
                        // refused only while the group-call phase is Incoming.
                        val canStartCall = if (AppServices.groupCalls.isActive()) {
                            false
                        } else {
                            AppServices.groupCalls.uiState.value.phase != GroupCallPhase.Incoming
                        }
                        // context must be a MainActivity in both outcomes; a refused call shows a
                        // toast.
                        if (canStartCall) {
                            (context as MainActivity).startCall(
                                CallRequest(participant, callVideo),
                                callVideo
                            )
                        } else {
                            (context as MainActivity).showToast()
                        }
                    }
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val fileInfo = (state as MutableState<FileInfo>).value
                val width = owner as MutableIntState
                val offset = value as Offset
                // The tap's x position divided by the element width gives the fraction, so a tap
                // at x = 150 on a 300-pixel-wide element yields 0.5.
                VoicePlayer.seekOrPlay(
                    context = context,
                    file = fileInfo,
                    fraction = offset.x / width.intValue
                )
            }
        }
        // Reached by kinds 1, 2 and every other non-zero kind, whatever the branch did.
        return Unit
    }
}
