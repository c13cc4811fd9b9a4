package app.data

import app.api.ChatApi
import kotlinx.coroutines.CoroutineScope

/** Posts the lines [EventLog] keeps to `/api/diag/log` (JSONL); [OkCount] with their number or [FailedResult]. */
class LogUploadJob(private val api: ChatApi, unused: Any?) : suspend (CoroutineScope) -> CountResult {
    override suspend fun invoke(scope: CoroutineScope): CountResult = try {
        val lines = EventLog.lines()
        api.sendLog(lines.joinToString("\n", postfix = "\n"))
        OkCount(lines.size)
    } catch (e: Exception) {
        FailedResult(e.message ?: e.toString())
    }
}
