/*
 * Collects values from flows into MainActivity, with the branch fixed by the kind passed at
 * construction. Kind 0 takes a string, stores it as the logout note and navigates to login. Kind 1
 * takes a chat id and leaves that chat's screens. Any other kind takes a pair of one-to-one and
 * group call states and adjusts the window for calls. Every branch returns Unit without
 * suspending.
 */
package app.call.ui;

import androidx.core.app.NotificationManagerCompat;
import app.notification.NotificationHelper;
import app.call3.GroupCallPhase;
import app.call3.CallPhase;
import app.call3.CallState;
import app.call3.GroupCallState;
import com.selletor.app.ui.MainActivity;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ActivityEmitter implements FlowCollector {
    public final int kind; public final MainActivity activity;
    public ActivityEmitter(MainActivity a, int i) {
        this.kind = i;
        this.activity = a;
    }
    public final Object emit(Object a, Continuation c) {
        switch (kind) {
            case 0:
                String route = (String) a;
                // A blank string is stored as null, so the note holds either null or non-blank
                // text.
                String v = TextChecks.isBlank(route) ? null : route;
                activity.logoutNote.setValue(v);
                activity.navigateTo(LoginRoute.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                int chatId = ((Number) a).intValue();
                MainActivity act1 = activity;
                NavKey cur = act1.screen.getValue();
                // Only the group chat or group info screen of this exact chat counts. For example,
                // with GroupChatKey for chat 7 and id 7, the activity goes to the chat list, while
                // a screen for chat 8 stays put.
                boolean onChat = (cur instanceof GroupChatKey && ((GroupChatKey) cur).chatId == chatId)
                        || (cur instanceof GroupInfoKey && ((GroupInfoKey) cur).chatId == chatId);
                if (onChat) act1.navigateTo(ChatListRoute.INSTANCE);
                // The chat's notifications are cancelled whatever the current screen is.
                NotificationHelper.cancelChat(act1, chatId);
                return Unit.INSTANCE;
        default:
                Pair pair = (Pair) a;
                CallState call = (CallState) pair.getFirst();
                GroupCallState grp = (GroupCallState) pair.getSecond();
                boolean groupActive = grp.phase == GroupCallPhase.Incoming
                        || grp.phase == GroupCallPhase.Connecting
                        || grp.phase == GroupCallPhase.Active;
                boolean on = call.phase == CallPhase.Active
                        || call.phase == CallPhase.Outgoing
                        || call.phase == CallPhase.Incoming
                        || groupActive;
                MainActivity act2 = activity;
                // Flag 128 and show-when-locked stay on while a one-to-one call is active,
                // outgoing or incoming, or a group call is incoming, connecting or active. They
                // are cleared in every other combination.
                if (on) act2.getWindow().addFlags(128);
                else act2.getWindow().clearFlags(128);
                act2.setShowWhenLocked(on);
                // Turn-screen-on is set only for an incoming call of either kind, so an outgoing
                // or active call keeps the screen on without waking it.
                act2.setTurnScreenOn(call.phase == CallPhase.Incoming
                        || grp.phase == GroupCallPhase.Incoming);
                return Unit.INSTANCE;
        }
    }
}
