/*
 * Packs several Runnable tasks into one class, with index choosing the work and with target and
 * argument typed per kind. Kind 0 finishes a CallRecorder and passes its result to a callback; the
 * default kind schedules a delayed task for a Context on the main looper.
 */
package app.call3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.selletor.app.ui.MainActivity;

import io.livekit.android.audio.AudioSwitchHandler;

import java.util.List;
import java.util.Random;

import kotlin.jvm.functions.Function1;

import kotlin.ResultKt;

import kotlin.Result.Failure;

public final class TaskRunnable implements Runnable {
    public final int index;
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object obj, int i, Object obj2) {
        this.index = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        int i = this.index;
        Object argument = this.argument;
        Object target = this.target;
        switch (i) {
            case 0:
                CallRecorder callRecorder = (CallRecorder) target;
                Object result;
                // Any throwable from finish is captured as a Result failure, so the handler thread
                // is still quit and the callback still runs.
                try {
                    result = callRecorder.finish();
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                Throwable error = result instanceof Failure ? ((Failure) result).exception : null;
                if (error != null) {
                    callRecorder.logError("finish", error);
                }
                // On failure the callback receives null; ActionInvoker's kind 0 skips a null
                // result.
                RecordingResult recordingResult = (RecordingResult) (result instanceof Failure ? null : result);
                // quitSafely lets messages already due be handled before the looper stops, and it
                // runs before the callback is invoked.
                callRecorder.getHandlerThread().quitSafely();
                ((Function1) argument).invoke(recordingResult);
                break;
            // Nothing here builds kinds 1 to 6, so they do nothing.
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            default:
                ((ProfileInstallerInitializer) target).getClass();
                Handler handler = Build.VERSION.SDK_INT >= 28 ? u1.h_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // nextInt(1000) yields 0 to 999 ms, so the post lands between 5000 and 5999 ms
                // from now.
                long extraDelay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new u1.f_2((Context) argument, 0), extraDelay + 5000);
                break;
        }
    }
}
