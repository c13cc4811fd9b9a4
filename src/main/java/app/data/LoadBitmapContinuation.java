package app.data;

// Continuation state for ThemeCache.loadBitmap; the sign bit of label marks a resumed call.
public final class LoadBitmapContinuation extends e2.c_2 {
    public Object saved;
    public ChatTheme state;
    public String key;
    public kotlinx.coroutines.sync.Mutex session;
    public Object result;
    public int label;
    public final ThemeCache cache;

    public LoadBitmapContinuation(ThemeCache themeCache, e2.c_2 continuation) {
        super(continuation);
        this.cache = themeCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells loadBitmap this is a resume, so it continues from label using the
        // fields above.
        this.label |= Integer.MIN_VALUE;
        return this.cache.loadBitmap(null, this);
    }
}
