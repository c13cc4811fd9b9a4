package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.createDirectChat; the sign bit of label marks a resumed call.
public final class RepoResumeJ0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeJ0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit lets createDirectChat tell a resume from a new call and continue from
        // label.
        this.label |= Integer.MIN_VALUE;
        return this.api.createDirectChat(0, this);
    }
}
