package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.getCallConfig; the sign bit of label marks a resumed call.
public final class RepoResumeF0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeF0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // getCallConfig checks the sign bit to continue from label instead of starting again.
        this.label |= Integer.MIN_VALUE;
        return this.api.getCallConfig(this);
    }
}
