/*
 * Keeps AvatarCache.loadAvatar's suspended locals (the strings, the mutex and userId) together
 * with the last result and the label, so the method can pick up where it paused.
 */
package app.data;

// Continuation state for AvatarCache.loadAvatar; the sign bit of label marks a resumed call.
public final class LoadAvatarContinuation extends e2.c_2 {
    public Object owner;
    public String channelId;
    public String region;
    public String token;
    public kotlinx.coroutines.sync.Mutex session;
    public int userId;
    public Object result;
    public int label;
    public final AvatarCache cache;

    public LoadAvatarContinuation(AvatarCache avatarCache, e2.c_2 continuation) {
        super(continuation);
        this.cache = avatarCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The null and zero arguments are placeholders; the resumed call works from the fields
        // saved in this object.
        return this.cache.loadAvatar(null, 0, 0L, null, this);
    }
}
