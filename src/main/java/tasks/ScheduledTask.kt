package tasks

/** A task posted to a HandlerExecutor's handler. */
typealias ScheduledTask = Runnable
