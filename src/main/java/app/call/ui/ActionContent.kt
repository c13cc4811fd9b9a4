/*
 * Two composables that draw call-screen controls from MutableState flags owned by the caller.
 * ActionContent fills a button slot with either a small spinner or a call/stop label. LogoutItem
 * draws a divided logout row. Neither composable changes isBusy or isActive. The logout row only
 * sets showConfirm, so the caller must observe that flag to show a confirmation and do the actual
 * logout.
 */
package app.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * 根据是否“连接中”，切换显示进度环或文字。
 */
@Composable
fun ActionContent(
    isBusy: MutableState<Boolean>,
    isActive: MutableState<Boolean>,
) {
    // isBusy wins over isActive: while busy, no label is shown at all, whatever isActive holds.
    if (isBusy.value) {
        // Drawn in onPrimary, the colour for content on primary surfaces, with a thin 2dp stroke
        // in a 22dp box so it can sit where the one-line label would be.
        CircularProgressIndicator(
            modifier = Modifier.size(22.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            strokeWidth = 2.dp,
        )
    } else {
        // isActive true shows the stop label and false shows the call label, so one slot toggles
        // between starting and ending.
        Text(
            if (isActive.value) stringResource(R.string.stop) else stringResource(
                R.string.call
            )
        )
    }
}

// List entry below a divider; disabled while busy.
@Composable
fun LazyItemScope.LogoutItem(
    isBusy: MutableState<Boolean>,
    showConfirm: MutableState<Boolean>,
) {
    HorizontalDivider(
        modifier = Modifier.padding(top = 8.dp),
        color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f),
    )
    // isBusy is read during composition, so the row re-enables as soon as the flag flips back.
    // Padding comes after clickable, which puts it inside the touch area. navigationBarsPadding
    // keeps the row clear of the system navigation bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isBusy.value) { showConfirm.value = true }
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .navigationBarsPadding(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Marked decorative with a null description; the text beside it names the action.
        Icon(
            Icons.AutoMirrored.Filled.ExitToApp,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error,
        )
        Spacer(Modifier.width(14.dp))
        Text(
            stringResource(R.string.logout),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
