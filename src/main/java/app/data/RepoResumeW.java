package app.data;

import app.api.ChatApi;

// Continuation state for ChatApi.getThemes; the sign bit of label marks a resumed call.
public final class RepoResumeW extends e2.c_2 {
    public kotlinx.serialization.json.Json serializer;
    public Object result;
    public int label;
    public final ChatApi api;

    public RepoResumeW(ChatApi chatApi, e2.c_2 continuation) {
        super(continuation);
        this.api = chatApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks a resume; getThemes then continues from label, using result as the awaited value.
        this.label |= Integer.MIN_VALUE;
        return this.api.getThemes(this);
    }
}
