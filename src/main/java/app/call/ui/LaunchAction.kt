package app.call.ui

import androidx.activity.compose.ManagedActivityResultLauncher

/** Kind 1 opens the image picker of [launcher]. */
class LaunchAction(
    private val launcher: ManagedActivityResultLauncher<String, *>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        launcher.launch("image/*")
    }
}
