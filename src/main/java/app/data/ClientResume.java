package app.data;

// Continuation state for ThemeCache.refreshThemes; the sign bit of label marks a resumed call.
public final class ClientResume extends e2.c_2 {
    public ThemeCache savedCache;
    public kotlinx.coroutines.sync.Mutex callInfo;
    public Object result;
    public int label;
    public final ThemeCache cache;

    public ClientResume(ThemeCache themeCache, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.cache = themeCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the re-entry as a resume, so refreshThemes continues at label instead of starting
        // a new refresh.
        this.label |= Integer.MIN_VALUE;
        return this.cache.refresh(this);
    }
}
