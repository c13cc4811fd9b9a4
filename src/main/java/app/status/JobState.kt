package app.status

/** The state of the group call the activity shows a ring dialog for. */
data class JobState(val status: JobStatus = JobStatus.Idle)

/** Idle: no ring dialog. */
enum class JobStatus { Idle, Ringing }
