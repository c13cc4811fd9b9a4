package app.data

/** What sending the diagnostic log gives: [OkCount] (lines sent) or [FailedResult] (a readable error). */
sealed interface CountResult

typealias UpdateResult = CountResult
typealias FailedResult = Failed
