/*
 * Renders one of two pieces of Compose content, chosen by type, from a single captured object.
 * Both branches first skip their work when the lowest two change bits equal 2 and the composer
 * reports skipping, the Compose pattern for nothing having changed.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import app.data.Group;
import app.ui.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
    public final int type;
    public final Object id;

    public ComposeContentLambda(int i, Object obj) {
        this.type = i;
        this.id = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.type) {
            case 0:

                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {

                    ((ComposableLambda) this.id).invoke(composer, (Integer) 0);

                }
                break;

            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // Any other type expects id to be a Group. Its title is formatted into a
                    // string resource, and the resulting text goes to M.o1_2.b with the other
                    // arguments null or zero.
                    M.o1_2.b(ResultKt.stringResource(2131361919, new Object[]{((Group) this.id).getTitle()}, composer2), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);

                }
                break;
        }
        return Unit.INSTANCE;
    }
}
