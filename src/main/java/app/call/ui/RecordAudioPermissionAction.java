/*
 * Starts a voice recording when RECORD_AUDIO is already granted, and otherwise asks for that
 * permission through the stored launcher.
 */
package app.call.ui;

import android.content.Context;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import app.call.ui2.CallUiHelpers;
import app.voice.VoiceRecorder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecordAudioPermissionAction implements Function0 {
    public final Context context;
    public final ActivityResultLauncher launcher;
    public final boolean flag;
    public final VoiceRecorder option;

    public RecordAudioPermissionAction(Context context, ActivityResultLauncher launcher, boolean flag, VoiceRecorder option) {
        this.context = context;
        this.launcher = launcher;
        this.flag = flag;
        this.option = option;
    }

    @Override
    public final Object invoke() {
        // checkSelfPermission returns 0, PackageManager.PERMISSION_GRANTED, when the permission is
        // held. The flag and the recorder are then passed on to CallUiHelpers.startVoiceRecording.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.RECORD_AUDIO") == 0) {
            CallUiHelpers.startVoiceRecording(this.option, this.context, this.flag);
        } else {
            // This branch only launches the request; it does not start recording in this call.
            this.launcher.launch("android.permission.RECORD_AUDIO");
        }
        return Unit.INSTANCE;
    }
}
