package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.createGroup; the sign bit of label marks a resumed call.
public final class RepoResumeH0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeH0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // createGroup must see the sign bit to resume at label; without it the call would start
        // over.
        this.label |= Integer.MIN_VALUE;
        return this.api.createGroup(null, null, this);
    }
}
