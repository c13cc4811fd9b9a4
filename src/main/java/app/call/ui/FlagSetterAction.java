/*
 * Writes a fixed value into one MutableState, chosen by type, as a no-argument callback. Types 0,
 * 12 and 13 store true, and types 1, 2, 3, 4, 6, 7 and 9 store false. Types 5, 8 and any other
 * value store null. Types 10 and 11 go through CommonHelpers.setBooleanState with true and false,
 * and types 14 and 15 invert the current value.
 */
package app.call.ui;

import androidx.compose.runtime.MutableState;
import app.util.CommonHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagSetterAction implements Function0 {
    public final int type;
    public final MutableState flag;

    public FlagSetterAction(int type, MutableState flag) {
        this.type = type;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.type) {
            case 0:
                this.flag.setValue(Boolean.TRUE);
                return unit;
            case 1:
                this.flag.setValue(Boolean.FALSE);
                return unit;
            case 2:
                this.flag.setValue(Boolean.FALSE);
                return unit;
            case 3:
                this.flag.setValue(Boolean.FALSE);
                return unit;
            case 4:
                this.flag.setValue(Boolean.FALSE);
                return unit;
            case 5:
                // Types 5 and 8 share the default's effect of clearing the state, so the state
                // must accept null.
                this.flag.setValue(null);
                return unit;
            case 6:
                this.flag.setValue(Boolean.FALSE);
                return unit;
            case 7:
                this.flag.setValue(Boolean.FALSE);
                return unit;
            case 8:
                this.flag.setValue(null);
                return unit;
            case 9:
                this.flag.setValue(Boolean.FALSE);
                return unit;
            case 10:
                // Unlike the other cases, these write through CommonHelpers.setBooleanState
                // instead of calling setValue directly.
                CommonHelpers.setBooleanState(this.flag, true);
                return unit;
            case 11:
                CommonHelpers.setBooleanState(this.flag, false);
                return unit;
            case 12:
                this.flag.setValue(Boolean.TRUE);
                return unit;
            case 13:
                this.flag.setValue(Boolean.TRUE);
                return unit;
            case 14:
                MutableState mutableState = this.flag;
                // Toggling unboxes the current value, so the state must already hold a non-null
                // Boolean; for example, false becomes true and a second call restores false.
                mutableState.setValue(Boolean.valueOf(((Boolean) mutableState.getValue()).booleanValue() ^ true));
                return unit;
            case 15:
                MutableState mutableState2 = this.flag;
                mutableState2.setValue(Boolean.valueOf(((Boolean) mutableState2.getValue()).booleanValue() ^ true));
                return unit;
            default:
                this.flag.setValue(null);
                return unit;
        }
    }

}
