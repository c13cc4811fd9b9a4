/*
 * Navigation callback on MainActivity chosen by kind. Kind 0 clears the logout note, goes to the
 * chat list and starts the connection service. Kind 1 goes to contacts, and every other kind goes
 * to the chat list.
 */
package app.call.ui;

import app.call.ui2.ConnectionServiceStarter;
import com.selletor.app.service.ConnectionService;
import com.selletor.app.ui.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainStateInvoker implements Function0 {
    public final int kind; public final MainActivity activity;
    public MainStateInvoker(MainActivity a, int i) { this.kind = i; this.activity = a; }
    public final Object invoke() {
        ChatListRoute src = ChatListRoute.INSTANCE; Unit u = Unit.INSTANCE; MainActivity a = activity;
        switch (kind) {
            case 0: {
                // The note is cleared before navigating. This mirrors ActivityEmitter kind 0,
                // which sets the note before going to login.
                a.logoutNote.setValue(null); a.navigateTo(src);
                int jobId = ConnectionService.jobId;
                // The service is started after the chat list has been requested, and only in kind
                // 0.
                ConnectionServiceStarter.start(a);
                return u;
            }
            case 1: ContactsRoute cr = ContactsRoute.INSTANCE; int marker1 = MainActivity.STATE_MARKER; a.navigateTo(cr); return u;
            case 2: int marker2 = MainActivity.STATE_MARKER; a.navigateTo(src); return u;
            case 3: int marker3 = MainActivity.STATE_MARKER; a.navigateTo(src); return u;
            case 4: int marker4 = MainActivity.STATE_MARKER; a.navigateTo(src); return u;
            case 5: int marker5 = MainActivity.STATE_MARKER; a.navigateTo(src); return u;
            case 6: int marker6 = MainActivity.STATE_MARKER; a.navigateTo(src); return u;
            default: int marker7 = MainActivity.STATE_MARKER; a.navigateTo(src); return u;
        }
    }
}
