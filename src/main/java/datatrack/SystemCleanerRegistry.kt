/*
 * Registers cleanup actions with the platform's shared SystemCleaner, available only from API 34,
 * and wraps each returned Cleanable in a SystemCleanableWrapper handle.
 */
package datatrack

import android.system.SystemCleaner
import androidx.annotation.RequiresApi
import java.lang.ref.Cleaner

/**
 * API 34+ implementation: delegates to [android.system.SystemCleaner].
 */
@RequiresApi(34)
internal class SystemCleanerRegistry : CleanerSource {
    private val cleaner: Cleaner = SystemCleaner.cleaner()
    override fun register(value: Any, action: Runnable): CleanableHandle =
        SystemCleanableWrapper(cleaner.register(value, action))
}
