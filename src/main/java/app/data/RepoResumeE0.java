package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.addMembers; the sign bit of label marks a resumed call.
public final class RepoResumeE0 extends e2.c_2 {
    public ChatApi apiRef;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeE0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set so addMembers resumes from label rather than treating this as a new
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.api.addMembers(0, null, this);
    }
}
