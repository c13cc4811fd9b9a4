package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.joinCall; the sign bit of label marks a resumed call.
public final class RepoResumeM0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeM0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // joinCall checks this bit to continue from label instead of treating the call as new.
        this.label |= Integer.MIN_VALUE;
        return this.api.joinCall(null, this);
    }
}
