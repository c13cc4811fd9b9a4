package app.data

import com.selletor.app.App
import kotlinx.coroutines.flow.MutableStateFlow

/** The in-app update's state; the update issue adds the check, download and install. */
class UpdateManager(val app: App) {
    val state = MutableStateFlow(UpdateState(null, false, null, null, false))
}
