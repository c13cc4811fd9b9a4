package app.data

data class UpdateState(
    val available: AndroidVersion?,
    val required: Boolean,
    val progress: Int?,
    val error: String?,
    val needsPermission: Boolean
) {
    /** A newer version is offered. */
    val updateAvailable: Boolean get() = available != null
}
