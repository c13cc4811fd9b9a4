package n2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import P.composeWith

/** Statics merged into one holder: stringResource, a flag reset and the app's login screen. */
object a_2 {
    /** stringResource(id). */
    @JvmStatic
    fun L(id: Int, composer: Composer): String = composeWith(composer) { stringResource(id) }

    /** stringResource(id, args). */
    @JvmStatic
    fun M(id: Int, args: Array<Any>, composer: Composer): String =
        composeWith(composer) { stringResource(id, *args) }

    /** Sets a loading or done flag back to false. */
    @JvmStatic
    fun f(state: MutableState<Any?>) {
        state.value = false
    }

    /** The login screen with [message] shown above it; [onLoggedIn] runs after a login. */
    @JvmStatic
    fun d(message: String, onLoggedIn: () -> Any?, composer: Composer, changed: Int) {
        composeWith(composer) { app.call.ui.LoginScreen(message, onLoggedIn) }
    }
}
