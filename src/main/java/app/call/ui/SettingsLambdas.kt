package app.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda

/**
 * The slots SettingsComposable types 3 to 6 read: the back arrow is the chat top bar's
 * ([GroupComposables.backIcon]); no screen of the app gives this bar's title or action icons, so
 * those draw nothing.
 */
object SettingsLambdas {
    private val nothing: @Composable () -> Unit = {}

    @JvmField val navigationIcon: ComposableLambda = GroupComposables.backIcon
    @JvmField val topBarTitle: ComposableLambda = X.a_2(-1594862181, nothing, false)
    @JvmField val actionIcon: ComposableLambda = X.a_2(1308557642, nothing, false)
    @JvmField val secondActionIcon: ComposableLambda = X.a_2(-487396027, nothing, false)
}
