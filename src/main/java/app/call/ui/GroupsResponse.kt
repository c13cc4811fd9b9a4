package app.call.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selletor.app.R

/**
 * The composable lambda instances the Java holders (ChatComposables, GroupComposables,
 * MembersComposables, InfoComposables) wrap, the compiler's ComposableSingletons shape; not the
 * groups list of app.data. G is the chat top bar's back arrow (GroupComposables.backIcon); no screen
 * of the app reads the others, so they draw nothing.
 */
object GroupsResponse {
    @JvmField val lambdaEntryE: @Composable () -> Unit = {}
    @JvmField val lambdaEntryF: @Composable () -> Unit = {}
    @JvmField val lambdaEntryG: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.chat_back)) }
    @JvmField val lambdaEntryH: @Composable () -> Unit = {}
    @JvmField val lambdaEntryI: @Composable () -> Unit = {}
    @JvmField val lambdaEntryJ: @Composable () -> Unit = {}
    @JvmField val lambdaEntryK: @Composable () -> Unit = {}
    @JvmField val lambdaEntryL: @Composable () -> Unit = {}
    @JvmField val lambdaEntryM: @Composable () -> Unit = {}
    @JvmField val lambdaEntryN: @Composable () -> Unit = {}
    @JvmField val lambdaEntryO: @Composable () -> Unit = {}
    @JvmField val lambdaEntryP: @Composable () -> Unit = {}
    @JvmField val lambdaEntryQ: @Composable () -> Unit = {}
    @JvmField val lambdaEntryR: @Composable () -> Unit = {}
    @JvmField val lambdaEntryS: @Composable () -> Unit = {}
    @JvmField val lambdaEntryT: @Composable () -> Unit = {}
    @JvmField val lambdaEntryU: @Composable () -> Unit = {}
}
