/*
 * Forwards tag, message, detail and level to AppServices.logEntry, together with the current
 * composer and flags from updateChangedFlags(1). It ignores the second argument of invoke.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.services.AppServices;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LogEntryComposable implements Function2 {
    public final String tag;
    public final String message;
    public final String detail;
    public final int level;

    /**
     * The first int parameter is not stored; only the second becomes level.
     */
    public LogEntryComposable(String tag, int i, String message, int i2, String detail) {


        this.tag = tag;
        this.message = message;
        this.detail = detail;
        this.level = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        Composer composer = (Composer) obj;

        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        String detail = this.detail;
        int level = this.level;

        AppServices.logEntry(tag, message, detail, composer, updatedFlags, level);

        return Unit.INSTANCE;
    }

}
