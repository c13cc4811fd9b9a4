/*
 * Carries SessionManager.handleEvent's paused state across suspensions, including the iterator it
 * was walking, so a resumed call continues that loop rather than starting it again.
 */
package app.data;

import java.util.Iterator;

// Continuation state for SessionManager.handleEvent; the sign bit of label marks a resumed call.
public final class OwnerIteratorResume extends e2.c_2 {
    public SessionManager savedManager;
    public Iterator iterator;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerIteratorResume(SessionManager sessionManager, kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The null event is a placeholder; the resumed call relies on the fields saved here.
        return this.manager.handleEvent(null, this);
    }
}
