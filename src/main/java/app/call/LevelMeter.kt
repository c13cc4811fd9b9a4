package app.call

import java.util.concurrent.atomic.AtomicReference

/** The last audio level collected (CallSignalCollector kind 0). */
class LevelMeter {
    val level = AtomicReference(0f)
}
