/*
 * Applies a pending Float held in one Compose state to the voice player, then clears that state. A
 * non-null value leads to VoicePlayer.seekOrPlay with the currently selected FileInfo, so each
 * value is used at most once.
 */
package app.call.ui;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import app.data.FileInfo;
import app.voice.VoicePlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ApplyFloatSettingAction implements Function0 {
    public final MutableState sizeState;
    public final Context context;
    public final MutableState selectedItem;

    public ApplyFloatSettingAction(MutableState sizeState, Context context, MutableState selectedItem) {
        this.sizeState = sizeState;
        this.context = context;
        this.selectedItem = selectedItem;

    }

    @Override
    public final Object invoke() {
        MutableState sizeState = this.sizeState;
        Float value = (Float) sizeState.getValue();
        if (value != null) {
            float floatValue = value.floatValue();
            CoroutineScope scope = VoicePlayer.scope;
            FileInfo item = (FileInfo) selectedItem.getValue();
            VoicePlayer.seekOrPlay(context, item, floatValue);
        }
        // This runs whether or not a value was present, so a repeated call without a new value
        // does nothing.
        sizeState.setValue(null);

        return Unit.INSTANCE;
    }

}
