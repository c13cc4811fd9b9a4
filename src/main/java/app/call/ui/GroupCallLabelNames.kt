package app.call.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import app.icons.AppIcons
import app.util.CommonHelpers
import com.selletor.app.R

/** The call icon of the group-call label (ParticipantCountLabel): the call screens' accept green. */
val CallIconTint: Color get() = acceptColor

/** The label's button: join the group call. */
val CountLabelButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.group_call_join)) }

/** The outlined call icon (AppIcons.call), shown when the label is not filled. */
fun CommonHelpers.Companion.outlinedIcon(): ImageVector = AppIcons.call()
