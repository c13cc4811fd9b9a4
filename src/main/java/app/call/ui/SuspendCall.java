package app.call.ui;

import android.content.Context;
import app.call.ui2.CallUiHelpers;
import app.data.FileInfo;
import kotlin.coroutines.Continuation;

/**
 * Per-call state for openAttachment: context, fileInfo, the resumed result and a label recording
 * where execution continues.
 */
public final class SuspendCall extends e2.c_2 {
    public Context context;
    public FileInfo fileInfo;
    public Object result;
    public int label;

    public SuspendCall(Continuation<Object> continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call so the suspend function continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return CallUiHelpers.openAttachment(null, null, this);
    }
}
