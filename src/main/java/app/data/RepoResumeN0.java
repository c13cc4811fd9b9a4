package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.login; the sign bit of label marks a resumed call.
public final class RepoResumeN0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeN0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, login resumes from label and reads the awaited value from result.
        this.label |= Integer.MIN_VALUE;
        return this.api.login(null, null, null, this);
    }
}
