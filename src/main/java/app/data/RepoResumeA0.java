package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.uploadFile; the sign bit of label marks a resumed call.
public final class RepoResumeA0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeA0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so uploadFile continues from label and reads the awaited
        // value from result.
        this.label |= Integer.MIN_VALUE;
        return this.api.uploadFile(0, null, null, null, null, 0L, null, this);
    }
}
