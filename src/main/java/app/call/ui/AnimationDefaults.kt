package app.call.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import P.composeWith

/** The confirm buttons' labels (TextButton row content) of the group dialogs: remove a member (ChatBarHandler) and leave (ChatInfoHandler). */
object AnimationDefaults {
    @JvmField
    val enterTransition: ComposableLambda = composableLambdaInstance(685038348, false) { _: Any?, composer: Composer, _: Int ->
        composeWith(composer) { Text(stringResource(R.string.remove_member)) }
    }

    @JvmField
    val exitTransition: ComposableLambda = composableLambdaInstance(-1562011836, false) { _: Any?, composer: Composer, _: Int ->
        composeWith(composer) { Text(stringResource(R.string.leave)) }
    }
}
