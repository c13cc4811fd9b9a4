/*
 * Reacts to two flows for a ThemeCache and picks the branch by sourcePropertyName: 0 receives the
 * current user, and any other value receives the connection state. A null user clears the cache's
 * loaded flag, refresh time and themes. A present user, or a Connected state while a user is set,
 * calls ensureLoaded. A suspended ensureLoaded result is returned as is, so the collector resumes
 * later.
 */
package app.data;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class StateFlowCollector implements FlowCollector<Object> {
    public final int sourcePropertyName;
    public final ThemeCache owner;

    public StateFlowCollector(ThemeCache themeCache, int sourcePropertyName) {
        this.sourcePropertyName = sourcePropertyName;
        this.owner = themeCache;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.sourcePropertyName) {
            case 0:
                Me me = (Me) obj;
                ThemeCache themeCache = this.owner;
                if (me == null) {
                    // No current user: drop the cached state.
                    themeCache.loaded = false;
                    themeCache.setLastRefreshMs(0L);
                    themeCache.clearThemes();
                } else {
                    Object objEnsureLoaded = ThemeCache.ensureLoaded(themeCache, me, continuation);
                    if (objEnsureLoaded == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return objEnsureLoaded;
                    }
                }
                break;
            default:
                // Only Connected triggers a load; any other state, or Connected with no current
                // user, falls through to the plain return.
                if (((ConnectionState) obj) == ConnectionState.Connected) {
                    ThemeCache themeCache2 = this.owner;
                    Me me2 = themeCache2.store.getMeStateRef().getValue();
                    if (me2 != null) {
                        Object objEnsureLoaded2 = ThemeCache.ensureLoaded(themeCache2, me2, continuation);
                        if (objEnsureLoaded2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return objEnsureLoaded2;
                        }
                    }
                }
                break;
        }
        // Returned whenever no suspension happened.
        return Y1.z_2.a;
    }
}
