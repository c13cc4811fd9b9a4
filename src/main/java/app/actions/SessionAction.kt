package app.actions

import androidx.lifecycle.lifecycleScope
import app.data.SessionManager
import com.selletor.app.ui.MainActivity
import kotlinx.coroutines.launch

/** Kind 6: the confirmed logout; the logout flow then takes the activity to the login screen. */
class SessionAction(
    private val activity: MainActivity,
    private val kind: Int,
    private val session: SessionManager,
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch { session.logout(null) }
    }
}
