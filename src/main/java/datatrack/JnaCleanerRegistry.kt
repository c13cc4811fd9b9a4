/*
 * Registers cleanup actions with JNA's shared Cleaner and wraps each returned cleanable as a
 * CleanableHandle.
 */
package datatrack

import com.sun.jna.internal.Cleaner

/**
 * Pre-API-34 fallback: delegates to JNA's Cleaner.
 */
internal class JnaCleanerRegistry : CleanerSource {
    private val cleaner = Cleaner.getCleaner()
    override fun register(value: Any, action: Runnable): CleanableHandle =
        CleanableWrapper(cleaner.register(value, action))
}
