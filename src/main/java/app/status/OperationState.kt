package app.status

/** The state of the one-to-one call the activity shows a dialog for. */
data class OperationState(val status: OperationStatus = OperationStatus.Idle)

/** Idle: no call dialog. */
enum class OperationStatus { Idle, Incoming }
