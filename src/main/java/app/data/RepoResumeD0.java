package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.getUsers; the sign bit of label marks a resumed call.
public final class RepoResumeD0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeD0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so getUsers continues from label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.api.getUsers(this);
    }
}
