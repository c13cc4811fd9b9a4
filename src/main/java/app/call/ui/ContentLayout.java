/*
 * Builds a top bar from three pieces of content and hands them to M.v.b. The group, flags,
 * context, state and contact captured here go to TitleContent; onClose goes to BackIconContent;
 * info and showActions go to ActionsContent. Each is wrapped by X.f_2.b with its own fixed key and
 * the current composer. When the lowest two change bits equal 2 and the composer is skipping,
 * nothing is rebuilt.
 */
package app.call.ui;

import android.content.Context;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import app.data.Contact;
import app.data.Group;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLayout implements Function2 {
    public final boolean enabled;
    public final Group item;
    public final Function0 onBack;
    public final boolean onAction;
    public final Integer visible;
    public final Context context;
    public final int badge;
    public final MutableState state;
    public final Contact contact;
    public final boolean zoomed;
    public final Function0 onClose;
    public final boolean showActions;
    public final Function1 info;

    public ContentLayout(boolean enabled, Group item, Function0 onBack, boolean onAction, Integer visible, Context context, int badge, MutableState state, Contact contact, boolean zoomed, Function0 onClose, boolean showActions, Function1 info) {
        this.enabled = enabled;
        this.item = item;
        this.onBack = onBack;
        this.onAction = onAction;
        this.visible = visible;
        this.context = context;
        this.badge = badge;
        this.state = state;
        this.contact = contact;
        this.zoomed = zoomed;
        this.onClose = onClose;
        this.showActions = showActions;
        this.info = info;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // TitleContent receives ten of the captured values, and onClose, showActions and info
            // are not among them.
            ComposableLambda title = X.f_2.b(754371931, new TitleContent(enabled, item, onBack, onAction, visible, context, badge, state, contact, zoomed), composer);
            ComposableLambda navigationIcon = X.f_2.b(-614088679, new BackIconContent(this.onClose), composer);
            final boolean showActions = this.showActions;
            final Function1 info = this.info;
            // The navigation content goes in the third argument and the actions content in the
            // fourth, so swapping them would put each in the other's slot.
            M.v.b(title, null, navigationIcon, X.f_2.b(-673332016, new ActionsContent(info, showActions), composer), 0.0f, null, null, composer, 3462, 242);
        }
        return Unit.INSTANCE;
    }
}
