/*
 * Re-calls GroupCallComposables.toggleButton with the icon, label, checked and enabled values and
 * the Function0 captured at construction. The first changed value gets its lowest bit set and
 * passes through updateChangedFlags. The second is handed on unchanged as the last argument, and
 * invoke ignores its own second argument.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeRowLambda implements Function2 {
    /**
     * Despite its name, this holds the ImageVector passed as the first argument to toggleButton.
     */
    public final ImageVector modifier;
    public final String label;
    public final boolean checked;
    public final boolean enabled;
    public final Function0 content;

    public final int flags;
    public final int modifierFlags;

    public ComposeRowLambda(ImageVector modifier, String label, boolean checked, boolean enabled, Function0 content, int $changed, int $changed1) {
        this.modifier = modifier;
        this.label = label;
        this.checked = checked;
        this.enabled = enabled;


        this.content = content;
        this.flags = $changed;
        this.modifierFlags = $changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int buttonTint = this.modifierFlags;

        GroupCallComposables.toggleButton(modifier, label, checked
                , enabled, content, composer, updatedFlags, buttonTint);
        return Unit.INSTANCE;
    }
}
