package app.data

data class UpdateState(
    val available: AndroidVersion?,
    val required: Boolean,
    val progress: Int?,
    val error: String?,
    val needsPermission: Boolean
) {
    /** A build the server requires is out: the app is covered until it is installed. */
    val updateAvailable: Boolean get() = required
}
