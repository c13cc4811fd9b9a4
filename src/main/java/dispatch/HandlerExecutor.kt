package dispatch

import android.os.Handler
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/** An Executor running its tasks on a Handler's thread (androidx.core's ExecutorCompat.HandlerExecutor, kept private there). */
class HandlerExecutor(@JvmField val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        if (!handler.post(command)) throw RejectedExecutionException("$handler is shutting down")
    }
}
