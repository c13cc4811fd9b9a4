package W2

import app.call.ui.groupCallBanner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.app.NotificationManagerCompat
import app.notification.NotificationHelper
import androidx.lifecycle.compose.LocalLifecycleOwner
import P.composeWith
import app.AppServices
import app.call.ui.AnimatedVisibilityCoroutine
import app.call.ui.AttachmentImporter
import app.call.ui.IntValueCoroutine
import app.call.ui.LifecycleObserverAdapter
import app.call.ui.LoadValueCoroutine
import app.call.ui.MimeTypeSetter
import app.call.ui.ParticipantsCollector
import app.call.ui.ThemedBackgroundContent
import app.call.ui.chatListItems
import app.call.ui.CallActionLambda
import app.call.ui.GroupChatKey
import app.call.ui.ChatKey
import app.call.ui.ContentLayout
import app.call.ui.GroupInfoKey
import app.data.Contact
import com.selletor.app.ui.MainActivity
import app.call.ui.FlagCoroutine
import app.call.ui.ScreenContent
import app.call.ui.VideoRendererAction
import app.voice.VoiceRecorder
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.Lifecycle
import app.call.ui2.CallUiHelpers
import com.selletor.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** App statics merged into one holder. */
object d_2 {
    /**
     * The chat screen: the group [groupId], or with [userId] the direct chat with that user.
     * [firstAction] and [secondAction] are a direct chat's audio and video call.
     */
    @JvmStatic
    fun F(
        groupId: Int?, onBack: () -> Any?, onSelect: (Any?) -> Any?, userId: Int?, firstAction: (() -> Any?)?,
        secondAction: (() -> Any?)?, composer: Composer, changed: Int, mask: Int
    ) {
        composeWith(composer) { ChatScreen(groupId, onBack, userId) }
    }

    /** A count of seconds as m:ss. */
    @JvmStatic
    fun n0(seconds: Int): String = "%d:%02d".format(seconds / 60, seconds % 60)
}

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChatScreen(groupId: Int?, onBack: () -> Any?, userId: Int?) {
    val context = LocalContext.current
    val repo = AppServices.repo
    val scope = rememberCoroutineScope()
    val chatId = remember { mutableStateOf<Int?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(groupId, userId) { LoadValueCoroutine(groupId, repo, userId ?: 0, context, chatId, error).load() }
    val states by repo.chatStates.collectAsState()
    val me by repo.meState.collectAsState()
    val contacts by repo.contactsState.collectAsState()
    val groups by repo.groupsState.collectAsState()
    val state = chatId.value?.let { states[it] }
    val isGroup = groupId != null
    val group = groupId?.let { id -> groups.firstOrNull { it.id == id } }
    val contact = userId?.let { id -> contacts.firstOrNull { it.id == id } }
    val meHolder = remember { mutableStateOf<Any?>(null) }
    meHolder.value = me
    val listState = rememberLazyListState()
    val loadingOlder = remember { mutableStateOf(false) }
    val items = remember(state?.messages, state?.pending) {
        chatListItems(context, state?.messages.orEmpty(), state?.pending.orEmpty())
    }
    val atBottom = remember { derivedStateOf { listState.firstVisibleItemIndex == 0 } }
    // One voice recorder for the screen; leaving the screen drops a recording still running.
    val recorder = remember { VoiceRecorder(context) }
    DisposableEffect(recorder) { onDispose { recorder.close() } }
    // A call holds the microphone: no recording then.
    val callState by AppServices.calls.callState.collectAsState()
    val groupCallState by AppServices.groupCalls.stateFlow.collectAsState()
    val inCall = remember(callState, groupCallState) { AppServices.calls.isCallActive() || AppServices.groupCalls.isActive() }

    // While this chat is open (and the app in the foreground) its messages are read at once and
    // raise no notification; its posted notification goes.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(chatId.value, lifecycleOwner) {
        val id = chatId.value
        repo.viewingChat = id
        if (id != null) NotificationHelper.cancelChat(context, id)
        val observer = LifecycleObserverAdapter(1, repo)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            repo.active = false
            if (repo.viewingChat == id) repo.viewingChat = null
        }
    }
    // In the background a recording still running is dropped and playback stops (FlagCoroutine).
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    val inBackground = !lifecycleState.isAtLeast(Lifecycle.State.STARTED)
    LaunchedEffect(inBackground) { (FlagCoroutine(inBackground, recorder, null) as suspend CoroutineScope.() -> Unit)(this) }
    // The newest loaded message marks the chat read.
    LaunchedEffect(chatId.value, state?.messages?.lastOrNull()?.id) {
        (IntValueCoroutine(chatId, repo, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    // Older pages load as the top of the history comes into view.
    LaunchedEffect(listState) { ParticipantsCollector(listState, repo, chatId, loadingOlder).invoke(this) }
    // A new row at the bottom keeps the list there when it was there.
    LaunchedEffect(items.firstOrNull()?.key) { AnimatedVisibilityCoroutine(listState, atBottom).invoke(this) }

    val title = group?.title ?: contact?.displayName ?: me?.takeIf { it.id == userId }?.displayName ?: ""
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            // The top bar (ContentLayout): the chat's header (ContactHeaderContent), back, and a direct chat's calls.
            val self = me?.takeIf { it.id == userId }
            val peer = contact ?: self?.let { Contact(it.id, it.login, it.displayName, it.avatar, it.status, online = true) }
            val showCalls = (isGroup || contact != null && contact.isActive) && me?.canCall == true
            val openInfo = remember(groupId) { { groupId?.let { (context as? MainActivity)?.navigateTo(GroupInfoKey(it)) }; Unit } }
            val call = remember(userId) { CallActionLambda(repo, ChatKey(userId ?: 0), context, 2) }
            // A group chat's buttons start or join its group call (app.call2.CallActionLambda kind 9) with the video flag.
            val groupCall = remember(groupId) { groupId?.let { app.call2.CallActionLambda(context, 9, GroupChatKey(it)) } }
            ContentLayout(
                isGroup, group, openInfo, false, groupId ?: chatId.value, context, userId ?: 0, meHolder, peer,
                peer?.isActive != false, { onBack() }, showCalls, { kind: Any? -> if (groupCall != null) groupCall(kind == 1) else call(kind == 1) }
            ).invoke(currentComposer, 0)
        },
        bottomBar = {
            if (chatId.value != null) {
                Column(Modifier.navigationBarsPadding()) {
                    val importer = remember(repo) { AttachmentImporter(repo, chatId) }
                    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
                        importer.import(uris)
                    }
                    // The mic's permission answer (VideoRendererAction kind 0) starts the recorder or explains the refusal.
                    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                        VideoRendererAction(recorder, context, inCall).invoke(granted)
                    }
                    // The input bar, the recorder bar while recording, or a note for a deleted or disabled contact.
                    ScreenContent(
                        contact == null || contact.isActive, recorder, context, repo, inCall, picker, micPermission, contact,
                        chatId, meHolder
                    ).invoke(currentComposer, 0)
                }
            }
        },
        floatingActionButton = {
            if (!atBottom.value && items.isNotEmpty()) {
                SmallFloatingActionButton(onClick = { scope.launch { listState.animateScrollToItem(0) } }) {
                    Icon(Icons.Filled.KeyboardArrowDown, contentDescription = stringResource(R.string.chat_jump_down))
                }
            }
        }
    ) { pad ->
        val banner = groupCallBanner(groupId, context as MainActivity)
        ThemedBackgroundContent(
            banner.first, banner.second, banner.third, state, items, items, isGroup, listState, meHolder as MutableState<Boolean>, scope,
            context, isGroup, repo, error
        ).invoke(pad)
    }
}
