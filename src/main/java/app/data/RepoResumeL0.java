package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.getGroups; the sign bit of label marks a resumed call.
public final class RepoResumeL0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeL0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set so getGroups continues from label with result, not as a new call.
        this.label |= Integer.MIN_VALUE;
        return this.api.getGroups(this);
    }
}
