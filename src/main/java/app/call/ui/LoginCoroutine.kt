/*
 * Reads server, user and password from their states, calls repository.login and then onSuccess,
 * and writes an error message to errorState on failure. loadingState is passed to n2.a_2.f in
 * every outcome, including success.
 */
package app.call.ui

import android.content.Context
import app.R
import app.data.ApiException
import app.data.SessionManager
import kotlinx.coroutines.CoroutineScope

class LoginCoroutine(
    val repository: SessionManager,
    val onSuccess: () -> Any?,
    val context: Context,
    val serverState: P.Y_2,
    val userState: P.Y_2,
    val passwordState: P.Y_2,
    val errorState: P.Y_2,
    val loadingState: P.Y_2,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val server = serverState.value as String
            val user = userState.value as String
            val password = passwordState.value as String
            repository.login(server, user, password)
            onSuccess()
        } catch (apiException: ApiException) {
            errorState.value = apiException.message
        } catch (e: Exception) {
            // Any other exception, including a failed String cast of a state or a throw from
            // onSuccess, shows the generic error_login text.
            errorState.value = context.getString(R.string.error_login)
        } finally {
            n2.a_2.f(loadingState)
        }
    }
}
