package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.getCallInfo; the sign bit of label marks a resumed call.
public final class RepoResumeK0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeK0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // getCallInfo sees the sign bit and resumes from label rather than starting from scratch.
        this.label |= Integer.MIN_VALUE;
        return this.api.getCallInfo(0, this);
    }
}
