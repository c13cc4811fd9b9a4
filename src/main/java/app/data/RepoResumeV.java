package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.startCall; the sign bit of label marks a resumed call.
public final class RepoResumeV extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeV(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resume so startCall continues from label with result in hand.
        this.label |= Integer.MIN_VALUE;
        return this.api.startCall(0, false, this);
    }
}
