package datatrack

import android.os.Build

/**
 * Selects the [CleanerSource] for the current device:
 * - API 34+: [SystemCleanerRegistry] using [android.system.SystemCleaner]
 * - Earlier: [JnaCleanerRegistry] fallback
 */
internal object CleanerFactory : () -> CleanerSource {
    /**
     * SystemCleaner exists only from API 34, so older devices fall back to JNA's cleaner.
     */
    override fun invoke(): CleanerSource =
        if (Build.VERSION.SDK_INT >= 34) SystemCleanerRegistry()
        else JnaCleanerRegistry()
}
