/*
 * Saves SessionManager.uploadAudio's suspended state (the file, its MIME type and the chat id)
 * with the last result, so the upload can continue after each suspension.
 */
package app.data;

import java.io.File;

// Continuation state for SessionManager.uploadAudio; the sign bit of label marks a resumed call.
public final class OwnerResumeI extends e2.c_2 {
    public SessionManager savedManager;
    public File file;
    public String mimeType;
    public int chatId;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeI(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The zero, null and 0L arguments are placeholders; the resumed call relies on the fields
        // saved above.
        return this.manager.uploadAudio(0, null, 0L, null, this);
    }
}
