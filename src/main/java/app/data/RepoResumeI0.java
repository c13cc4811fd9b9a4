package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.deleteAvatar; the sign bit of label marks a resumed call.
public final class RepoResumeI0 extends e2.c_2 {
    public ChatApi apiRef;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeI0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Set so deleteAvatar resumes at label instead of treating this object as a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.api.deleteAvatar(0, this);
    }
}
