package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.uploadVoice; the sign bit of label marks a resumed call.
public final class RepoResumeC0 extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeC0(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, uploadVoice resumes at label rather than starting the upload
        // again.
        this.label |= Integer.MIN_VALUE;
        return this.api.uploadVoice(0, null, null, 0L, null, this);
    }
}
