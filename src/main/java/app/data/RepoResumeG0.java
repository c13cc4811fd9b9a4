package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.getTranscript; the sign bit of label marks a resumed call.
public final class RepoResumeG0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeG0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; getTranscript then continues from label and takes its
        // awaited value from result.
        this.label |= Integer.MIN_VALUE;
        return this.api.getTranscript(null, this);
    }
}
