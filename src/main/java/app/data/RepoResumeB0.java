package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.uploadAvatar; the sign bit of label marks a resumed call.
public final class RepoResumeB0 extends e2.c_2 {
    public ChatApi apiRef;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeB0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // uploadAvatar sees the sign bit, treats the call as a resume and continues from label
        // with result.
        this.label |= Integer.MIN_VALUE;
        return this.api.uploadAvatar(0, null, this);
    }
}
