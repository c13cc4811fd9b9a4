package app.data

import app.api.ChatApi
import kotlinx.coroutines.CoroutineScope

/** Outcome of sending the diagnostic log: [OkCount] (lines sent) or [FailedResult]. */
interface CountResult

data class FailedResult(val error: String) : CountResult

/** Sends the buffered event log (JSONL) to POST /api/diag/log. */
class LogUploadJob(private val api: ChatApi, unused: Any?) : suspend (CoroutineScope) -> CountResult {
    override suspend fun invoke(scope: CoroutineScope): CountResult {
        EventLog.dbgFlush()
        val lines = EventLog.lines()
        return try {
            api.sendLog(lines.joinToString("\n", postfix = "\n"))
            OkCount(lines.size)
        } catch (e: Exception) {
            FailedResult(e.message ?: e.javaClass.simpleName)
        }
    }
}
